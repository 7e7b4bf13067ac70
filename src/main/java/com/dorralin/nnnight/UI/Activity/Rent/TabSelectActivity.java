/*
 * Lets the user pick filter labels from three categories and keeps the picks in the static list
 * OneselfRentActivity.tabs. Tapping a category header requests that category's labels through
 * getlable, restyles the headers and redraws the first tag layer. The reply fills strings and
 * redraws that layer again. Tapping a first-layer tag toggles it in tabs, and flowLayout2add then
 * rebuilds the second layer from tabs so it mirrors the current picks. The confirm button closes
 * the screen only once at least one label is picked.
 */
package com.dorralin.nnnight.UI.Activity.Rent;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Rent.GetChangeLableInfo;
import com.dorralin.nnnight.Parse.Rent.NP_ChangeLableInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ScreenDialog;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择筛选标签
 */
public class TabSelectActivity extends AppCompatActivity {

    private RelativeLayout tab;//标签容器
    private LinearLayout top1;//第一个分类
    private LinearLayout top2;
    private LinearLayout top3;
    private TagFlowLayout flowLayout1;//流式布局第一层
    private TagFlowLayout flowLayout2;//第二层
    /**
     * Labels of the category shown in the first layer. The first-layer adapter wraps this same
     * list, and getlable clears and refills it on each successful reply.
     */
    private ArrayList<String> strings = new ArrayList<>();
    private Button mBt_yes;//确认按钮
    private RelativeLayout mRl_tab2;
    private ScreenDialog mScreenDialog;
    private String mLatestTop;//最近一次请求的分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_select);
        // initData only starts the request for category "1". initView then draws the first layer
        // from whatever strings holds at that point, and the reply redraws it once the labels
        // arrive.
        initData();
        initView();
    }

    private void initData() {
        getlable("1");
    }

    private void initView() {
        tab = (RelativeLayout) findViewById(R.id.rl_tab1);
        flowLayout1 = (TagFlowLayout) findViewById(R.id.tfl_tag1);
        flowLayout2 = (TagFlowLayout) findViewById(R.id.tfl_tag2);
        top1 = (LinearLayout) findViewById(R.id.ll_top1);
        top2 = (LinearLayout) findViewById(R.id.ll_top2);
        top3 = (LinearLayout) findViewById(R.id.ll_top3);
        mRl_tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
        mBt_yes = (Button) findViewById(R.id.bt_yes);
        mBt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection lives in the static OneselfRentActivity.tabs, so it stays there
                // after finish(). With nothing picked, the screen stays open.
                if (OneselfRentActivity.tabs.size()==0){
                    ToastUtil.show(TabSelectActivity.this,"没有选择筛选标签");
                }else {
                    finish();
                }
            }
        });


        top1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three header listeners differ only in the category id, which header gets the
                // selected shape and which container shape is used. The redraw here still uses the
                // labels already in strings; the reply redraws again with the new category.
                getlable("1");
                setbackgrounds(R.drawable.screen_shape_top1, top1);
                setbackgrounds(R.drawable.screen_shape_tab1, tab);
                setbackgrounds(R.color.colorBg, top2);
                setbackgrounds(R.color.colorBg, top3);
                initFlowLayout();
            }

        });
        top2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlable("2");
                setbackgrounds(R.drawable.screen_shape_top1, top2);
                setbackgrounds(R.drawable.screen_shape_tab2, tab);
                setbackgrounds(R.color.colorBg, top1);
                setbackgrounds(R.color.colorBg, top3);
                initFlowLayout();
            }
        });
        top3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlable("3");
                setbackgrounds(R.drawable.screen_shape_top1, top3);
                setbackgrounds(R.drawable.screen_shape_tab3, tab);
                setbackgrounds(R.color.colorBg, top1);
                setbackgrounds(R.color.colorBg, top2);
                initFlowLayout();
            }
        });
        initFlowLayout();
    }

    //设置背景颜色
    private void setbackgrounds(int drawable, View view) {
        Drawable drawabletop = getResources().getDrawable(drawable);
        // Bounds are set to the drawable's minimum size before it is assigned. Color resources
        // such as R.color.colorBg go through the same path as the shape drawables.
        drawabletop.setBounds(0, 0, drawabletop.getMinimumWidth(), drawabletop.getMinimumHeight());
        view.setBackground(drawabletop);
    }

    /**
     * 第一层
     */
    private void initFlowLayout() {
        flowLayout1.setAdapter(new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_screen_top, flowLayout1, false);

                // A label is drawn in the picked style when it equals any entry in tabs. Labels
                // not in tabs keep the look of the inflated layout.
                if (OneselfRentActivity.tabs.size() > 0) {
                    for (int j = 0; j < OneselfRentActivity.tabs.size(); j++) {
                        if (s.equals(OneselfRentActivity.tabs.get(j))) {//判断如果标签已选就换背景颜色
                            Drawable drawable_ = getResources().getDrawable(R.drawable.tv_shape_tab1);
                            drawable_.setBounds(0, 0, drawable_.getMinimumWidth(), drawable_.getMinimumHeight());
                            textView.setBackground(drawable_);
                            textView.setTextColor(Color.parseColor("#222222"));
                        }
                    }
                }
                textView.setText(s);
                return textView;
            }
        });
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (OneselfRentActivity.tabs == null) {
                    return true;
                }
                // The toggle works by comparing sizes. colour1 holds the count before the loop: if
                // the clicked label is found, it is removed and the count drops; otherwise the
                // count is unchanged and the label is added. Example: with tabs [A], tapping A
                // goes from 1 to 0, so A is only removed. Tapping B leaves the count at 1, equal
                // to colour1, so tabs becomes [A, B].
                int colour1 = OneselfRentActivity.tabs.size();//勾选标签前获取已勾选标签的数量
                for (int i = 0; i < OneselfRentActivity.tabs.size(); i++) {
                    if (strings.get(position).equals(OneselfRentActivity.tabs.get(i))) {//判断如果标签已选就换背景颜色
                        Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        view.setBackground(drawable);
                        ((TextView) view).setTextColor(Color.parseColor("#cccccc"));
                        // remove(Object) drops the first equal entry. A label is added only when
                        // it is not already present, so this path never puts duplicates into tabs.
                        OneselfRentActivity.tabs.remove(strings.get(position));//从集合中删除
                        break;
                    }
                }
                //判断如果勾选标签前的数量和勾选标签后的数量相等则为当前没有勾选的 换背景
                if (colour1 == OneselfRentActivity.tabs.size()) {
                    Drawable drawable_ = getResources().getDrawable(R.drawable.tv_shape_tab1);
                    drawable_.setBounds(0, 0, drawable_.getMinimumWidth(), drawable_.getMinimumHeight());
                    view.setBackground(drawable_);
                    ((TextView) view).setTextColor(Color.parseColor("#222222"));
                    OneselfRentActivity.tabs.add(strings.get(position));//向集合中添加
                }
                // The second layer is rebuilt on every tap, so it lists the current contents of
                // tabs in the order the labels were picked.
                flowLayout2add(OneselfRentActivity.tabs);//添加到第二层
                if (OneselfRentActivity.tabs.size() > 0) {//如果标签集合的数量大于零则显示第二层
                    mRl_tab2.setVisibility(View.VISIBLE);
                } else {
                    mRl_tab2.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }


    /**
     * 第二层
     */
    private void flowLayout2add(final List<String> strings) {
        // The parameter hides the strings field. The adapter wraps the passed list itself, here
        // tabs, and draws every entry in the picked style because everything in that list is
        // selected.
        flowLayout2.setAdapter(new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_screen_top, flowLayout2, false);
                textView.setTextColor(Color.parseColor("#222222"));
                Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setBackground(drawable);

                textView.setText(s);
                return textView;
            }
        });
        flowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning true with no other action leaves second-layer tags inert. Labels are
                // removed only by tapping them again in the first layer.
                return true;
            }
        });
    }

    public void getlable(final String toptab) {
            mLatestTop = toptab;

            new NP_ChangeLableInfo(toptab).doHttp(new Callback<GetChangeLableInfo>() {
                @Override
                public void onResponse(Call<GetChangeLableInfo> call, Response<GetChangeLableInfo> response) {
                    GetChangeLableInfo mGetChangeLableInfo = response.body();
                    // mLatestTop records the newest request, so a slower reply for a category the
                    // user has since left is dropped. Example: tap 2, then 3. If the reply for "2"
                    // comes last, its toptab "2" differs from mLatestTop "3" and it is ignored.
                    if (!toptab.equals(mLatestTop) || mGetChangeLableInfo == null) {
                        return;
                    }
                    // checkState runs before state is read. Only state "200" replaces the labels;
                    // any other state, or a failure, leaves the previous labels on screen.
                    mGetChangeLableInfo.checkState();
                    if (mGetChangeLableInfo.state.equals("200")) {//请求成功则刷新标签列表
                        List<GetChangeLableInfo.DataBean> data = mGetChangeLableInfo.data;
                        strings.clear();
                        for (int i = 0; i < data.size(); i++) {
                            strings.add(data.get(i).lable);
                        }
                        initFlowLayout();

                    }
                }

                @Override
                public void onFailure(Call<GetChangeLableInfo> call, Throwable t) {

                }
            });
        }
    }
