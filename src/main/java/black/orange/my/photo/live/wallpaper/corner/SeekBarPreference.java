/*
 * Builds its row as the standard preference view stacked above a SeekBar, and keeps one int in the
 * value field in step with both the bar and the stored preference. Every write goes through
 * setValue, whether it comes from the initial value or from the bar moving, and setValue asks the
 * change listener before it persists.
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Preference that picks a whole number from 0 to android:max on a SeekBar and persists it as an
 * int under its key, with android:defaultValue as the default.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Read from android:max in the constructor, or 100 when the attribute is absent; onBindView
     * applies it to the bar.
     */
    public int max;
    /**
     * Holds 0 until onSetInitialValue runs, so a missing persisted value falls back to 0.
     */
    public int value;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.max });
        max = a.getInt(0, 100);
        a.recycle();
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        setValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
    }

    public void setValue(int newValue) {
        // The listener is asked only when the number changes. A veto leaves value and storage as
        // they were, while an equal number is still persisted.
        if (newValue != value && !callChangeListener(newValue)) return;
        value = newValue;
        persistInt(newValue);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(super.onCreateView(parent));
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setId(android.R.id.progress);
        layout.addView(seekBar);
        return layout;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        SeekBar seekBar = (SeekBar) view.findViewById(android.R.id.progress);
        // The listener is detached first so that setMax and setProgress below do not feed back
        // into setValue. setMax comes before setProgress because the bar clamps progress to its
        // current max.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called for every progress change, not only user drags; the listener is attached only
        // after binding has set the bar.
        setValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
