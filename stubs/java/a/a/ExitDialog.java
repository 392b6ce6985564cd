// Stand-in for unserved outside code: the app's exit dialog. It shows the app icon and name, asks
// whether to leave, and remembers "Don't ask again" in the default shared preferences.
package a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

/**
 * The exit dialog: "Exit" finishes the activity, "Stay" dismisses.
 */
public class ExitDialog {

    private static final String KEY_DONT_ASK = "exit_dialog_dont_ask";

    private final Activity activity;
    private final String message;
    private final String appName;
    private final int iconRes;

    public ExitDialog(Activity activity, String message, String appName, int iconRes) {
        this.activity = activity;
        this.message = message;
        this.appName = appName;
        this.iconRes = iconRes;
    }

    public void show() {
        final CheckBox dontAsk = new CheckBox(activity);
        dontAsk.setText("Don't ask again");
        new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setTitle(appName)
                .setMessage(message.isEmpty() ? "Do you want to exit?" : message)
                .setView(dontAsk)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dontAsk.isChecked()) {
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                    .putBoolean(KEY_DONT_ASK, true).apply();
                        }
                        activity.finish();
                    }
                })
                .setNegativeButton("Stay", null)
                .show();
    }

    /**
     * Whether the user chose not to be asked again.
     */
    public boolean isDontAskAgain() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_DONT_ASK, false);
    }
}
