/*
 * Text view that sets its typeface to the font loaded from the appfonts.otf asset, whichever of
 * its three constructors is used. Each constructor passes its attribute set to applyAttributes, or
 * null when the view is built in code.
 */
package com.beltevo.bestpianomusic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize, android.R.attr.text, android.R.attr.textColor};

    public MetaFont(Context context) {
        super(context);
        applyAttributes(null);
    }

    public MetaFont(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(attributeSet);
    }

    public MetaFont(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyAttributes(attributeSet);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        // A new Typeface is created from the asset for every instance, and a missing asset makes
        // createFromAsset throw, so view creation fails.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "appfonts.otf"));
        // Views built in code have no attribute set, so styled attributes are read only for views
        // inflated from XML.
        if (attributeSet != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, TEXT_ATTRS);
            // A TypedArray is pooled by the framework and must be recycled once it is no longer
            // needed.
            attributes.recycle();
        }
    }
}
