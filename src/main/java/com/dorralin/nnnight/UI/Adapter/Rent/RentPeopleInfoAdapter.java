/*
 * Binds each message-board entry to a row: avatar, optional picture, text, name and time, plus a
 * nested comment list. Clicks on the comment list are passed on to one registered
 * onMyClickListener. convert fills the row and attaches three listeners to the comment list. Each
 * listener reports the row position from the view holder and, for item events, the comment index
 * inside that row. The listener field is read when a click happens, not when the row is bound, so
 * a listener registered after rows are drawn still gets events.
 */
package com.dorralin.nnnight.UI.Adapter.Rent;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Data.Rent.CircleItem;
import com.dorralin.nnnight.Data.Rent.CommentItem;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.View.CommentListView;

import java.util.List;

public class RentPeopleInfoAdapter extends BaseQuickAdapter<CircleItem, BaseViewHolder> {
    private CommentListView commentListView;

    public RentPeopleInfoAdapter(int layoutResId, List<CircleItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CircleItem item) {
        ImageLoader.getInstance().displayImage(item.getPhoto() , (ImageView) helper.getView(R.id.iv_message_board_head));
        // An empty picture string hides the picture view, and any other value shows it and hands
        // it to the image loader. Both branches set visibility because a recycled row may still
        // carry the state of an earlier item.
        if (!"".equals(item.picture)) {
            helper.setVisible(R.id.iv_message_board_picture, true);
            ImageLoader.getInstance().displayImage(item.picture ,(ImageView) helper.getView(R.id.iv_message_board_picture));

        } else {
            helper.setVisible(R.id.iv_message_board_picture, false);
        }
        // addOnClickListener sends taps on the title block to the base adapter's child-click
        // handling, separate from the comment callbacks below.
        helper.setText(R.id.tv_message_board_text,item.content)
                .setText(R.id.tv_message_board_name, item.name)
                .setText(R.id.tv_message_board_time, item.time)
                .addOnClickListener(R.id.rl_item_title);

        // Rebound on every convert call, so the field refers to the comment list of the row bound
        // most recently.
        commentListView = helper.getView(R.id.commentList);
        if (item.getComments() != null) {
            final List<CommentItem> comments = item.getComments();
            commentListView.setDatas(comments);
            commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onClickListener != null) {
                        // The row position comes first and the tapped comment's index second,
                        // matching the order in onItemClick's signature.
                        onClickListener.onItemClick(RentPeopleInfoAdapter.this, helper.getPosition(), position);
                    }
                }
            });
            commentListView.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    if (onClickListener != null) {
                        onClickListener.onItemLongClick(RentPeopleInfoAdapter.this, helper.getPosition(), position);
                    }
                }
            });
            commentListView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (onClickListener != null) {
                        // A tap on the comment list view as a whole reports only the row position,
                        // with no comment index.
                        onClickListener.onClick(RentPeopleInfoAdapter.this, helper.getPosition());
                    }
                }
            });
        }
    }
    public static final int HEADVIEW_SIZE = 1;

    private onMyClickListener onClickListener;

    public interface onMyClickListener {
        void onItemClick(BaseQuickAdapter adapter, int position, int pos);

        void onItemLongClick(BaseQuickAdapter adapter, int position, int pos);

        void onClick(BaseQuickAdapter adapter, int position);
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding, since each callback checks for
     * null before calling it.
     */
    public void setOnReplayItemClickListener(onMyClickListener Listener) {
        onClickListener = Listener;
    }
}
