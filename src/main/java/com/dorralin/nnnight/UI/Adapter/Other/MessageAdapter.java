/*
 * Shows each message as one row whose tv_msg_content holds the message content; no other field of
 * the item is bound.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorralin.nnnight.Parse.Data.Login.GetMessageList;
import com.dorralin.nnnight.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<GetMessageList.DataBean, BaseViewHolder> {
    public MessageAdapter(int layoutResId, List<GetMessageList.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMessageList.DataBean item) {
        helper.setText(R.id.tv_msg_content,item.content);
    }
}
