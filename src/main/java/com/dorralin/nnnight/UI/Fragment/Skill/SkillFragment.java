package com.dorralin.nnnight.UI.Fragment.Skill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Login.GetSelectSkill;
import com.dorralin.nnnight.Parse.Login.NP_GetSelectSkill;
import com.dorralin.nnnight.UI.Activity.Other.SelectSkillActivity;
import com.dorralin.nnnight.UI.Adapter.Other.SelectSkillAdapter;
import com.dorralin.nnnight.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One tab of SelectSkillActivity: the skills of one category. Message_selectSkill("0") gives all
 * skills; as in SkillClassActivity the categories are the fids in order of first appearance, and
 * type picks the type-th one (热门推荐 / 休闲娱乐 / 游戏服务 / 运动健康). A tap adds the skill to
 * PersonManager.selectSkillBean, which the activity's top grid shows and submits.
 */
public class SkillFragment extends Fragment {
    /**
     * Index of this tab's title in SelectSkillActivity.titles; set right after construction.
     */
    public int type = 0;
    private GridView mGv_skill;
    private List<GetSelectSkill.DataBean> skills = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skill, container, false);
        mGv_skill = (GridView) view.findViewById(R.id.gv_skill);
        mGv_skill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(skills.get(position));
            }
        });
        initData();
        return view;
    }

    private void initData() {
        new NP_GetSelectSkill("0").doHttp(new Callback<GetSelectSkill>() {
            @Override
            public void onResponse(Call<GetSelectSkill> call, Response<GetSelectSkill> response) {
                GetSelectSkill info = response.body();
                if (info == null) {
                    return;
                }
                info.checkState();
                if (info.state.equals("200") && getActivity() != null) {
                    Set<String> fids = new LinkedHashSet<>();
                    for (GetSelectSkill.DataBean bean : info.getData()) {
                        fids.add(bean.getFid());
                    }
                    List<String> order = new ArrayList<>(fids);
                    skills.clear();
                    if (type < order.size()) {
                        for (GetSelectSkill.DataBean bean : info.getData()) {
                            if (order.get(type).equals(bean.getFid())) {
                                skills.add(bean);
                            }
                        }
                    }
                    mGv_skill.setAdapter(new SelectSkillAdapter(getActivity(), skills));
                }
            }

            @Override
            public void onFailure(Call<GetSelectSkill> call, Throwable t) {
            }
        });
    }

    /**
     * A skill already chosen (same id) is not added twice.
     */
    private void select(GetSelectSkill.DataBean skill) {
        List<GetSelectSkill.DataBean> selected = PersonManager.getInstance().selectSkillBean;
        for (GetSelectSkill.DataBean bean : selected) {
            if (bean.getId() != null && bean.getId().equals(skill.getId())) {
                return;
            }
        }
        selected.add(skill);
        SelectSkillActivity activity = (SelectSkillActivity) getActivity();
        // The activity builds its grid adapter only when skills were chosen before it opened.
        if (activity.selectSkillToAdapter == null) {
            activity.initData();
        } else {
            activity.selectSkillToAdapter.notifyDataSetChanged();
        }
    }
}
