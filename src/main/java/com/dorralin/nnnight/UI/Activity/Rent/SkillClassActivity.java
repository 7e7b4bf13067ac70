/*
 * Shows skill categories as two linked lists, with fixed titles on the left and skills grouped by
 * fid on the right. initData fetches the skill list and, on a 200 state, fills both adapters.
 * initView wires the lists so that scrolling the right list and tapping a title both set the
 * static POSITION and refresh the adapters.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Login.GetSelectSkill;
import com.dorralin.nnnight.Parse.Login.NP_GetSelectSkill;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Other.ContAdapter;
import com.dorralin.nnnight.UI.Adapter.Other.ListtitleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkillClassActivity extends AppCompatActivity {

    private ListView titleList;
    private ListView conList;
    private ListtitleAdapter adapter;
    private ContAdapter adapter2;
    private List<String> list = new ArrayList<>();
    private GetSelectSkill getSelectSkill;
    /**
     * Skill groups keyed by their index as a string ("0", "1", ...) in first-seen fid order, not
     * by the fid itself.
     */
    private Map<String, List<GetSelectSkill.DataBean>> map = new HashMap<>();

    private boolean flag = false;
    /**
     * First visible row of the content list as last seen by onScroll, so the title list refreshes
     * only when that row changes.
     */
    private int CURRENTID = 0;
    /**
     * Static, so the selected index is shared by every instance and can be read from other
     * classes; set by scrolling and by title taps.
     */
    public static int POSITION;
    private ImageView point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_class);


        initData();
        initView();
    }

    /**
     * 技能筛选，按fid分组
     */
    private void initData() {
        new NP_GetSelectSkill("0").doHttp(new Callback<GetSelectSkill>() {
            @Override
            public void onResponse(Call<GetSelectSkill> call, Response<GetSelectSkill> response) {
                GetSelectSkill info = response.body();
                if (info == null) {
                    return;
                }
                info.checkState();
                if (info.state.equals("200")) {
                    // The four titles are fixed; title i and group key i are paired only by
                    // position.
                    list.add("热门推荐");
                    list.add("休闲娱乐");
                    list.add("游戏服务");
                    list.add("运动健康");
                    adapter = new ListtitleAdapter(SkillClassActivity.this,list);
                    titleList.setAdapter(adapter);
                    // This local list hides the title field of the same name; it collects each
                    // item's fid, then the LinkedHashSet removes repeats and keeps first-seen
                    // order.
                    ArrayList<String>list=new ArrayList<>();
                    for(int i=0;i<info.getData().size();i++){
                        String fid=info.getData().get(i).getFid();
                        list.add(fid);
                    }
                    Set<String>set=new LinkedHashSet<>();
                    set.addAll(list);
                    list.clear();
                    list.addAll(set);
                    // Example: fids a, b, a, c give group "0" with both a items, "1" with b and
                    // "2" with c; each pass scans every item, so the work grows with groups times
                    // items.
                    for(int i=0;i<list.size();i++){
                        List<GetSelectSkill.DataBean>li=new ArrayList<>();
                        for(int j=0;j<info.getData().size();j++){
                            if (list.get(i).equals(info.getData().get(j).getFid())){
                                li.add(info.getData().get(j));
                            }
                        }
                        map.put(""+i,li);
                    }

                    adapter2 = new ContAdapter(SkillClassActivity.this,map);
                    conList.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();

                   }
            }

            @Override
            public void onFailure(Call<GetSelectSkill> call, Throwable t) {
            }
        });
    }

    private void initView() {
        /**
         * 技能分类标题
         */
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("技能分类");
        ImageView back=(ImageView)findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleList = (ListView) findViewById(R.id.title);
        conList = (ListView) findViewById(R.id.content);
        // Keeps the title selection in step with the content list as it scrolls.
        conList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback; comparing with CURRENTID skips refreshes while
                // the top row stays the same.
                if(firstVisibleItem!=CURRENTID){
                    CURRENTID=firstVisibleItem;

                    if(CURRENTID!=POSITION){
                        POSITION=CURRENTID;
                    }
                    adapter.notifyDataSetChanged();;
                }
            }
        });
        titleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                    POSITION=position;
                    adapter.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    // Jumps the content list to the row at the tapped index, then a 100 ms smooth
                    // scroll keeps that row at offset 0 from the top.
                    conList.setSelection(position);
                    conList.smoothScrollToPositionFromTop(position, 0,100);
            }
        });
    }
}
