/*
 * Tests for MainActivityMusic behaviour outside its tabs: the storage permission flow, the ad
 * dialog on a second start, the order in which back presses act, a song tap during a service
 * rebind, and the volume watcher. Some tests build the activity directly with Robolectric after
 * RunApp.hostService, so the test controls the permission state; the others use RunApp.startApp.
 * screenThreads counts threads running code of the activity's nested classes. The last test uses
 * it to check that destroying the screen ends the thread the screen started.
 */
package com.music.top.foryoutuber.ui.main_music;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.top.foryoutuber.DeviceMusic;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.player.AudioPlayer;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The two permissions the activity asks for; the result arrays passed to
     * onRequestPermissionsResult follow this order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void storageDeniedShowsRationaleWhoseOkAsksAgainThenBuildsTabs() {
        RunApp.hostService();
        // Built before STORAGE is granted, so setup must request permission and build no tabs yet.
        MainActivityMusic activity = Robolectric.buildActivity(MainActivityMusic.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        // The request code the activity uses; the retry below must use it again.
        assertEquals(123, first.requestCode);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(0, tabs.getTabCount());

        // With both permissions denied, the activity must show a rationale dialog instead of
        // building tabs.
        activity.onRequestPermissionsResult(123, STORAGE, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(activity.getString(R.string.no_request_permissions),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // OK on the rationale must send a fresh request, a new PermissionsRequest object with the
        // same code.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunApp.settle(100);
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);

        // The permissions are granted in the shadow application as well, so a later permission
        // check agrees with the result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(123, STORAGE, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        RunApp.settle(300);
        assertEquals(6, tabs.getTabCount());
    }

    @Test
    public void adShowsOnSecondStartAndIsShowingUntilClosed() {
        // Both static flags are set explicitly, so state left in them by another test cannot
        // decide the outcome.
        YoutubeServiceMusic.isAdBlocked = false;
        YoutubeServiceMusic.isAdShowing = false;
        RunApp.startApp();
        // No ad on the first start; the second start must show one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RunApp.startApp();
        android.app.AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        // isAdShowing stays true while the dialog is up, and the dialog's positive button clears
        // it.
        assertTrue(YoutubeServiceMusic.isAdShowing);
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunApp.settle(100);
        assertFalse(YoutubeServiceMusic.isAdShowing);
    }

    @Test
    public void backCollapsesSheetPopsFragmentThenAsksBeforeLeaving() {
        MainActivityMusic activity = RunApp.startApp();
        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        activity.findViewById(R.id.relative_layout).performClick();
        RunApp.settle(500);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // Back first collapses the expanded sheet, then pops a back-stack fragment, and shows the
        // exit dialog only when neither is left.
        activity.onBackPressed();
        RunApp.settle(500);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        activity.findViewById(R.id.relative_search).performClick();
        RunApp.settle(300);
        // Opening search adds exactly one back-stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        RunApp.settle(300);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.onBackPressed();
        android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The activity keeps running until the exit dialog is confirmed.
        assertFalse(activity.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunApp.settle(100);
        assertTrue(activity.isFinishing());
    }

    /** Threads running one of the main screen's own loops. */
    private static long screenThreads() {
        // Counts threads with any stack frame in a class named MainActivityMusic$..., which covers
        // both anonymous and inner classes.
        return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s).anyMatch(
                f -> f.getClassName().startsWith(MainActivityMusic.class.getName() + "$"))).count();
    }

    @Test
    public void aSongTappedWhileTheServiceRebindsIsDroppedAndTheNextTapPlays() {
        DeviceMusic.install();
        MainActivityMusic activity = RunApp.startApp();
        RecyclerView songs = DeviceMusic.libraryPage(activity, 0);
        // This broadcast is sent straight to a new BroadCastMainActivity receiver and begins the
        // rebind; a tap made during it must leave AudioPlayer with no song.
        activity.new BroadCastMainActivity().onReceive(activity,
                new Intent("com.musiconline.foryoutube.daily.FORE_SERVICE_FROM_SONG"));
        DeviceMusic.tap(songs, 2);
        assertNull(AudioPlayer.getInstance().getSong());
        // A second tap on position 2, "Zoo", must then play.
        DeviceMusic.tap(songs, 2);
        assertEquals("Zoo", AudioPlayer.getInstance().getSong().getTitle());
    }

    @Test
    public void musicVolumeChangedOutsideMovesVolumeBarAndClosingStopsTheScreensWatchers() {
        // Baseline taken before this screen starts, because threads left by earlier tests may
        // still be running.
        long threads = screenThreads();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        RunApp.hostService();
        ActivityController<MainActivityMusic> screen = Robolectric.buildActivity(MainActivityMusic.class).setup();
        SeekBar bar = screen.get().findViewById(R.id.sb_vol);
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 3 must differ from the bar's starting value, or the check below would prove
        // nothing.
        assertNotEquals(3, bar.getProgress());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // The screen learns of the change through a notification on the VOLUME_MUSIC settings URI,
        // which is sent here by hand.
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.VOLUME_MUSIC), null);
        RunApp.settle(200);
        assertEquals(3, bar.getProgress());

        // While the screen is live, exactly one more thread runs in a MainActivityMusic nested
        // class.
        assertEquals(threads + 1, screenThreads());
        // After destroy, a further volume change must not keep that thread alive, and the count
        // must return to the baseline within the 500 ms settle.
        screen.pause().stop().destroy();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        app.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.VOLUME_MUSIC), null);
        RunApp.settle(500);
        assertEquals(threads, screenThreads());
    }
}
