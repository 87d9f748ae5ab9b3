/*
 * List preference whose dialog is given a custom adapter built from the entries, an optional
 * images array and the position of the stored value.
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import app.leaf.wallpaper.RadioListAdapter;

public class ImageListPreference extends ListPreference {
    public int[] images = null;

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The checked row comes from the stored value, read with default "1"; a value matching no
        // entry yields index -1. The preference itself is passed as the click listener.
        builder.setAdapter(new RadioListAdapter(getContext(), R.layout.listitem, getEntries(), images, findIndexOfValue(getSharedPreferences().getString(getKey(), "1"))), this);
        super.onPrepareDialogBuilder(builder);
    }
}
