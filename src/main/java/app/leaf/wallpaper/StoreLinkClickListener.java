/*
 * Reacts to a tap in a list of apps by building a dialog from the StoreItem at that position. Yes
 * launches a store page for the item's package name and No dismisses the dialog. The items list
 * must line up with the list's positions.
 */
package app.leaf.wallpaper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import black.orange.my.photo.live.wallpaper.corner.ExitActivity;
import black.orange.my.photo.live.wallpaper.corner.R;

import java.util.ArrayList;

/**
 * Item click listener that asks for confirmation before opening the tapped app's Play Store page.
 */
public class StoreLinkClickListener implements AdapterView.OnItemClickListener {

    public final ExitActivity activity;
    public final ArrayList<StoreItem> items;

    public StoreLinkClickListener(ExitActivity activity, ArrayList<StoreItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, final int position, long idInDb) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomDialogTheme);
        builder.setTitle(items.get(position).title);
        builder.setMessage("Do you want to open " + items.get(position).title + " in Google Play Store?");

        DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    activity.context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + items.get(position).packageName)));
                } catch (ActivityNotFoundException e) {
                    // A second ActivityNotFoundException from this call is not caught here.
                    activity.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + items.get(position).packageName)));
                    // The explicit dismiss runs only on the fallback path; AlertDialog buttons
                    // also close the dialog after their click.
                    dialog.dismiss();
                }
            }
        };
        builder.setPositiveButton("Yes", yesButtonListener);

        DialogInterface.OnClickListener noButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton("No", noButtonListener);

        builder.create().show();
    }
}
