/*
 * Guards the main screen's actions: it checks and requests the two storage permissions, asks for
 * the draw-over-apps permission before starting YoutubeServiceMusic with a video, and debounces
 * song clicks. playSong passes a click to the view only when the countdown is zero, then starts or
 * refills a countdown of about 500 ms run by a background thread. countdown, running and
 * countdownThread are the state shared between the caller and that thread. Starting playback also
 * writes the service's static fields songIndex, queueOffset and serviceRunning.
 */
package com.music.top.foryoutuber.ui.main_music;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.player.AppUtils;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.BasePresenter;

import java.util.ArrayList;

class PermissionPresenter extends BasePresenter<MainMusicView> {

    /**
     * Passed to startActivityForResult together with the overlay settings screen, so the
     * activity's result callback can recognise that return.
     */
    public static int REQUEST_OVERLAY = 321;
    /**
     * Volatile because the caller thread sets it to 50 while the countdown thread decrements it,
     * and playSong reads it to decide whether a click counts.
     */
    private volatile int countdown = 0;
    private Thread countdownThread;
    private boolean running = true;


    PermissionPresenter(MediaStoreLoader musicLoader) {
        super(musicLoader);
    }
    private void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private boolean hasStoragePermission(Context context) {
        // Below API 23 permissions are granted at install, so the check passes there regardless.
        return (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
    // Debounces repeated clicks: counts down from 50 in 10 ms steps on a background thread.
    private synchronized void startCountdown() {
        // A new thread starts only from zero. A click during a run just refills the count to 50,
        // so the window ends about 500 ms (50 steps of 10 ms) after the latest click.
        if (this.countdown == 0) {
            this.countdown = 50;
            this.running = true;
            this.countdownThread = new Thread(new Runnable() {
                public void run() {
                    while (PermissionPresenter.this.running) {
                        if (PermissionPresenter.this.countdown != 0) {
                            PermissionPresenter.this.countdown--;
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The thread ends once the count reaches zero; the next playSong call
                            // is then let through. A click that has meanwhile started a new thread
                            // owns the flag, so only the latest thread clears it.
                            synchronized (PermissionPresenter.this) {
                                if (PermissionPresenter.this.countdownThread == Thread.currentThread()) {
                                    PermissionPresenter.this.running = false;
                                }
                            }
                            return;
                        }
                    }
                }
            });
            this.countdownThread.start();
        } else if (this.countdownThread != null) {
            this.countdown = 50;
        }
    }

    private String[] getStoragePermissions() {
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Below API 23, and on 23+ once Settings.canDrawOverlays is true, the service is started at
     * once with the item under KEY_VIDEO_SERVICE and the play action. Otherwise a dialog asks
     * first, and the service is not started on that path. Both refusing and a failure to open the
     * settings screen lead to AppUtils.showPermissionDialogs after one second.
     */
    public void showOverlayPermission(final FragmentActivity activity, final PlaylistItem video) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            YoutubeServiceMusic.serviceRunning = true;
            Intent intent = new Intent();
            intent.setClass(activity, YoutubeServiceMusic.class);
            intent.putExtra("KEY_VIDEO_SERVICE", video);
            intent.setAction("com.musiconline.foryoutube.daily.action_play_video");
            activity.startService(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.myDialog)).setTitle(R.string.notification).setMessage(R.string.permision_draw).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // The package: URI opens the overlay setting for this app directly;
                            // the result comes back under REQUEST_OVERLAY.
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, PermissionPresenter.REQUEST_OVERLAY);
                        } catch (Exception e) {
                            // Reached when starting the settings activity throws, for example when
                            // no activity handles the intent. The Handler uses the looper of the
                            // thread running the click callback, so the dialogs appear on that
                            // thread one second later.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    AppUtils.showPermissionDialogs(activity);
                                }
                            }, 1000);
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                AppUtils.showPermissionDialogs(activity);
                            }
                        }, 1000);
                    }
                }).create().show();
            } else {
                YoutubeServiceMusic.serviceRunning = true;
                Intent intent = new Intent();
                intent.setClass(activity, YoutubeServiceMusic.class);
                intent.putExtra("KEY_VIDEO_SERVICE", video);
                intent.setAction("com.musiconline.foryoutube.daily.action_play_video");
                activity.startService(intent);
            }
        }
    }


    /**
     * Example with isShuffle 0 and clickedPosition 3: songIndex becomes 2 and queueOffset 0 before
     * the view gets the song and list. With isShuffle 1 the position is used as is. A click while
     * the countdown is running is dropped.
     */
    void playSong(Song song, int clickedPosition, int isShuffle, ArrayList<Song> songs) {
        if (countdown == 0) {
            if (isShuffle != 1) {
                clickedPosition--;
            }
            YoutubeServiceMusic.songIndex = clickedPosition;
            YoutubeServiceMusic.queueOffset = 0;
            getView().onPlaylistReady(song, songs);
        }
        // Runs for accepted and dropped clicks alike. So clicks at 0 ms and 200 ms give one
        // playback and keep clicks blocked until about 700 ms.
        startCountdown();
    }

    /**
     * Returns true only when both permissions are held. Otherwise it fires an asynchronous request
     * with code 123 and returns false, and the outcome arrives later in the activity's permission
     * result callback.
     */
    public boolean checkPermissions(Activity activity) {
        if (!hasStoragePermission(activity)) {
            requestPermissions(activity, getStoragePermissions(), 123);
            return false;
        }
        return true;
    }

    /**
     * OK repeats the storage request with the same code 123 that checkPermissions uses, so one
     * result handler covers both.
     */
    void showPermissionRationale(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(activity.getResources().getString(R.string.no_request_permissions)).setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PermissionPresenter.this.requestPermissions(activity, PermissionPresenter.this.getStoragePermissions(), 123);
                dialog.dismiss();
            }
        }).create().show();
    }
}
