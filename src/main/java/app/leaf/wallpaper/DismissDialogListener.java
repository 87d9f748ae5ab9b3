/*
 * Dialog button listener: any click it receives dismisses the AlertDialog given at construction.
 */
package app.leaf.wallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import black.orange.my.photo.live.wallpaper.corner.ExitActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public final ExitActivity activity;
    public final AlertDialog dialog;

    public DismissDialogListener(ExitActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Closes the stored dialog rather than dialogInterface, so the listener must be built with
        // the dialog it serves.
        dialog.dismiss();
    }
}
