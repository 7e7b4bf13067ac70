/*
 * Builds a vertical list of skill sections, each row a caption above a grid of skills. The map is
 * keyed by row position as a string ("0", "1", …), and each bind creates a fresh
 * GridViewSkillAdapter over that key's list. Tapping a grid cell opens SkillScreenActivity with
 * the skill's id and name as the "screenId" and "screenName" extras.
 */
package com.dorralin.nnnight.UI.Adapter.Other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Login.GetSelectSkill;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Other.SkillScreenActivity;
import com.dorralin.nnnight.UI.View.MySkillClassGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor replaces this map. Its entry count sets the row count, so its keys must run
     * from "0" to size−1 for every row to find a list.
     */
    private Map<String, List<GetSelectSkill.DataBean>> map = new HashMap<>();

    public ContAdapter(Context context, Map<String, List<GetSelectSkill.DataBean>> map) {
        this.context = context;
        this.map = map;
    }

    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the caption and grid views in the row's tag, so a reused row skips findViewById.
     */
    class HodeView {
        public TextView top;
        public MySkillClassGridView gridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HodeView hodeView;
        if (convertView == null) {
            hodeView = new HodeView();
            convertView = View.inflate(context, R.layout.skill_class_contlist, null);
            hodeView.gridView = (MySkillClassGridView) convertView.findViewById(R.id.gridView);
            hodeView.top = (TextView) convertView.findViewById(R.id.top);
            convertView.setTag(hodeView);
        } else {
            hodeView = (HodeView) convertView.getTag();
        }

        // The grid adapter is rebuilt on every bind; for example, position 3 looks up
        // map.get("3"), so the map needs a list under each position's key.
        final GridViewSkillAdapter adapter = new GridViewSkillAdapter(context, map.get(String.valueOf(position)));
        hodeView.gridView.setAdapter(adapter);
        // Captions are fixed by position: 0 is hot picks, 1 is leisure, 2 is games, and every
        // position from 3 on shows the sports-and-health caption.
        if (position == 0) {
            hodeView.top.setText("热门推荐");
        } else if (position == 1) {
            hodeView.top.setText("休闲娱乐");
        } else if (position == 2) {
            hodeView.top.setText("游戏服务");
        } else {
            hodeView.top.setText("运动健康");
        }
        // The listener is reset on each bind and reads from the captured adapter, so positionq
        // indexes this row's skill list, not the outer row position.
        hodeView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionq, long id) {
                    Intent intent = new Intent();
                    Bundle bundle =new Bundle();
                bundle.putString("screenId", adapter.list.get(positionq).getId());
                bundle.putString("screenName", adapter.list.get(positionq).getSkill());
                    intent.setClass(context, SkillScreenActivity.class);
                intent.putExtras(bundle);
                    context.startActivity(intent);
            }
        });
        return convertView;
    }
}
