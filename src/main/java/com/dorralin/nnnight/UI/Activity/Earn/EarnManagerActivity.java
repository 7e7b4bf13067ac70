/*
 * Shows the user's cash-earnings list with pull-to-refresh paging, and opens the withdrawal
 * screen. onCreate must run initView before refresh, because refresh attaches listeners to the
 * pull view that initView looks up. A header pull reloads page 1 and builds a fresh adapter. A
 * footer pull asks for the next page and appends it to that adapter. The activity's own intent
 * extras are passed on to GetMoneyActivity, which reads the withdrawable amount from them.
 */
package com.dorralin.nnnight.UI.Activity.Earn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Parse.Data.Earn.GetCashListInfo;
import com.dorralin.nnnight.Parse.Earn.NP_GetCashList;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Earn.EarnManagerAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.View.PullToRefreshView;
import com.dorralin.nnnight.Utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarnManagerActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private ListView listView;
    private EarnManagerAdapter earnManagerAdapter;
    private PullToRefreshView pullToRefreshView;
    /**
     * Last page number loaded. A full reload resets it to 1, and it advances
     * only after a "more" request succeeds.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnmanager);
        initView();
        refresh();
        initCashData();
    }

    /**
     * Resets paging and replaces the list's adapter with one built from page 1, so anything
     * appended earlier is dropped. A null body or a network failure leaves the current adapter in
     * place and only shows a toast.
     */
    private void initCashData() {
        page = 1;
        new NP_GetCashList(page).doHttp(new Callback<GetCashListInfo>() {
            @Override
            public void onResponse(Call<GetCashListInfo> call, Response<GetCashListInfo> response) {
                if (response.body() == null) {
                    App.getInstance().tos("暂无数据");
                    return;
                }
                response.body().checkState();
                earnManagerAdapter = new EarnManagerAdapter(getBaseContext(), response.body());
                listView.setAdapter(earnManagerAdapter);
                earnManagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<GetCashListInfo> call, Throwable t) {
                App.getInstance().tos("暂无数据");
            }
        });
    }

    private void getMoreCashData() {
        // Asks for page + 1 without changing page first. If the request fails or returns nothing,
        // the next footer pull asks for the same page again.
        new NP_GetCashList(page + 1).doHttp(new Callback<GetCashListInfo>() {
            @Override
            public void onResponse(Call<GetCashListInfo> call, Response<GetCashListInfo> response) {
                if (response.body() == null) {
                    App.getInstance().tos("没有更多数据了");
                    return;
                }
                response.body().checkState();
                // More data can only be appended to a list that page 1 has already filled. Until
                // then the response is dropped and page stays unchanged.
                if (earnManagerAdapter == null) {
                    return;
                }
                earnManagerAdapter.addMoreData(response.body());
                // Counting up only after a successful append keeps page equal to the last page
                // shown. For example, after pages 1 and 2 have loaded, page is 2 and the next
                // request is for 3.
                page++;
            }

            @Override
            public void onFailure(Call<GetCashListInfo> call, Throwable t) {
                App.getInstance().tos("没有更多数据了");
            }
        });
    }

    private void refresh() {
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                getMoreCashData();
                // Completion is signalled as soon as the request is queued. The list itself
                // changes later, in the callback.
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                initCashData();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    private TextView earn;

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        earn = (TextView) findViewById(R.id.tv_earn);
        listView = (ListView) findViewById(R.id.lv_income);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.prv);
        back.setOnClickListener(this);
        earn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Applies to every clickable view here, including back, so nothing responds until the user
        // is logged in.
        if (!PersonManager.getInstance().checkIsLogin()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_earn:
                // Withdrawal needs both a bound bank card and a verified real name. Otherwise only
                // a toast is shown.
                if (PersonManager.getInstance().getPersonInfo().isBindBankCard && PersonManager.getInstance().getPersonInfo().isCheckName) {
                    // Forwards all extras from this screen's intent. GetMoneyActivity reads its
                    // "earnPrice" value from them.
                    startActivity(new Intent(getBaseContext(), GetMoneyActivity.class).putExtras(getIntent()));
                } else {
                    ToastUtil.show(getBaseContext(), "请先绑定银行卡和请实名认证");
                }
                break;
        }
    }
}
