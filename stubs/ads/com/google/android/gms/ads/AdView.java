/* Stand-in for the ads SDK's banner view, which no registry serves here: an empty view. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner; it shows nothing. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
