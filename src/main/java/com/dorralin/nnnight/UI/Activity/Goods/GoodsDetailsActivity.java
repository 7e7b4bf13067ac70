/*
 * Shows the details of the goods item held in NewGoodsManager.current_Goods, which must be set
 * before this screen opens. onCreate binds the views and then requests the item by its id. On
 * state "200" the callback fills in the title, the price, the image, the description and the
 * purchase-notice lines. The add-to-cart button notifies the static listener_success, if one is
 * set, and then closes the screen.
 */
package com.dorralin.nnnight.UI.Activity.Goods;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.interfac.NotifyListener_Success;
import com.dorralin.nnnight.Parse.Data.Shop.GetItemDetail;
import com.dorralin.nnnight.Parse.Shop.NP_getItemDetail;
import com.dorralin.nnnight.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailsActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView title;//标题
    private TextView goodsName;//商品名字
    private TextView price;//商品价格
    private TextView jieshao;//商品介绍
    private TextView add; //加入购物车
    private String mGoods_select_id;//选择的商品id
    private ImageView iv_detail;

    private TextView tv_minday;
    private TextView tv_time;
    private TextView tv_role;
    /**
     * Collects the purchase-notice pieces in the order they appear; only the first three are
     * shown.
     */
    List<String> list = new ArrayList<>();

    /**
     * The field is static, so it is shared by all instances and must be set by other code before
     * the add button is pressed; if it is null, the button only closes the screen.
     */
    public static NotifyListener_Success listener_success;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        initView();
        initData();

    }

    private void initData() {

        // The id is read from the NewGoodsManager singleton when the request starts, so the item
        // must be chosen before this activity starts.
        new NP_getItemDetail(NewGoodsManager.getInstance().current_Goods.id).doHttp(new Callback<GetItemDetail>() {

            @Override
            public void onResponse(Call<GetItemDetail> call, Response<GetItemDetail> response) {
                GetItemDetail getRegisterTagInfo = response.body();
                if (getRegisterTagInfo == null) {
                    return;
                }
                getRegisterTagInfo.checkState();
                if (getRegisterTagInfo.state.equals("200")) {
                    title.setText(getRegisterTagInfo.data.item_list.title);
                    goodsName.setText(getRegisterTagInfo.data.item_list.title);

                    // The price string is divided by 100. For example, "1250" becomes 12.5 and is
                    // shown as "¥12.5".
                    float f = Float.parseFloat(getRegisterTagInfo.data.item_list.price) / 100.0f;
                    String s = String.valueOf(f);

                    price.setText("¥" + s);
                    ImageLoader.getInstance().displayImage(getRegisterTagInfo.data.item_list.image, iv_detail);
                    if (getRegisterTagInfo.data.item_list.adv != null) {
                        jieshao.setText(getRegisterTagInfo.data.item_list.adv);
                    }

                    String sss = getRegisterTagInfo.data.item_list.buy_notice;
                    // The notice is split on carriage returns. With no carriage return, the whole
                    // text goes into the rule view with a label in front. Otherwise, for example
                    // with "a\rb", "a" goes to tv_minday, "b" to tv_time, and tv_role is only
                    // filled when a third piece exists.
                    String[] split = sss.split("\r");
                    if (split.length == 1) {
                        //单个数据
                        tv_role.setText("使用规则: " + getRegisterTagInfo.data.item_list.buy_notice);
                    } else {
                        for (int i = 0; i < split.length; i++) {
                            list.add(split[i]);
                        }
                        tv_minday.setText(list.get(0));
                        tv_time.setText(list.get(1));
                        // Pieces after the third are not shown.
                        if (list.size() > 2) {
                            tv_role.setText(list.get(2));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetItemDetail> call, Throwable t) {
                Toast.makeText(GoodsDetailsActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back);
        iv_detail = (ImageView) findViewById(R.id.iv_detail);
        title = (TextView) findViewById(R.id.tv_title);
        goodsName = (TextView) findViewById(R.id.tv_goods_content);
        price = (TextView) findViewById(R.id.tv_price);
        jieshao = (TextView) findViewById(R.id.jieshao);
        add = (TextView) findViewById(R.id.btn_add_shopcar);

        tv_minday = (TextView) findViewById(R.id.tv_minday);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_role = (TextView) findViewById(R.id.tv_role);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Adding to the cart only notifies the static listener with true and closes the
            // screen; nothing else is stored here.
            case R.id.btn_add_shopcar:
                //加入购物车
                if (listener_success != null)
                    listener_success.onNotify(true);

                finish();
                break;
        }
    }

}
