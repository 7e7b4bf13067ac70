/*
 * Lets the user pick filter labels across three label types and passes the chosen ones on to
 * ScreenActivity. Each of the three top tabs calls getlable with its type, which refills strings
 * from the server and rebuilds the upper tag layout; onResume reloads the labels for the current
 * mType. Tapping a tag toggles it in strings1, the selection, which is kept across type switches
 * and mirrored in the lower tag layout, shown only while it is non-empty. The confirm button joins
 * strings1 with commas into RentOrderManager's rentinfo.screenlable and starts ScreenActivity.
 */
package com.dorralin.nnnight.UI.Fragment.Rent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetChangeLableInfo;
import com.dorralin.nnnight.Parse.Rent.NP_ChangeLableInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.ScreenActivity;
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

public class ScreenFragment extends Fragment {

    private View mView;
    private RelativeLayout tab;
    private LinearLayout top1, top2, top3;
    private TagFlowLayout flowLayout1, flowLayout2;
    private ScreenDialog mScreenDialog;

    private RelativeLayout mRl_tab2;
    private Button mBt_yes;
    /**
     * Labels of the type currently shown in flowLayout1; getlable clears and refills it, and the
     * upper tag adapter is built over this same list.
     */
    private ArrayList<String> strings=new ArrayList<>();
    /**
     * Labels the user has selected, in tap order and without duplicates, since tapping a label
     * already present removes it instead of adding it. Switching types never clears it.
     */
    private ArrayList<String> strings1=new ArrayList<>();
    /**
     * Type of the most recent label request; it starts at "1", so the first load in onResume
     * fetches type 1.
     */
    private String mType="1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_item_screen, container, false);
        initView();
        return mView;
    }

    /**
     * Only onResume calls this; onCreateView sends no request, so the tags appear once the
     * fragment resumes.
     */
    private void initData() {
        getlable(mType);
        }

    private void initView() {
        tab = (RelativeLayout) mView.findViewById(R.id.rl_tab1);//背景
        flowLayout1 = (TagFlowLayout) mView.findViewById(R.id.tfl_tag1);//第一个流式标签布局
        flowLayout2 = (TagFlowLayout) mView.findViewById(R.id.tfl_tag2);//已选择流式标签布局
        top1 = (LinearLayout) mView.findViewById(R.id.ll_top1);
        top2 = (LinearLayout) mView.findViewById(R.id.ll_top2);
        top3 = (LinearLayout) mView.findViewById(R.id.ll_top3);
        mRl_tab2 = (RelativeLayout) mView.findViewById(R.id.rl_tab2);//已选择标签的布局
        mBt_yes = (Button) mView.findViewById(R.id.bt_yes);
        mBt_yes.setOnClickListener(new View.OnClickListener() {//按钮响应
            @Override
            public void onClick(View v) {
                // With nothing selected a toast is shown and screenlable keeps whatever value it
                // had, but ScreenActivity is still started.
                if(strings1.size()==0){
                    ToastUtil.show(mView.getContext(),"没有选择筛选标签");
                }else {
                    // Example: strings1 [a, b] builds "a,b," and the substring drops the final
                    // comma, giving "a,b".
                    String lable = "";
                    for(int i=0;i<strings1.size();i++){
                        lable+=strings1.get(i)+",";
                    }
                    RentOrderManager.getInstance().rentinfo.screenlable= lable.substring(0, lable.length() - 1);
                }
                Intent intent=new Intent();
                intent.setClass(mView.getContext(), ScreenActivity.class);
                startActivity(intent);
            }
        });

        //单击顶部选择切换标签
        top1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab requests its type's labels first, then marks itself with the selected
                // shape, gives the background its type's shape and resets the other two tabs to
                // the plain colorBg background.
                getlable("1");
                setbackgrounds(R.drawable.screen_shape_top1, top1);
                setbackgrounds(R.drawable.screen_shape_tab1, tab);
                setbackgrounds(R.color.colorBg, top2);
                setbackgrounds(R.color.colorBg, top3);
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
            }
        });
    }

    //动态给View设置Drawable
    private void setbackgrounds(int shape, View view) {
        // Takes colour resources as well as drawables, since the tab handlers pass
        // R.color.colorBg; bounds are set to the drawable's minimum size before it becomes the
        // background.
        Drawable drawable = getResources().getDrawable(shape);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        view.setBackground(drawable);
    }


    private void initFlowLayout() {
        //第一个标签布局
        flowLayout1.setAdapter(new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_screen_top, flowLayout1, false);
                // Tags already in strings1 are drawn in the selected style, so a selection made
                // under another type, or before a reload, still shows when the same label text
                // appears.
                if (strings1.size() > 0) {
                    for (int j = 0; j < strings1.size(); j++) {
                        if (s.equals(strings1.get(j))) {
                            Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab1);
                            drawable.setBounds(0, 0,
                                    drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            tv.setBackground(drawable);
                            tv.setTextColor(Color.parseColor("#222222"));

                        }
                    }
                }
                tv.setText(s);
                return tv;
            }
        });
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if(strings1==null){
                    return true;
                }
                // k records the selection size before the loop; if no match removed an item the
                // size is unchanged and the tap counts as a select. Example: with strings1 [a],
                // tapping b leaves the size at 1 = k, so b is styled as selected and added, giving
                // [a, b]; tapping a instead removes it, the size drops to 0, and nothing is added.
                int k = strings1.size();
                for (int j = 0; j < strings1.size(); j++) {
                    if(strings.get(position).equals(strings1.get(j))){
                        Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        view.setBackground(drawable);
                        ((TextView) view).setTextColor(Color.parseColor("#666666"));
                        strings1.remove(strings.get(position));
                        break;
                    }
                }

                if (k == strings1.size()) {

                    Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab1);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    view.setBackground(drawable);
                    ((TextView) view).setTextColor(Color.parseColor("#222222"));
                    strings1.add(strings.get(position));
                }

                //第一个标签布局点击————增加
                flowLayout2add(strings1);


                if (strings1.size() > 0) {
                    mRl_tab2.setVisibility(View.VISIBLE);//选择标签加上
                } else {
                    mRl_tab2.setVisibility(View.GONE);//选择标签去除
                }
                return true;
            }

        });
    }

    /**
     * Rebuilds the lower layout with a fresh adapter over the given list on every call, drawing
     * each entry in the selected style.
     */
    private void flowLayout2add(List<String> list) {
        //已选择的标签布局
        flowLayout2.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_screen_top, flowLayout2, false);
                tv.setTextColor(Color.parseColor("#222222"));
                Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab1);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tv.setBackground(drawable);
                tv.setText(s);
                return tv;
            }
        });

        //已选择的标签点击不做处理
        flowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

    }

    /**
     * 获取筛选标签
     */

    public void getlable(final String type) {
        // mType is set before the request, and the callback drops any response whose type no
        // longer matches it, so only the latest tab's labels are shown. Example: tapping tab 1
        // then tab 2 quickly sets mType to "2", and a late reply for "1" is ignored.
        mType=type;
        new NP_ChangeLableInfo(type).doHttp(new Callback<GetChangeLableInfo>() {
            @Override
            public void onResponse(Call<GetChangeLableInfo> call, Response<GetChangeLableInfo> response) {
                GetChangeLableInfo getChangeLableInfo=response.body();
                if(getChangeLableInfo==null||!type.equals(mType)){
                    return;
                }
                getChangeLableInfo.checkState();
                // Only state "200" replaces the labels; another state, a null body or a network
                // failure leaves the current tags as they are.
                if(getChangeLableInfo.state.equals("200")){
                    List<GetChangeLableInfo.DataBean> lable=getChangeLableInfo.data;
                    strings.clear();
                    for(int i=0;i<lable.size();i++){
                        strings.add(lable.get(i).lable);
                    }
                    initFlowLayout();

                }

            }

            @Override
            public void onFailure(Call<GetChangeLableInfo> call, Throwable t) {

            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();
        // The labels reload for the last requested type on every resume. The tab highlight isn't reset here.
        initData();

    }

}
