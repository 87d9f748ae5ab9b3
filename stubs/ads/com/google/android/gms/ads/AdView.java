/* Stand-in for the ads SDK's banner view, which no registry serves here: an empty view. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.c.b.a.a.d;

public class AdView extends View {
    public d request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner; it shows nothing. */
    public void a(d request) {
        this.request = request;
    }
}
