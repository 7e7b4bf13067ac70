/*
 * Binds a follow or follower row with an avatar, nick and abstract. It registers tv_love as a
 * child click so the host's item-child listener handles the button, and the types value given at
 * construction decides the button text.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Login.GetFollowAndfensiInfo;
import com.dorralin.nnnight.R;

import java.util.List;

public class FollowAndfensiAdapter extends BaseQuickAdapter<GetFollowAndfensiInfo.DataBean, BaseViewHolder> {
    /**
     * 1 shows the follow state from each_other and 2 always shows unfollow; any other value leaves
     * tv_love's text untouched.
     */
    private int types;

    public FollowAndfensiAdapter(int layoutResId, List<GetFollowAndfensiInfo.DataBean> data,int types) {
        super(layoutResId, data);
        this.types = types;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFollowAndfensiInfo.DataBean item) {
        ImageLoader.getInstance().displayImage(item.head_img, (ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, item.nick).setText(R.id.tv_content, item.abstractX);
        helper.addOnClickListener(R.id.tv_love);
        if (types==1){
            // An each_other value of "0" offers to follow; any other value shows already followed.
            if (item.each_other.equals("0")) {
                helper.setText(R.id.tv_love, "关注TA");
            } else {
                helper.setText(R.id.tv_love, "已关注");
            }
        }else if (types==2){
            helper.setText(R.id.tv_love, "取消关注");
        }
    }


}
