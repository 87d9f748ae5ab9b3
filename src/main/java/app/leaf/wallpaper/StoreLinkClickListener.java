package app.leaf.wallpaper;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

import black.orange.my.photo.live.wallpaper.corner.ExitActivity;
import black.orange.my.photo.live.wallpaper.corner.R;

import java.util.ArrayList;

/**
 * Items are cast to StoreItem on every read, so the list must hold only StoreItem objects.
 */
public class StoreLinkClickListener implements AdapterView.OnItemClickListener {

    public final ExitActivity activity;
    public final ArrayList items;

    public StoreLinkClickListener(ExitActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Position indexes items directly; out of range throws IndexOutOfBoundsException. Items is
     * read again at button time, so a list changed meanwhile uses the current entry.
     */
    @Override
    public void onItemClick(AdapterView<?> av, View v, final int position, long idInDb) {
        a.b.k.g.a_2 builder = new a.b.k.g.a_2(activity, R.style.CustomDialogTheme);
        builder.a_5.f = ((StoreItem) items.get(position)).title;
        builder.a_5.h = "Do you want to open " + ((StoreItem) items.get(position)).title + " in Google Play Store?";

        DialogInterface.OnClickListener yesbuttonlistener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // Tries the market: scheme first; when no app handles it, opens the web
                    // details page for the same package id.
                    activity.context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + ((StoreItem) items.get(position)).packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + ((StoreItem) items.get(position)).packageName)));
                    dialog.dismiss();
                }
            }
        };
        AlertController.b_2 p = builder.a_5;
        p.i = "Yes";
        p.j = yesbuttonlistener;

        DialogInterface.OnClickListener nobuttonlistener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        };
        AlertController.b_2 p1 = builder.a_5;
        p1.k = "No";
        p1.l = nobuttonlistener;

        builder.a().show();
    }
}
