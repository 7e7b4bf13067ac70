/*
 * Lets the user rate an order. It shows the shop from the order cached in OrderManager and fetches
 * that order's items again by oid. It then submits one overall star mark plus a score for each
 * item. The fetched OrderInfo is kept in _orderI, and submitting is refused until that load has
 * returned a body. On submit, the star mark goes as text and the item scores as URL-encoded JSON.
 * Only state "210" counts as success and closes the screen; anything else gives a failure toast.
 */
package com.dorralin.nnnight.UI.Activity.Order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.OrderManager;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Order.OrderInfo;
import com.dorralin.nnnight.Parse.Order.NP_GetOrderInfo;
import com.dorralin.nnnight.Parse.Order.NP_SetOrderScore;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Adapter.Order.CommentOrderAdapter;
import com.dorralin.nnnight.UI.App;
import com.dorralin.nnnight.UI.View.CircleImageView;
import com.dorralin.nnnight.UI.View.StarBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends AppCompatActivity {

    private CircleImageView imageView;
    private TextView tv_shop_name;
    private StarBar starBar;
    private ListView listView;
    /**
     * Null until NP_GetOrderInfo returns a body. OnClick uses it both as the guard for submitting
     * and as the source of the item list and scores.
     */
    private OrderInfo _orderI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initView();
    }

    private void initView() {
        imageView = (CircleImageView) findViewById(R.id.iv_circel_shop);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        starBar = (StarBar) findViewById(R.id.starbar);
        listView = (ListView) findViewById(R.id.lv_list);

        // OrderManager.getInstance().orderInfo must already hold this order. Its logo and name
        // appear at once, while the item list waits for the network reply.
        ImageLoader.getInstance().displayImage(OrderManager.getInstance().orderInfo.data.list.shop_logo,imageView);
        tv_shop_name.setText(OrderManager.getInstance().orderInfo.data.list.shop_name);

        new NP_GetOrderInfo(OrderManager.getInstance().orderInfo.data.list.oid).doHttp(new Callback<OrderInfo>() {
            @Override
            public void onResponse(Call<OrderInfo> call, Response<OrderInfo> response) {
                OrderInfo orderInfo = response.body();
                if (orderInfo == null) {
                    App.getInstance().tos("暂无数据");
                    return;
                }
                orderInfo.checkState();
                // The adapter gets ext_list from the freshly fetched body, not from the order
                // cached in OrderManager.
                listView.setAdapter(new CommentOrderAdapter(getBaseContext(), orderInfo.data.ext_list));

                // Stored last, so a submit tap before the reply arrives still meets the null
                // guard.
                _orderI = orderInfo;

            }

            @Override
            public void onFailure(Call<OrderInfo> call, Throwable t) {
                App.getInstance().tos("暂无数据");
            }
        });
    }

    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.bt_1:
                // The star mark is read at tap time, so the value sent is whatever the bar shows
                // then.
                float starMark = starBar.getStarMark();

                if (_orderI == null) {
                    App.getInstance().tos("无数据，无法评论");
                    return;

                }
                JSONArray jsonArray = new JSONArray();
                // Builds one object per item, with its item_id and its comment_state as a string
                // under "score". For example, a comment_state of 5 is sent as "5".
                for (int i = 0;i<_orderI.data.ext_list.size();i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("item_id", _orderI.data.ext_list.get(i).item_id);
                        jsonObject.put("score", _orderI.data.ext_list.get(i).comment_state+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }

                String urlEncode = "";
                try {
                    // UTF-8 is a charset every Java runtime must support, so the catch does not
                    // run in practice and the empty default is not sent.
                    urlEncode = URLEncoder.encode(jsonArray.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The star mark is sent as float text, so 4.5f becomes "4.5". The oid comes from
                // the same OrderManager cache used for the load.
                NP_SetOrderScore np_setOrderScore = new NP_SetOrderScore(OrderManager.getInstance().orderInfo.data.list.oid,starMark+"",urlEncode);
                np_setOrderScore.doHttp(new Callback<NetData>() {
                    @Override
                    public void onResponse(Call<NetData> call, Response<NetData> response) {
                        NetData demoData = response.body();
                        if (demoData == null) {
                            App.getInstance().tos("评价失败");
                            return;
                        }
                        demoData.checkState();
                        if (demoData.state.equals("210")) {
                            App.getInstance().tos("评价成功！感谢您的支持");
                            finish();
                        } else {
                            App.getInstance().tos("评价失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<NetData> call, Throwable t) {
                        App.getInstance().tos("评价失败");
                    }
                });

                break;
        }
    }
}
