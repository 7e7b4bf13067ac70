/*
 * Shows a need's detail page filled with fixed sample data: five tag labels in a flow layout and
 * seven copies of one image in a grid. initData must run before initView, because initView builds
 * both adapters from tabs and imageUrls. Tapping an image opens ImagePagerActivity with the whole
 * list at the tapped index. The back icon reaches finish through this class's onClick.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.photo.ImagePagerActivity;
import com.dorralin.nnnight.Utils.photo.NoScrollGridAdapter;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class NeedInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the list is shared by every instance. Each onCreate clears it and then adds the
     * five entries again.
     */
    public static ArrayList<String> tabs = new ArrayList<>();
    private TagFlowLayout flowLayout;
    private GridView gv_fact;
    /**
     * Per instance, and filled once in initData, so each new screen starts from an empty list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_info);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int data = RentOrderManager.getInstance().judgepage;
    }


    private void initData() {
        // Clearing first matters because the list is static: without it, each new screen would add
        // another five tags to the ones left by an earlier instance.
        tabs.clear();
        tabs.add("哈哈");
        tabs.add("呵呵");
        tabs.add("嘻嘻");
        tabs.add("吼吼");
        tabs.add("嘿嘿");

        imageUrls.add("http://ww4.sinaimg.cn/large/610dc034jw1fbeerrs7aqj20u011htec.jpg");
        imageUrls.add("http://ww4.sinaimg.cn/large/610dc034jw1fbeerrs7aqj20u011htec.jpg");
        imageUrls.add("http://ww4.sinaimg.cn/large/610dc034jw1fbeerrs7aqj20u011htec.jpg");
        imageUrls.add("http://ww4.sinaimg.cn/large/610dc034jw1fbeerrs7aqj20u011htec.jpg");
        imageUrls.add("http://ww4.sinaimg.cn/large/610dc034jw1fbeerrs7aqj20u011htec.jpg");
        imageUrls.add("http://ww4.sinaimg.cn/large/610dc034jw1fbeerrs7aqj20u011htec.jpg");
        imageUrls.add("http://ww4.sinaimg.cn/large/610dc034jw1fbeerrs7aqj20u011htec.jpg");
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("普通需求详情页");
        TextView et_content = (TextView) findViewById(R.id.et_content);

        flowLayout = (TagFlowLayout) findViewById(R.id.tfl_tag);
        // TagAdapter draws one view per entry of tabs, and getView receives that entry as o.
        flowLayout.setAdapter(new TagAdapter<String>(tabs) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                final TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_screen_top,
                        flowLayout, false);

                if (tabs.size() > 0) {
                    // Every o comes from tabs, so this loop always finds a match. Each tag
                    // therefore gets the tv_shape_tab1 background and the dark text color.
                    for (int index = 0; index < tabs.size(); index++) {
                        if (o.equals(tabs.get(index))) {
                            Drawable tb_fact = getResources().getDrawable(R.drawable.tv_shape_tab1);
                            tb_fact.setBounds(0, 0, tb_fact.getMinimumWidth(), tb_fact.getMinimumHeight());
                            tv.setBackground(tb_fact);
                            tv.setTextColor(Color.parseColor("#222222"));
                        }
                    }
                }
                tv.setText(o);
                return tv;
            }
        });

        gv_fact = (GridView) findViewById(R.id.gv_fact);
        // initData always adds seven URLs, so in practice the grid is shown.
        if (imageUrls == null || imageUrls.size() == 0) {
            gv_fact.setVisibility(View.GONE);
        } else {
            gv_fact.setAdapter(new NoScrollGridAdapter(ContextUtil.getContext(), imageUrls));
        }

        // The position is passed on unchanged; e.g. tapping the third image opens the pager at
        // index 2.
        gv_fact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrower(position, imageUrls);
            }
        });

        back.setOnClickListener(this);
    }

    /**
     * Sends the full list under "image_urls" and the start position under "image_index".
     * ImagePagerActivity reads those two keys.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(NeedInfoActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so only iv_back needs a case.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
