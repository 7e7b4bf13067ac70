/*
 * Shows selectable skills, each row holding an image loaded from the skill's logo URL through the
 * shared ImageLoader and a text with the skill name. It also reports one row height to a listener:
 * setOnGetHeight arms the inherited onGetHeight field, and getView fires it the first time it
 * meets a row whose measured height is already non-zero, then clears it.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Login.GetSelectSkill;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.MesureItemAdapter;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;

import java.util.List;

public class SelectSkillAdapter extends MesureItemAdapter {
    /**
     * Backing list, read directly by every adapter method; a position indexes into it unchanged.
     */
    private List<GetSelectSkill.DataBean> selectSkillBean;
    private Context context;//设配器需要接受的
    private LayoutInflater inflater;

    public SelectSkillAdapter(Context context, List<GetSelectSkill.DataBean> selectSkillBean) {
        this.context = context;
        this.selectSkillBean = selectSkillBean;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return selectSkillBean.size();
    }

    @Override
    public Object getItem(int i) {
        return selectSkillBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching gives the row the parent's layout
            // params while leaving attachment to the list.
            view = inflater.inflate(R.layout.adapter_item_select_skill, viewGroup, false);
            viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A freshly inflated row has not been measured yet and reads 0, so the height usually
        // comes from a recycled row that was already laid out; clearing the callback makes it fire
        // at most once per setOnGetHeight call.
        int measureHeigh = view.getMeasuredHeight();//得到高度
        if (onGetHeight != null && measureHeigh != 0) {
            onGetHeight.onGetHeight(measureHeigh);
            onGetHeight = null;
        }

        // Image and text are rebound each time because a recycled row keeps the previous
        // position's content.
        ImageLoader.getInstance().displayImage(selectSkillBean.get(position).getLogo(), viewHolder.iv_image);
        viewHolder.tv_info.setText(selectSkillBean.get(position).getSkill());

        return view;
    }

    @Override
    public void setOnGetHeight(OnGetHeight onGetHeight) {
        this.onGetHeight = onGetHeight;
    }

    public class ViewHolder {
        public ImageView iv_image;
        public TextView tv_info;

    }


}
