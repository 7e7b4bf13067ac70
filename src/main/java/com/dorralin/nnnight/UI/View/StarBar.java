package com.dorralin.nnnight.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A row of stars; the mark is the number of stars lit, in half stars.
 */
public class StarBar extends RatingBar {
    public StarBar(Context context) {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStarMark() {
        return getRating();
    }

    public void setStarMark(float mark) {
        setRating(mark);
    }
}
