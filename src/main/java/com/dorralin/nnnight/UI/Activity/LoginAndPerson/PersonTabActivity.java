/*
 * Lets the user pick labels into the shared static personTabs list. Label names for one of three
 * categories are fetched into strings and shown in the upper flow layout, where tapping a tag adds
 * it to personTabs or removes it. The lower flow layout mirrors personTabs and is rebuilt after
 * each toggle and in onResume. Text typed into the edit field can be added through the confirm
 * view. currentCategory records the category last requested, so replies for an earlier request are
 * dropped.
 */
package com.dorralin.nnnight.UI.Activity.LoginAndPerson;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorralin.nnnight.Parse.Data.Rent.GetChangeLableInfo;
import com.dorralin.nnnight.Parse.Rent.NP_ChangeLableInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.Utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonTabActivity extends AppCompatActivity {

    private ImageView back;
    private TextView title;
    private TagFlowLayout flowLayout1;
    private TagFlowLayout flowLayout2;
    /**
     * Label names of the category last loaded. The upper layout's adapter is built over this list,
     * and its tag click handler uses positions as indexes into it.
     */
    private ArrayList<String> strings=new ArrayList<>();
    /**
     * Category of the newest request. getlable sets it before sending, and its callback compares
     * the reply's category against it.
     */
    private String currentCategory="1";
    /**
     * Static, so any code can read the selection after this screen finishes. onCreate clears it,
     * so each visit starts with nothing selected.
     */
    public static ArrayList<String>personTabs=new ArrayList<>();

    /**
     * The three category headers. Clicking one requests that category's labels and highlights it
     * against the other two.
     */
    private LinearLayout top1;
    private LinearLayout top2;
    private LinearLayout top3;
    /**
     * Holds the lower layout. It is shown after a toggle leaves personTabs non-empty and hidden
     * when a toggle empties it.
     */
    private RelativeLayout mRl_tab2;
    private Button mBt_yes;
    /**
     * Background behind the header row. Its drawable switches to the shape of the selected
     * category.
     */
    private RelativeLayout tab;
    private EditText mEd_tag;
    private TextView mTv_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_tab);
        personTabs.clear();
        initData();
        // The request is asynchronous, so initView first builds the upper layout from the
        // still-empty strings, and the reply rebuilds it once labels arrive.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom layout is rebuilt from the current selection.
        flowLayout2add(personTabs);
    }

    private void initData() {
        getlable("1");
    }

    /**
     * Requests labels for category s. On a reply with state "200" for the still-current category,
     * it replaces strings and rebuilds the upper layout. A null body, a stale category or any
     * other state changes nothing. Example: tapping top2 and then top3 quickly sets
     * currentCategory to "3", so the "2" reply returns at the check.
     */
    public void getlable(final String s){
        currentCategory=s;
        new NP_ChangeLableInfo(s).doHttp(new Callback<GetChangeLableInfo>() {
            @Override
            public void onResponse(Call<GetChangeLableInfo> call, Response<GetChangeLableInfo> response) {
                GetChangeLableInfo info=response.body();
                if (!s.equals(currentCategory)||info==null){
                    return;
                }
                info.checkState();
                if (info.state.equals("200")){

                    List<GetChangeLableInfo.DataBean> data = info.data;
                    // Cleared inside the callback, so each reply replaces the list rather than
                    // appending to it. Replies for a tab that is no longer selected are ignored
                    // above.
                    strings.clear();
                    // Copies each entry's lable in reply order. An empty data list leaves the
                    // upper layout with no tags.
                    for (int i = 0; i <data.size() ; i++) {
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

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        flowLayout1 = (TagFlowLayout) findViewById(R.id.tfl_tag1);
        flowLayout2 = (TagFlowLayout) findViewById(R.id.tfl_tag2);

        top1 = (LinearLayout) findViewById(R.id.ll_top1);
        top2 = (LinearLayout) findViewById(R.id.ll_top2);
        top3 = (LinearLayout) findViewById(R.id.ll_top3);
        mRl_tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
        mBt_yes = (Button) findViewById(R.id.bt_yes);
        tab = (RelativeLayout) findViewById(R.id.rl_tab1);
        mEd_tag = (EditText) findViewById(R.id.ed_tag);
        mTv_confirm = (TextView) findViewById(R.id.tv_confirm);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a toast is shown and the screen stays open.
                // Otherwise the screen closes and the selection stays in the static personTabs.
                if (personTabs.size()==0){
                    ToastUtil.show(PersonTabActivity.this,"没有选择筛选标签");
                }else {
                    String paramString="";
                    for (int i = 0; i < personTabs.size(); i++) {
                        paramString+=personTabs.get(i)+",";
                    }
                    finish();
                }
            }
        });
        top1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected header gets screen_shape_top1, the row gets the category's tab shape,
                // and the other two headers get colorBg. initFlowLayout then redraws the upper
                // tags at once, and the reply for the new category redraws them again with its
                // labels.
                getlable("1");
            setbackgrounds(R.drawable.screen_shape_top1,top1);
            setbackgrounds(R.drawable.screen_shape_tab1,tab);
            setbackgrounds(R.color.colorBg,top2);
                setbackgrounds(R.color.colorBg,top3);
                initFlowLayout();
            }
        });
        top2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlable("2");
                setbackgrounds(R.drawable.screen_shape_top1,top2);
                setbackgrounds(R.drawable.screen_shape_tab2,tab);
                setbackgrounds(R.color.colorBg,top1);
                setbackgrounds(R.color.colorBg,top3);
                initFlowLayout();
            }
        });
        top3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlable("3");
                setbackgrounds(R.drawable.screen_shape_top1,top3);
                setbackgrounds(R.drawable.screen_shape_tab3,tab);
                setbackgrounds(R.color.colorBg,top1);
                setbackgrounds(R.color.colorBg,top2);
                initFlowLayout();
            }
        });

        mTv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the trimmed text only when it is non-empty and not already in personTabs.
                // onChanged re-renders flowLayout2, whose adapter, set by flowLayout2add, wraps
                // personTabs itself, so the new entry appears.
                if (!personTabs.contains(mEd_tag.getText().toString().trim())&&!"".equals(mEd_tag.getText().toString().trim())){
                    personTabs.add(mEd_tag.getText().toString().trim());
                    flowLayout2.onChanged();
                }
                // The field is cleared even when the text was rejected as empty or as a duplicate.
                mEd_tag.setText("");
            }
        });

        initFlowLayout();
        title.setText("标签选择");
    }

    /**
     * Loads resource id as a drawable and makes it the view's background, bounded to its minimum
     * size. Color resources such as R.color.colorBg also work, because getDrawable returns them as
     * color drawables.
     */
    private void setbackgrounds(int id,View view){
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setBackground(drawable);
    }

    /**
     * Builds a new adapter over strings each time it is called. getView gives a tag the selected
     * style, tv_shape_tab1 with dark text, when its text equals any entry of personTabs. Other
     * tags keep the item layout's own look.
     */
    private void initFlowLayout() {

        TagAdapter<String> tagAdapter=new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_screen_top, flowLayout1, false);

                if (personTabs.size()>0){
                    for (int i = 0; i < personTabs.size(); i++) {
                        if (o.equals(personTabs.get(i))){
                            Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textView.setBackground(drawable);
                            textView.setTextColor(Color.parseColor("#222222"));
                        }
                    }
                }
                textView.setText(o);
                return textView;
            }
        };
        flowLayout1.setAdapter(tagAdapter);
        flowLayout1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //两个步骤,1 判断personTabs是否有此项,有直接删除时背景色变化,无增加,
                if (personTabs==null){
                    return true;
                }
                // The size before the search tells the two cases apart. Example: with personTabs
                // ["a"], tapping "a" removes it (size 1 to 0) and nothing is added. Tapping "b"
                // leaves the size at 1, so "b" is appended, giving ["a","b"].
                int temp=personTabs.size();
                for (int i = 0; i < personTabs.size(); i++) {
                    if (strings.get(position).equals(personTabs.get(i))){
                        Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        view.setBackground(drawable);
                        ((TextView)view).setTextColor(Color.parseColor("#cccccc"));
                        // remove(Object) drops the first equal entry, and break stops after that
                        // single match.
                        personTabs.remove(strings.get(position));
                        break;
                    }
                }
                if (temp==personTabs.size()){
                    //说明没有找到相同的
                    Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    view.setBackground(drawable);
                    ((TextView)view).setTextColor(Color.parseColor("#222222"));
                    personTabs.add(strings.get(position));
                }
                // Rebuilt after every toggle, so the lower layout always shows the current
                // personTabs in selection order.
                flowLayout2add(personTabs);

                if (personTabs.size()>0){
                    mRl_tab2.setVisibility(View.VISIBLE);
                }else {
                    mRl_tab2.setVisibility(View.GONE);
                }
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }

    /**
     * The parameter hides the strings field. Both callers pass personTabs, and the adapter keeps
     * that list, so later changes plus onChanged show up. Every tag is drawn in the selected
     * style, and taps on them are consumed without changing anything.
     */
    private void flowLayout2add(final List<String> strings) {

        TagAdapter<String> tagAdapter=new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_screen_top, flowLayout2, false);
                textView.setTextColor(Color.parseColor("#222222"));
                Drawable drawable = getResources().getDrawable(R.drawable.tv_shape_tab1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setBackground(drawable);
                textView.setText(o);
                return textView;
            }
        };
        flowLayout2.setAdapter(tagAdapter);
        flowLayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                return true;
            }
        });
    }
}
