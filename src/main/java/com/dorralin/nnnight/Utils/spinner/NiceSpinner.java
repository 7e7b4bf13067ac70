package com.dorralin.nnnight.Utils.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Drop-down selector; its entries come from the layout (android:entries) or an adapter.
 */
public class NiceSpinner extends Spinner {
    public NiceSpinner(Context context) {
        super(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
