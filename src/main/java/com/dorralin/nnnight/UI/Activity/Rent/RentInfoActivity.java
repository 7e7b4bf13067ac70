package com.dorralin.nnnight.UI.Activity.Rent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.Parse.Data.Rent.GetSkillInfo;
import com.dorralin.nnnight.Parse.Rent.NP_GetSkillInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Order.OrderRentInfoActivity;
import com.dorralin.nnnight.UI.Adapter.Rent.GoRentInfoAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 出租信息: the services the viewed person offers for rent (Message_getLease for user_showid),
 * each with its price per hour. Tapping one puts its title and price into
 * RentOrderManager.rentinfo and opens OrderRentInfoActivity, where time, duration and place are
 * chosen and the order is placed.
 */
public class RentInfoActivity extends AppCompatActivity {
    private RecyclerView mRv_skill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_info);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("出租信息");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRv_skill = (RecyclerView) findViewById(R.id.rv_skill);
        mRv_skill.setLayoutManager(new LinearLayoutManager(this));
        mRv_skill.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetSkillInfo.DataBean.SkillBean skill = (GetSkillInfo.DataBean.SkillBean) adapter.getData().get(position);
                RentOrderManager.getInstance().rentinfo.skill = skill.title;
                RentOrderManager.getInstance().rentinfo.skill_price = skill.price;
                // Message_getLease gives no id for an offer, so no need oid from an earlier order
                // may ride along.
                RentOrderManager.getInstance().rentinfo.skill_oid = "";
                startActivity(new Intent(RentInfoActivity.this, OrderRentInfoActivity.class));
            }
        });
    }

    private void initData() {
        new NP_GetSkillInfo().doHttp(new Callback<GetSkillInfo>() {
            @Override
            public void onResponse(Call<GetSkillInfo> call, Response<GetSkillInfo> response) {
                GetSkillInfo info = response.body();
                if (info != null && info.data != null && info.data.skill != null) {
                    mRv_skill.setAdapter(new GoRentInfoAdapter(R.layout.adapter_item_go_rent_info, info.data.skill));
                }
            }

            @Override
            public void onFailure(Call<GetSkillInfo> call, Throwable t) {
            }
        });
    }
}
