/*
 * ArrayAdapter that shows the labels as single-choice rows, marking the row at selectedIndex as
 * checked.
 */
package app.leaf.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import black.orange.my.photo.live.wallpaper.corner.R;

public class RadioListAdapter extends ArrayAdapter {
    public int selectedIndex = 0;

    public RadioListAdapter(Context context, int resource,
                            CharSequence[] labels, int[] images, int selectedIndex) {
        super(context, resource, labels);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getContext() must be an Activity; any other Context throws ClassCastException here.
        LayoutInflater inflater = ((Activity) getContext())
                .getLayoutInflater();

        // A new row is inflated on every call and convertView is not reused, so no earlier checked
        // state carries over.
        View row = inflater.inflate(R.layout.listitem, parent, false);

        row.setBackgroundResource(R.color.White);
        CheckedTextView cb = (CheckedTextView) row.findViewById(R.id.check);
        cb.setTextColor(Color.BLACK);

        cb.setText((CharSequence) getItem(position));
        // Only the selected position is set checked; other rows keep the layout's default state.
        if (position == selectedIndex) cb.setChecked(true);
        return row;
    }

}
