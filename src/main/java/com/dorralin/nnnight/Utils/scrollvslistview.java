/*
 * A ListView that always measures its full height, so inside a ScrollView it shows every row and
 * leaves scrolling to the outer view.
 */
package com.dorralin.nnnight.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 解决listview与scrollview嵌套的问题
 */
public class scrollvslistview extends ListView {
    public scrollvslistview(Context context) {
        super(context);
    }

    public scrollvslistview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public scrollvslistview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since the spec keeps its
     * mode in the top two bits. The width spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in NoScrollGridView: AT_MOST with the largest size makes the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
