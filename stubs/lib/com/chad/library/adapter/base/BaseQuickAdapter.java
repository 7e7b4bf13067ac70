// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: a RecyclerView adapter with headers, footers and load-more.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows: one header row (all header views stacked), the data rows (bound by convert), one footer
 * row, and the load-more row while a load-more listener is set and there is data. Binding the
 * load-more row asks the listener for more; loadMoreComplete/Fail/End change what the row does.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM = 0, HEADER = 1, FOOTER = 2, LOAD_MORE = 3;
    private static final int READY = 0, LOADING = 1, FAILED = 2, ENDED = 3;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout, footerLayout;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int loadMoreState = READY;
    private boolean endGone;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadMoreState = READY;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) headerLayout = newRowLayout(header.getContext());
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) footerLayout = newRowLayout(footer.getContext());
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    /** Rows before the data: positions handed to click listeners leave them out. */
    public int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreState = READY;
    }

    /** The page asked for has been added: the next time the load-more row is bound asks again. */
    public void loadMoreComplete() {
        loadMoreState = READY;
        refreshLoadMoreRow();
    }

    /** Loading failed: the load-more row offers a retry on tap. */
    public void loadMoreFail() {
        loadMoreState = FAILED;
        refreshLoadMoreRow();
    }

    /** No more data: the row says so, or disappears when gone is true. */
    public void loadMoreEnd(boolean gone) {
        loadMoreState = ENDED;
        endGone = gone;
        notifyDataSetChanged();
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private boolean hasLoadMoreRow() {
        return loadMoreListener != null && !data.isEmpty() && !(loadMoreState == ENDED && endGone);
    }

    private void refreshLoadMoreRow() {
        if (hasLoadMoreRow()) notifyItemChanged(getItemCount() - 1);
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size() + (footerLayout == null ? 0 : 1) + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER;
        if (position < headers + data.size()) return ITEM;
        if (footerLayout != null && position == headers + data.size()) return FOOTER;
        return LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case HEADER:
                view = detached(headerLayout);
                break;
            case FOOTER:
                view = detached(footerLayout);
                break;
            case LOAD_MORE:
                TextView row = new TextView(parent.getContext());
                row.setGravity(Gravity.CENTER);
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreState == FAILED) {
                            loadMoreState = READY;
                            refreshLoadMoreRow();
                        }
                    }
                });
                view = row;
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case ITEM:
                convert(holder, data.get(position - getHeaderLayoutCount()));
                break;
            case LOAD_MORE:
                bindLoadMore((TextView) holder.itemView);
                break;
        }
    }

    private void bindLoadMore(TextView row) {
        if (loadMoreState == READY) {
            loadMoreState = LOADING;
            // asked after this layout pass, so the listener may change the adapter at once
            Runnable ask = new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                }
            };
            if (recyclerView != null) recyclerView.post(ask);
            else row.post(ask);
        }
        row.setText(loadMoreState == FAILED ? "加载失败，点击重试" : loadMoreState == ENDED ? "没有更多数据了" : "正在加载...");
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
