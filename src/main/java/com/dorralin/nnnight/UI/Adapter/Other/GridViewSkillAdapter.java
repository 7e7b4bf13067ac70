/*
 * Shows each skill of a list as a grid cell with its name and its logo, loaded through Universal
 * Image Loader's shared instance. ContAdapter builds one of these per section and reads the public
 * list when a cell is tapped.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Parse.Data.Login.GetSelectSkill;
import com.dorralin.nnnight.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewSkillAdapter extends BaseAdapter{

    private Context context;
    /**
     * Public so click handlers can map a cell position back to its bean; the constructor replaces
     * it with the given list.
     */
    public List<GetSelectSkill.DataBean> list = new ArrayList<>();

    public GridViewSkillAdapter(Context context,List<GetSelectSkill.DataBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position).getSkill();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell on every call and ignores convertView, so no cell view is reused.
        convertView = View.inflate(context, R.layout.skill_class_grid,null);
        TextView textView = (TextView)convertView.findViewById(R.id.tv_icon);
        textView.setText(list.get(position).getSkill());
        ImageView imageView = (ImageView)convertView.findViewById(R.id.iv_icon);
        ImageLoader.getInstance().displayImage(list.get(position).getLogo(),imageView);
        return convertView;
    }
}
