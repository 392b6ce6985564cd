/*
 * Static helpers used by the player screens: drawable lookup by name, millisecond duration
 * formatting, and manufacturer-specific dialogs that can open a system settings screen. They also
 * share a song link or a local audio file through Android send intents and check connectivity. The
 * methods share no state; each works only from its arguments and the system services reached
 * through the given Context or Activity.
 */
package com.music.top.foryoutuber.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import android.support.v7.app.AlertDialog;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.network.response.YoutubeResponse;

public class AppUtils {

    /**
     * Looks up a drawable by resource name in this app's package; getIdentifier returns 0 when no
     * drawable has that name, so callers get 0 rather than an exception.
     */
    public static int getDrawableId(String name, Context context) {
        String package_name = context.getPackageName();
        return context.getResources().getIdentifier(name, "drawable", package_name);
    }

    public static String formatDuration(long duration) {
        // Splits milliseconds into hours, minutes and seconds; hours appear only when non-zero,
        // and only seconds are zero-padded. Example: 3725000 gives 1 h with 125000 ms left, so 2
        // min and 5 s, returning "1:2:05"; 65000 gives "1:05".
        int hours = (int) (duration / 3600000);
        int minutes = (int) (duration % 3600000) / 60000;
        int seconds = (int) ((duration % 3600000) % 60000) / 1000;
        String result = "";
        if (hours > 0) {
            result += hours + ":";
        }
        result += minutes + ":";
        result += seconds < 10 ? "0" + seconds : seconds;
        return result;
    }

    // dialog permission cho một số điện thoại
    public static void showPermissionDialogs(final Context context) {
        // Each check compares the device manufacturer case-insensitively against a different
        // string, so at most one of the two dialogs appears on a phone. Pressing Yes starts a
        // fixed system settings activity; any exception, such as that activity being absent, is
        // swallowed after the dialog has closed.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {

            new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.notification))
                    .setMessage(R.string.xaomi_permistion)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                context.startActivity(intent);
                            } catch (Exception e) {


                            }

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();


        }

        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            new AlertDialog.Builder(context)
                    .setTitle("Notification")
                    .setMessage(R.string.huewei_permision)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    })
                    .show();

        }
    }

    public static void shareSong(Context context, YoutubeResponse.PlaylistItem item) {
        try {
            String text;
            // Playlist items carry the video id in snippet.resourceId; items without it use the
            // item's own id, as search results do. A null snippet or id throws inside the try and
            // is only logged, so nothing is shared.
            if (item.getSnippet().getResourceId() != null) {
                text = "Here's a song for you\n" + item.getSnippet().getTitle() + "\n" + "http://youtube.com/watch?v=" + item.getSnippet().getResourceId().getVideoId();
            } else {
                text = "Here's a song for you\n" + item.getSnippet().getTitle() + "\n" + "http://youtube.com/watch?v=" + item.getId().getVideoId();
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, item.getSnippet().getTitle());
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(sendIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareSoundFile(Context context, String filePath, String nameOfSong) {
        try {
            Uri uri = Uri.parse("file://" + filePath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, nameOfSong);

            //Add dialogBox for choose option
            context.startActivity(Intent.createChooser(intent, "Share Sound File"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
