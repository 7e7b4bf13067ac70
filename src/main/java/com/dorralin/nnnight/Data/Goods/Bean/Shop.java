/*
 * Models a shop as the client sees it: profile fields, its goods grouped into GoodsClass
 * categories, the goods the user has picked, coupons and a collected flag. initNetShopListInfo
 * rebuilds goodsClasses from the server and empties select_goods, so earlier picks are dropped;
 * select_goods then feeds getSelectMoney, getSelectJson and checkSelectGoodsHaveRoom. collectShop
 * and disCollectShop ask the server by id and change isCollected only when the reply state is
 * "210". Each network method reports through the listener's onNotify, passing true only on
 * success.
 */
package com.dorralin.nnnight.Data.Goods.Bean;

import com.dorralin.nnnight.Manager.interfac.NotifyListener;
import com.dorralin.nnnight.Parse.Data.NetData;
import com.dorralin.nnnight.Parse.Data.Shop.GetShopItemInfo;
import com.dorralin.nnnight.Parse.Shop.NP_CollectShop;
import com.dorralin.nnnight.Parse.Shop.NP_DisCollectShop;
import com.dorralin.nnnight.Parse.Shop.NP_GetShopItem;
import com.dorralin.nnnight.UI.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Shop extends Info {
    //用户ID
    public String id = "";
    //星级
    public String star_lever = "";
    //商家图片信息
    public ArrayList<String> shop_iamges = new ArrayList<>();
    //商家地址
    public String shop_address = "";
    //工作时间
    public String shop_work_time = "";
    //商家信息
    public String shop_info = "";
    //申请手机号
    public String apply_phone = "";
    //商家头像
    public String myself_image = "";
    //申请用户名
    public String apply_name = "";
    //商品列表
    public ArrayList<GoodsClass> goodsClasses = new ArrayList<>();
    //已经选择的商品列表
    public ArrayList<Goods> select_goods = new ArrayList<>();

    //是否收藏
    public boolean isCollected = false;

    //已经售出
    public String sold = "";

    //商家名
    public String name = "";
    //商店title
    public String title = "";
    //logo
    public String logo = "";
    //广告
    public String recommend_price = "";
    //地址
    public String address = "";
    //经纬度
    public String coordinate = "";
    //内容
    public String content = "";

    //类型
    public String type = "";
    public String score = "";
    //距离
    public int distance = 0;

    //oid
    public String oid = "";

    //收藏总数
    public String score_num;
    //总体满意度
    public String total_score;

    public void initNetShopInfo() {

    }


    /**
     * A null body, a state other than "210" or a network failure each report false with no data;
     * on success isCollected is set and the body is passed on. The listener is called on every
     * path, so it must not be null.
     */
    public void collectShop(final NotifyListener listener) {
        new NP_CollectShop(id).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                if (response.body() == null) {
                    listener.onNotify(false, 1, "", null);
                    return;
                }
                response.body().checkState();
                if (response.body().state.equals("210")) {
                    isCollected = true;
                    listener.onNotify(true, 1, "", response.body());
                } else {
                    listener.onNotify(false, 1, "", null);
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                App.getInstance().tos("网络错误 ");
                listener.onNotify(false, 1, "", null);
            }
        });
    }

    /**
     * Follows the same outcome rules as collectShop, but a "210" reply clears isCollected.
     */
    public void disCollectShop(final NotifyListener listener) {
        new NP_DisCollectShop(id).doHttp(new Callback<NetData>() {
            @Override
            public void onResponse(Call<NetData> call, Response<NetData> response) {
                if (response.body() == null) {
                    listener.onNotify(false, 1, "", null);
                    return;
                }
                response.body().checkState();
                if (response.body().state.equals("210")) {
                    isCollected = false;
                    listener.onNotify(true, 1, "", response.body());
                } else {
                    listener.onNotify(false, 1, "", null);
                }
            }

            @Override
            public void onFailure(Call<NetData> call, Throwable t) {
                App.getInstance().tos("网络错误 ");
                listener.onNotify(false, 1, "", null);
            }
        });
    }

    /**
     * Sums goods_price times select_times over the picked goods, e.g. 12.5 × 2 plus 3.0 × 1 gives
     * 28.0; an empty selection gives 0.
     */
    public float getSelectMoney() {
        float ret = 0f;
        for (int i = 0; i < select_goods.size(); i++) {
            ret += select_goods.get(i).goods_price * select_goods.get(i).select_times;
        }
        return ret;
    }

    /**
     * Builds one {item_id, item_num} object per picked goods, e.g. [{"item_id":"7","item_num":2}],
     * then URL-encodes the array text as UTF-8. If encoding fails, the stack trace is printed and
     * the empty initial value is returned.
     */
    public String getSelectJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < select_goods.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("item_id", select_goods.get(i).id);
            object.put("item_num", select_goods.get(i).select_times);
            array.put(object);
        }
        String endcode = "";
        try {
            endcode = URLEncoder.encode(array.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return endcode;
    }

    //优惠劵列表
    public List<GetShopItemInfo.DataBean.CouponListBean> coupon_list = new ArrayList<>();
    /**
     * A null body or a failure reports false and leaves the lists unchanged. Otherwise each server
     * category is appended, its entries are added to its goodsList with prices converted and the
     * category type stamped on, and coupon_list is replaced.
     */
    public void initNetShopListInfo(final NotifyListener listener) {
        new NP_GetShopItem(id).doHttp(new Callback<GetShopItemInfo>() {
            @Override
            public void onResponse(Call<GetShopItemInfo> call, Response<GetShopItemInfo> response) {
                GetShopItemInfo info = response.body();
                if (info == null) {
                    listener.onNotify(false, 1, "");
                    return;
                }
                // Clearing first keeps goodsClasses index i matched to item_list index i, which
                // the inner loop relies on.
                goodsClasses.clear();
                select_goods.clear();
                for (int i = 0; i < info.data.item_list.size(); i++) {

                    goodsClasses.add(info.data.item_list.get(i));
                    //添加商品列表
                    GetShopItemInfo.DataBean.ItemListBean bean = info.data.item_list.get(i);
                    for (int list_index = 0; list_index < bean.item_info_list.size(); list_index++) {
                        // The category added above is this same bean, and the casts at list_index
                        // assume its infos started empty.
                        goodsClasses.get(i).goodsList.infos.add(bean.item_info_list.get(list_index));
                        ((Goods) goodsClasses.get(i).goodsList.infos.get(list_index)).changePriceToFloat();
                        ((Goods) goodsClasses.get(i).goodsList.infos.get(list_index)).type = bean.type;

                    }
                }
                coupon_list = info.data.coupon_list;
                listener.onNotify(true, 1, "");
            }

            @Override
            public void onFailure(Call<GetShopItemInfo> call, Throwable t) {
                listener.onNotify(false, 1, "");
            }


        });
    }

    //判断已购买商品中是否含有服务类型，1带房 2陪玩
    public boolean checkSelectGoodsHaveRoom() {
        // Stops at the first picked goods whose type is "1", and an empty selection gives false.
        boolean isHaveRoom = false;
        for (int i = 0; i < select_goods.size(); i++) {
            if (select_goods.get(i).type.equals("1")) {
                isHaveRoom = true;
                break;
            }
        }
        return isHaveRoom;
    }
}
