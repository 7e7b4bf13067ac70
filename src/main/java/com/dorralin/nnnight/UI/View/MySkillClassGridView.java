package com.dorralin.nnnight.UI.View;

import android.content.Context;
import android.util.AttributeSet;

import com.dorralin.nnnight.Utils.photo.NoScrollGridView;

/**
 * The skill grid inside a list row: a NoScrollGridView, showing all its rows.
 */
public class MySkillClassGridView extends NoScrollGridView {
    public MySkillClassGridView(Context context) {
        super(context);
    }

    public MySkillClassGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
