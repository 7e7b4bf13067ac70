/*
 * Shows the user's system messages in a list that loads more items as the user scrolls, and opens
 * a screen chosen by each message's category when tapped. onCreate sends the first-page request
 * and then builds the views. The response goes to setAdapte, which creates the adapter along with
 * its load-more listener. Reaching the end of the list runs that listener, which schedules
 * getLastNewData; its callback either appends the page or rolls back currentPager. The steps share
 * currentPager, currentCounter and the adapter.
 */
package com.dorralin.nnnight.UI.Activity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorralin.nnnight.Parse.Data.Login.GetMessageList;
import com.dorralin.nnnight.Parse.Login.NP_GetMessagelist;
import com.dorralin.nnnight.Parse.Login.NP_GetMessagelistNew;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Earn.EarnActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.FensiActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderListActivity;
import com.dorralin.nnnight.UI.Adapter.Other.MessageAdapter;
import com.dorralin.nnnight.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessagelistActivity extends AppCompatActivity {
    /**
     * Chooses in the load-more listener between scheduling a fetch (true) and reporting a load
     * failure (false); the failure branch sets it back to true, so the next pull fetches again.
     */
    private boolean isErr = true;
    /**
     * Item count at or above which the listener stops asking for further pages.
     */
    private static final int TOTAL_COUNTER = 20;
    private ImageView back;
    private TextView title;
    private RecyclerView recyclerview;
    private MessageAdapter mMessageAdapter;
    private LinearLayoutManager mLinearManager;
    /**
     * Page number sent with each load-more request; it is raised before the fetch and lowered on
     * any failure, so a retry asks for the same page.
     */
    private int currentPager = 1;
    private int page = 1;
    /**
     * Adapter item count at the last load-more pull, sent as the second request argument.
     */
    private int currentCounter;
    /**
     * Holds the items of the most recently loaded page.
     */
    private List<GetMessageList.DataBean> new_mData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagelist);
        // The request starts before the views exist, but setAdapte uses recyclerview and
        // mLinearManager, which initView assigns, so the callback must run after initView.
        initData();
        initView();

    }

    private void initData() {
        NP_GetMessagelistNew message = new NP_GetMessagelistNew("1");
        message.doHttp(new Callback<GetMessageList>() {
            @Override
            public void onResponse(Call<GetMessageList> call, final Response<GetMessageList> response) {
                final GetMessageList object = response.body();
                // A missing body or a state other than "200" leaves the list empty, and a failed
                // request is ignored.
                if (object == null) return;
                object.checkState();
                if (object.state.equals("200")){
                    setAdapte(object.data);
                }
            }

            @Override
            public void onFailure(Call<GetMessageList> call, Throwable t) {

            }
        });
    }

    /**
     * The first call builds the adapter, attaches the layout manager and the load-more listener,
     * then sets the adapter; later calls only replace its data and keep the listener.
     */
    public void setAdapte(List<GetMessageList.DataBean> data){
        if (mMessageAdapter == null) {
            mMessageAdapter = new MessageAdapter(R.layout.message_item, data);
            recyclerview.setLayoutManager(mLinearManager);
            mMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The decision rests on the current item count. With 8 items, paging ends with
                    // the footer hidden. With 15 items, currentPager goes from 1 to 2 and page 2
                    // is fetched two seconds later. With 20 or more items, paging ends and a toast
                    // is shown.
                    currentCounter = getCurrentAdapterDataSize();
                    if (getCurrentAdapterDataSize() < 10) {
                        mMessageAdapter.loadMoreEnd(true);
                    } else {
                        currentCounter = getCurrentAdapterDataSize();
                        if (currentCounter >= TOTAL_COUNTER) {
                            mMessageAdapter.loadMoreEnd(false);
                            ToastUtil.show(MessagelistActivity.this, "没有更多数据了");
                        } else {
                            if (isErr) {
                                currentCounter = getCurrentAdapterDataSize();
                                currentPager++;
                                // The next page is asked for 2 seconds later; its items are
                                // appended when it arrives, then the loading footer is cleared.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getLastNewData();
                                    }
                                }, 2000);
                            } else {
                                isErr = true;
                                mMessageAdapter.loadMoreFail();
                            }
                        }
                    }
                }
            }, recyclerview);
            recyclerview.setAdapter(mMessageAdapter);
        } else {
            mMessageAdapter.setNewData(data);
        }
    }


    private int getCurrentAdapterDataSize() {

        // Before the first response there is no adapter, so the count is 0.
        if (mMessageAdapter == null) return 0;
        return mMessageAdapter.getData().size();
    }

    private List<GetMessageList.DataBean> getLastNewData() {

        // Both values are sent as strings, for example page "2" with count "15".
        NP_GetMessagelist message = new NP_GetMessagelist(""+currentPager,""+currentCounter);
        message.doHttp(new Callback<GetMessageList>() {
            @Override
            public void onResponse(Call<GetMessageList> call, final Response<GetMessageList> response) {
                final GetMessageList object = response.body();
                // A missing body is handled like a network failure, so the page counter is rolled
                // back and the footer shows the failure.
                if (object == null) {
                    onFailure(call, null);
                    return;
                }
                object.checkState();
                if (object.state.equals("200")){
                    // An empty page ends paging with the footer left visible.
                    if (object.data.isEmpty()) {
                        mMessageAdapter.loadMoreEnd(false);
                        return;
                    }
                    new_mData.clear();
                    new_mData = object.data;
                    // Appends after the existing items, then clears the loading state so a later
                    // scroll can trigger another pull.
                    mMessageAdapter.addData(new_mData);
                    mMessageAdapter.loadMoreComplete();
                } else {
                    // Undoes the listener's increment so the retry requests the same page.
                    currentPager--;
                    mMessageAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<GetMessageList> call, Throwable t) {
                ToastUtil.show(getApplicationContext(),"暂无消息");
                currentPager--;
                mMessageAdapter.loadMoreFail();
            }
        });

        return new_mData;
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessagelistActivity.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("系统消息");

        recyclerview = (RecyclerView) findViewById(R.id.rv_message);
        mLinearManager = new LinearLayoutManager(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                final GetMessageList.DataBean bean = (GetMessageList.DataBean) adapter.getData().get(position);

                Intent intent = new Intent();
                // "2" opens the order list, "3" EarnActivity, "4" to "10" MainActivity and "11"
                // FensiActivity; the last two groups add extra "mess" set to 1, and any other
                // category opens nothing.
                switch (bean.getCategory()){
                    case "2":
                        intent.setClass(MessagelistActivity.this, OrderListActivity.class);
                        startActivity(intent);
                        break;
                    case "3":
                        intent.setClass(MessagelistActivity.this, EarnActivity.class);
                        startActivity(intent);
                        break;
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                    case "10":
                        intent.setClass(MessagelistActivity.this, MainActivity.class);
                        intent.putExtra("mess",1);
                        startActivity(intent);
                        break;
                    case "11":
                        intent.setClass(MessagelistActivity.this, FensiActivity.class);
                        intent.putExtra("mess",1);
                        startActivity(intent);
                        break;
                }
            }
        });
    }
}
