/*
 * Plays a device song and checks its media notification end to end against the DeviceMusic
 * library. It renders the notification's remote views as the system would, then clicks its
 * buttons. Robolectric does not deliver the resulting service intents, so press() hands each one
 * to the bound service and waits. The steps depend on order: next, pause, previous, a rotation,
 * then close, each starting from the state the step before left.
 */
package com.music.top.foryoutuber.service_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.top.foryoutuber.DeviceMusic;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.player.AudioPlayer;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaNotificationTest {
    /**
     * Notifications are read through the shadow of this manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Set by the test from the activity's own field, so presses reach the same service the app is
     * bound to.
     */
    private YoutubeServiceMusic service;

    /** The one notification posted, as the system shows it. */
    private View shown() {
        // Exactly one notification must be posted; two would mean an update added a new one
        // instead of replacing it.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Inflates the notification's remote views into a real view tree, so its texts and buttons
        // can be read and clicked.
        return shadowOf(manager).getAllNotifications().get(0).contentView.apply(app, null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Presses a button of the notification; the system hands its intent to the service. */
    private void press(View notification, int id) {
        // Clears older start requests so the next one read is the intent from this press.
        shadowOf(app).clearStartedServices();
        notification.findViewById(id).performClick();
        // Stands in for the system delivering the button's pending intent to the service.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // 800 ms covers the player change and the notification update it posts.
        RunApp.settle(800);
    }

    @Test
    public void notificationShowsTheSongAndItsActionsAct() throws Exception {
        DeviceMusic.install();
        MainActivityMusic activity = RunApp.startApp();
        // Rows sort by title_key as 9 Lives, beat, Zoo (Ring is not music), so row 2 is Zoo.
        DeviceMusic.tap(DeviceMusic.libraryPage(activity, 0), 2); // Zoo
        service = ReflectionHelpers.getField(activity, "musicService");

        View notification = shown();
        assertEquals("Zoo", text(notification, R.id.txt_name_no));
        assertEquals("Ann", text(notification, R.id.txt_artist_no));
        // Drains activities started so far, so the next one read comes from the content intent.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        assertEquals(new ComponentName(app, MainActivityMusic.class),
                shadowOf(app).getNextStartedActivity().getComponent());

        // Next from the last song wraps round to the first, 9 Lives.
        press(notification, R.id.btn_image_next);
        // shown() is rendered again because the notification was replaced with new content.
        assertEquals("9 Lives", text(shown(), R.id.txt_name_no));
        assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());
        press(notification, R.id.btn_image_play);
        // The play button pauses playback and the player state becomes 1; the activity's button
        // then shows the play icon.
        assertEquals(1, AudioPlayer.getInstance().getState());
        assertEquals(android.R.drawable.ic_media_play,
                shadowOf(((ImageView) activity.findViewById(R.id.img_play_song)).getDrawable()).getCreatedFromResId());
        // Previous from the first song wraps back to the last, Zoo, and playback resumes.
        press(notification, R.id.btn_image_prev);
        assertEquals("Zoo", AudioPlayer.getInstance().getSong().getTitle());
        assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());

        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(landscape); // rotated with no bubble shown
        assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());

        press(notification, R.id.img_close);
        // Close releases the media player and removes the notification.
        assertNull(AudioPlayer.getInstance().getPlayer());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
