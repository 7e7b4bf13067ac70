/*
 * Builds one TextView per reply in a vertical LinearLayout and wires each view's tap and long
 * press to the two optional listeners, passing the index the row had when the list was set. The
 * listeners may be set before or after setDatas, because each tap reads the current field.
 */
package com.dorralin.nnnight.UI.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Data.Rent.CommentItem;

import java.util.List;

/**
 * The replies under a message-board post, one line each: "name: content", or
 * "name 回复 other: content" for a reply to a reply. Taps and long presses report the line's
 * position in the list.
 */
public class CommentListView extends LinearLayout {
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<CommentItem> datas) {
        // Every call rebuilds all rows from scratch, so an empty list leaves the view blank and a
        // changed list needs a new call.
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            addView(createItem(datas.get(i), i));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * position is final so the click handlers can capture it; it is the index in the list given to
     * setDatas.
     */
    private View createItem(CommentItem item, final int position) {
        TextView textView = new TextView(getContext());
        String text = item.getUser().getName();
        // For a reply to a reply the text becomes, for example, "Ann 回复 Bo: thanks"; without
        // toReplyUser it is "Ann: thanks".
        if (item.toReplyUser != null) {
            text += " 回复 " + item.toReplyUser.getName();
        }
        textView.setText(text + ": " + item.content);
        textView.setTextColor(Color.parseColor("#333333"));
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        textView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press even when no listener is set, so no tap
                // is reported after it.
                return true;
            }
        });
        return textView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
