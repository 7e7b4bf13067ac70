/*
 * Lists title strings and highlights the row whose position equals the static
 * SkillClassActivity.POSITION with a light grey background and gold text. A change to POSITION
 * takes effect only on the next getView calls, such as after notifyDataSetChanged.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.SkillClassActivity;

import java.util.ArrayList;
import java.util.List;

public class ListtitleAdapter extends BaseAdapter {

    private Context context;
    private List<String> list = new ArrayList<>();

    public ListtitleAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because each row is freshly inflated, unselected rows start with the layout's default
        // colours even though nothing resets them.
        convertView = View.inflate(context, R.layout.skill_class_title, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_id);
        textView.setText(list.get(position));
        if(position == SkillClassActivity.POSITION){
            textView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            textView.setTextColor(Color.parseColor("#E1AC4D"));
        }
        return convertView;
    }
}
