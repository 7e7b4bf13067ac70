/*
 * A GridView that measures its full content height, so it can sit inside a ScrollView that does
 * the scrolling instead.
 */
package com.dorralin.nnnight.Utils.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决gridview与scrollview嵌套的问题
 */
public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size inside the 30 bits that MeasureSpec leaves below its mode
        // bits. AT_MOST with this huge bound lets the grid grow to the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
