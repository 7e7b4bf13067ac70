/*
 * Lists the skills taken from a person's rental profile, each row showing the skill logo through
 * ImageLoader and the skill name in the adapter_item_select layout. Through setOnGetHeight a
 * listener can ask for one row height: getView passes along the first non-zero measured height it
 * sees on a row, then clears the inherited onGetHeight field so the report is not repeated.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Rent.GetPeopleInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.MesureItemAdapter;
import com.dorralin.nnnight.UI.Adapter.Goods.MainPage.interfac.OnGetHeight;

import java.util.List;

public class ShowRentSkillAdapter extends MesureItemAdapter{
    /**
     * Skill entries of the profile, read directly on every adapter call; positions map to list
     * indexes one to one.
     */
    private List<GetPeopleInfo.DataBean.SkillBean> selectSkillBean;
    private Context context;//设配器需要接受的
    private LayoutInflater inflater;

    public ShowRentSkillAdapter(Context context, List<GetPeopleInfo.DataBean.SkillBean> selectSkillBean) {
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
        ShowRentSkillAdapter.ViewHolder viewHolder = null;
        // Row views are recycled: only a null view is inflated and has its ImageView and TextView
        // looked up, and the holder cached in the tag spares that lookup later.
        if (view == null) {
            viewHolder = new ShowRentSkillAdapter.ViewHolder();
            view = inflater.inflate(R.layout.adapter_item_select, viewGroup, false);
            viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShowRentSkillAdapter.ViewHolder) view.getTag();
        }
        // A row inflated just now reads 0 until laid out, so the height is usually taken from a
        // reused row; nulling the callback keeps it to one report per setOnGetHeight.
        int measureHeigh = view.getMeasuredHeight();//得到高度
        if (onGetHeight != null && measureHeigh != 0) {
            onGetHeight.onGetHeight(measureHeigh);
            onGetHeight = null;
        }

        // Both image and text are reapplied on each call so a reused row does not keep another
        // skill's logo or name.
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
