// Stand-in for PowerSpinner's IconSpinnerItem: a text with an optional icon.
package com.skydoves.powerspinner;

import android.graphics.drawable.Drawable;

public class d_2 {

    final CharSequence text;
    final Drawable icon;

    public d_2(CharSequence text) {
        this(text, null);
    }

    public d_2(CharSequence text, Drawable icon) {
        this.text = text;
        this.icon = icon;
    }
}
