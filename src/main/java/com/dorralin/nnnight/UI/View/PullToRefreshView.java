/*
 * Tracks one gesture at a time: onInterceptTouchEvent watches moves until pullFor names a
 * direction, then takes the stream, and onTouchEvent shifts every child by half the finger's
 * travel. On release, a shift of at least barHeight locks the children at the bar's height and
 * calls that direction's listener; shorter pulls spring back. While a refresh is pending no new
 * pull starts, and only the matching complete call returns the children to zero.
 */
package com.dorralin.nnnight.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view. Pulling it down from its top calls the header listener, pulling it up
 * from its bottom the footer listener; the content stays moved aside, with a note in the gap,
 * until onHeaderRefreshComplete or onFooterRefreshComplete. A direction without a listener does
 * not pull.
 */
public class PullToRefreshView extends LinearLayout {
    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /**
     * Pixel height of the gap a refresh holds open: 50 dp, so 100 px at density 2.
     */
    private final int barHeight;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float offset;
    /**
     * pull is the direction of the drag in progress; refreshing is the direction waiting for its
     * complete call.
     */
    private int pull = NONE;
    private int refreshing = NONE;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    public void onHeaderRefreshComplete() {
        // A call while no header refresh is pending, or while a footer one is, changes nothing.
        if (refreshing == PULL_DOWN) {
            refreshing = NONE;
            setOffset(0);
        }
    }

    public void onFooterRefreshComplete() {
        if (refreshing == PULL_UP) {
            refreshing = NONE;
            setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = pullFor(ev.getY() - downY);
                break;
        }
        // Children get the events until a move qualifies as a pull; from then on this view handles
        // the rest of the gesture.
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                // Claiming the down here lets this view receive the moves that follow when no
                // child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE) {
                    pull = pullFor(ev.getY() - downY);
                }
                // Half the finger's way, so the pull feels heavier than a scroll.
                float distance = (ev.getY() - downY) / 2;
                if (pull == PULL_DOWN) {
                    // The clamp keeps a pull down from turning into an upward shift if the finger
                    // moves back past its start. Example: a finger 240 px down gives offset 120,
                    // which with barHeight 100 starts a refresh on release.
                    setOffset(Math.max(distance, 0));
                } else if (pull == PULL_UP) {
                    setOffset(Math.min(distance, 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Which pull a finger move of dy starts: down at the content's top, up at its bottom.
     */
    private int pullFor(float dy) {
        // No new pull while a refresh is shown, so the held offset is not disturbed.
        if (refreshing != NONE) {
            return NONE;
        }
        View content = getChildAt(0);
        // canScrollVertically(-1) being false means the first child is at its top; the move must
        // also exceed the system touch slop, so small jitters still scroll the content.
        if (dy > touchSlop && onHeaderRefreshListener != null
                && (content == null || !content.canScrollVertically(-1))) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && onFooterRefreshListener != null
                && (content == null || !content.canScrollVertically(1))) {
            return PULL_UP;
        }
        return NONE;
    }

    /**
     * A pull of at least the bar's height starts a refresh; a shorter one springs back.
     */
    private void release() {
        if (pull == PULL_DOWN && offset >= barHeight) {
            refreshing = PULL_DOWN;
            setOffset(barHeight);
            onHeaderRefreshListener.onHeaderRefresh(this);
        } else if (pull == PULL_UP && -offset >= barHeight) {
            refreshing = PULL_UP;
            setOffset(-barHeight);
            onFooterRefreshListener.onFooterRefresh(this);
        } else if (refreshing == NONE) {
            setOffset(0);
        }
        pull = NONE;
    }

    private void setOffset(float offset) {
        this.offset = offset;
        // Every child moves, not only the content, and invalidate redraws the note for the new
        // offset.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0) {
            String text = refreshing == PULL_DOWN ? "正在刷新…" : offset >= barHeight ? "松开刷新" : "下拉刷新";
            // The baseline sits half a text height below the middle of the gap: offset 100 with 28
            // px text draws at y = 64.
            canvas.drawText(text, getWidth() / 2f, offset / 2 + paint.getTextSize() / 2, paint);
        } else if (offset < 0) {
            String text = refreshing == PULL_UP ? "正在加载…" : -offset >= barHeight ? "松开加载" : "上拉加载更多";
            canvas.drawText(text, getWidth() / 2f, getHeight() + offset / 2 + paint.getTextSize() / 2, paint);
        }
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
