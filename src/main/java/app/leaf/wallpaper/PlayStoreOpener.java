/*
 * Shows a yes/no dialog when a list row is tapped and, on yes, opens the store listing for that
 * row's package. The tapped position indexes straight into the apps list given at construction, so
 * that list must hold the same items, in the same order, as the adapter behind the tapped view.
 */
package app.leaf.wallpaper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import black.orange.my.photo.live.wallpaper.corner.MainAcitivity;
import black.orange.my.photo.live.wallpaper.corner.R;

import java.util.ArrayList;

public class PlayStoreOpener implements AdapterView.OnItemClickListener {
    public final MainAcitivity mainActivity;
    public final ArrayList<StoreItem> apps;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.CustomDialogTheme);
        // The title shown here and the package opened later both come from apps.get(position), so
        // one position always refers to one StoreItem.
        builder.setTitle(apps.get(position).title);
        builder.setMessage("Do you want to open " + apps.get(position).title + " in Google Play Store?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                try {
                    // The market: scheme is tried first and needs an installed app that handles
                    // it.
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).packageName)));
                } catch (ActivityNotFoundException e) {
                    // When no activity handles market: links, the same package name is opened as a
                    // web listing URL instead.
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).packageName)));
                    dialogInterface.dismiss();
                }
            }
        });
        // Choosing No only closes the dialog; nothing is launched.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public PlayStoreOpener(MainAcitivity mainActivity, ArrayList<StoreItem> apps) {
        this.mainActivity = mainActivity;
        this.apps = apps;
    }
}
