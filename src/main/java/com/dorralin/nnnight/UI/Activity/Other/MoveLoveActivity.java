/*
 * Shows a list loaded by a single request for page "1" and opens each tapped entry's article in
 * WebActivity. onCreate starts the request before building the views. The response reaches
 * setAdapte, which needs the RecyclerView and layout manager that initView assigns. There is no
 * paging: later setAdapte calls only replace the data.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Parse.Data.Goods.GetLoveListInfo;
import com.dorralin.nnnight.Parse.Goods.NP_LoveListInfo;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Other.LoveListAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoveLoveActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LoveListAdapter mLoveAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_love);
        initData();
        initView();
    }

    private void initData() {
        NP_LoveListInfo mLoveInfo = new NP_LoveListInfo("1");
        mLoveInfo.doHttp(new Callback<GetLoveListInfo>() {
            @Override
            public void onResponse(Call<GetLoveListInfo> call, final Response<GetLoveListInfo> response) {
                final GetLoveListInfo object = response.body();
                // Without a body or a "200" state nothing is shown, and a failed request is
                // ignored.
                if (object == null) return;
                object.checkState();
                if (object.state.equals("200")){
                    setAdapte(object.data);
                }
            }

            @Override
            public void onFailure(Call<GetLoveListInfo> call, Throwable t) {

            }
        });
    }

    /**
     * The first call creates the adapter and attaches it together with the layout manager; later
     * calls swap the new data into the existing adapter.
     */
    public void setAdapte(List<GetLoveListInfo.DataBean> data){
        if (mLoveAdapter == null) {
            mLoveAdapter = new LoveListAdapter(R.layout.adapter_item_love, data);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(mLoveAdapter);
        } else {
            mLoveAdapter.setNewData(data);
        }
    }


    private int getCurrentAdapterDataSize() {

        // Returns 0 until the first response has created the adapter.
        if (mLoveAdapter == null) return 0;
        return mLoveAdapter.getData().size();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("聊“约”，不闹鬼");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveLoveActivity.this.finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        linearLayoutManager = new LinearLayoutManager(MoveLoveActivity.this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped position indexes the adapter's own data list to get the entry.
                final GetLoveListInfo.DataBean bean = (GetLoveListInfo.DataBean) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.setClass(MoveLoveActivity.this, WebActivity.class);
                // The title and article URL reach WebActivity through its static fields, which are
                // set before startActivity; the intent itself carries no extras.
                WebActivity.title = bean.title;
                WebActivity.web_url = bean.article_url;
                startActivity(intent);
            }
        });
    }
}
