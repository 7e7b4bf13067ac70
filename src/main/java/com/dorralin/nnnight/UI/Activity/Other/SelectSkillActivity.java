/*
 * Lets the user edit a list of chosen skills and submit it to the server. The selection lives in
 * selectSkillBean on the PersonManager singleton. The top grid shows that list and removes an
 * entry when tapped, and four SkillFragment pages, one per tab title, sit below it. Submitting
 * sends the ids as one comma-separated string, closes the screen on state "210" and otherwise
 * reports failure. isSave decides whether back closes at once or first asks through a save dialog.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Login.NP_ConfirmSkill;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.PersonEditActivity;
import com.dorralin.nnnight.UI.Adapter.Other.SelectSkillToAdapter;
import com.dorralin.nnnight.UI.Fragment.Skill.SkillFragment;
import com.dorralin.nnnight.Utils.SaveDialog;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectSkillActivity extends AppCompatActivity {
    private GridView mGv_select;
    private ImageView mIv_back;
    private TextView mTv_title;
    private TextView mTv_right;
    private TabLayout mTl_skill;
    private ViewPager mVp_skill;
    private List<Fragment> list;
    private MyAdapter adapter;
    public SelectSkillToAdapter selectSkillToAdapter;
    private boolean isSave = false;

    /**
     * Tab titles, matched by index to the four fragments whose type runs from 0 to 3 in the same
     * order.
     */
    private String[] titles = new String[]{"热门推荐", "休闲娱乐", "游戏服务", "运动健康"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_skill);
        // initData must run first, because it looks up mGv_select and initView then gives that
        // grid a click listener.
        initData();
        initView();
    }

    public void initData() {
        mGv_select = (GridView) findViewById(R.id.gv_select);
        // The adapter wraps the PersonManager list itself, and it is built only when that list
        // already holds entries. With an empty list the grid gets no adapter.
        if (PersonManager.getInstance().selectSkillBean.size() > 0) {
            selectSkillToAdapter = new SelectSkillToAdapter(SelectSkillActivity.this, PersonManager.getInstance().selectSkillBean);
            mGv_select.setAdapter(selectSkillToAdapter);
        }
    }

    private void initView() {
        mGv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removing by position changes the PersonManager list directly, so the removal
                // applies at once, before anything is submitted.
                PersonManager.getInstance().selectSkillBean.remove(position);
                selectSkillToAdapter.notifyDataSetChanged();
            }
        });

        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSave turns true as soon as submit starts, not when the server confirms. While a
                // submit is under way or after one that did not fail, back closes without asking.
                if (isSave){
                    finish();
                }else {
                    //没有保存
                    final SaveDialog dialog =new SaveDialog(SelectSkillActivity.this, R.style.MyDialogStyle);
                    View customView = dialog.getCustomView();

                    ((TextView)customView.findViewById(R.id.tv_title)).setText("你选择的技能还未保存");

                    ((TextView)customView.findViewById(R.id.tv_save)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            submit();
                        }
                    });

                    ((TextView)customView.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        });

        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText("我的技能");

        mTv_right = (TextView) findViewById(R.id.tv_right);
        mTv_right.setVisibility(View.VISIBLE);
        mTv_right.setText("确定");
        mTv_right.setTextColor(Color.parseColor("#E1AC4D"));
        mTv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mTl_skill = (TabLayout) findViewById(R.id.tl_skill);
        mVp_skill = (ViewPager) findViewById(R.id.vp_skill);
        list = new ArrayList<>();
        SkillFragment fragment1 = new SkillFragment();
        SkillFragment fragment2 = new SkillFragment();
        SkillFragment fragment3 = new SkillFragment();
        SkillFragment fragment4 = new SkillFragment();
        fragment1.type=0;
        fragment2.type=1;
        fragment3.type=2;
        fragment4.type=3;
        list.clear();
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        list.add(fragment4);
        adapter = new MyAdapter(getSupportFragmentManager());
        mVp_skill.setAdapter(adapter);
        // A limit of the size minus one, 3 here, keeps all four pages alive while swiping, so none
        // of them is destroyed and recreated.
        mVp_skill.setOffscreenPageLimit(list.size() - 1);
        mTl_skill.setupWithViewPager(mVp_skill);
    }

    /**
     * Builds the id string from the PersonManager list. Ids 4, 7 and 12 give "4,7,12,", and the
     * substring drops the trailing comma to leave "4,7,12". An empty list sends "". isSave is set
     * before the request starts.
     */
    private void submit() {
        String skillIds ="";
        isSave =true;
        if (PersonManager.getInstance().selectSkillBean.size()>0) {
            String a = "";
            for (int i = 0; i < PersonManager.getInstance().selectSkillBean.size(); i++) {
                String b = PersonManager.getInstance().selectSkillBean.get(i).getId() + ",";
                a = a + b;
            }
            skillIds = a.substring(0, a.length() - 1);
        }
        new NP_ConfirmSkill(skillIds).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                NetData netData = response.body();
                if (netData == null) {
                    // A null body and any state other than "210" both go through onFailure, so
                    // each one resets isSave and shows the failure toast.
                    onFailure(call, null);
                    return;
                }
                netData.checkState();
                if (netData.state.equals("210")) {
                    ToastUtil.show(SelectSkillActivity.this, "技能选择成功~");
                    // On success the static methodB of PersonEditActivity is called before the
                    // screen finishes.
                    PersonEditActivity.methodB();
                    finish();
                } else {
                    onFailure(call, null);
                }
            }
            // A failed request says so and sets isSave back, so back asks again.
            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                isSave = false;
                ToastUtil.show(SelectSkillActivity.this, "技能选择失败");
            }
        });
    }

    /**
     * Serves the fragments from list and the tab titles from titles by the same position, so the
     * two must keep the same length.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
