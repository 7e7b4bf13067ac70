/*
 * Caches the home page data in one shared instance, which screens read directly through its public
 * fields. initMainPageInfo fetches the page, refills the banner, navigation, people and shop
 * lists, stores the notice flag and the order in progress, and only then notifies the listener, so
 * the callback sees complete data. Paging for the nearby-shop and search-result lists lives in two
 * list objects, and the methods here forward to them with the caller's listener. The current shop
 * and goods, and the column id and name, are shared selection slots that other code sets before
 * moving between screens.
 */
package com.dorralin.nnnight.Manager;

import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Data.Goods.GoodsList.ShopList.ShopList_nearby;
import com.dorralin.nnnight.Data.Goods.GoodsList.ShopList.ShopList_search;
import com.dorralin.nnnight.Manager.interfac.Goods.OnGetInfoList;
import com.dorralin.nnnight.Manager.interfac.NotifyListener;
import com.dorralin.nnnight.Parse.Data.Goods.NewMainPageGoodsInfo;
import com.dorralin.nnnight.Parse.Goods.NP_MainPageInfo;
import com.dorralin.nnnight.UI.App;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewGoodsManager {
    private static NewGoodsManager goodsManager;

    /**
     * This reference is replaced by the response's own list on each load, while the other lists
     * are refilled in place.
     */
    public List<NewMainPageGoodsInfo.DataBean.BannerListBean> bannerListBeen = new ArrayList<>(); //主页banner图针
    /**
     * Holds the pic_url of each banner, in the same order as bannerListBeen. For example, three
     * banners give three URLs at indexes 0 to 2.
     */
    public ArrayList<String> bannerImages = new ArrayList<>();

    public List<NewMainPageGoodsInfo.DataBean.LoveListBean> love_list = new ArrayList<>();//首页中部常用导航
    public List<NewMainPageGoodsInfo.DataBean.HumanListBean> human_list = new ArrayList<>();//身边人

    public List<NewMainPageGoodsInfo.DataBean.ShopListBean> shoplist = new ArrayList<>();//首页商业推荐

    /**
     * Nothing here sets column_id or column_name, so callers must fill both before opening the
     * list page that reads them.
     */
    public String column_id = "";//从首页跳转到普通游列表页的column_id
    public String column_name = "";//从首页跳转到普通游列表页的column_name

    /**
     * Starts at 0 and is overwritten from the response on each successful load.
     */
    public int notice_flag = 0;

    public NewMainPageGoodsInfo.DataBean.OrderDoingBean doingBean = new NewMainPageGoodsInfo.DataBean.OrderDoingBean();//进行中的订单；

    private NewGoodsManager() {
    }

    public static NewGoodsManager getInstance() {
        if (goodsManager == null) {
            synchronized (NewGoodsManager.class) {
                if (goodsManager == null) {
                    goodsManager = new NewGoodsManager();
                }
            }
        }
        return goodsManager;
    }

    /**
     * A null body and a transport failure both show the same toast and call onNotify(false, 1,
     * ""). Success also uses code 1, so the boolean is what tells the outcomes apart.
     */
    public void initMainPageInfo(final NotifyListener notifyListener) {
        final NP_MainPageInfo np_mainPageInfo = new NP_MainPageInfo();
        np_mainPageInfo.doHttp(new Callback<NewMainPageGoodsInfo>() {
            @Override
            public void onResponse(Call<NewMainPageGoodsInfo> call, Response<NewMainPageGoodsInfo> response) {
                NewMainPageGoodsInfo newMainPageGoodsInfo = response.body();
                if (newMainPageGoodsInfo == null) {
                    App.getInstance().tos("暂无数据");
                    notifyListener.onNotify(false, 1, "");
                    return;
                }

                notice_flag = newMainPageGoodsInfo.data.notice_flag;

                // bannerImages is rebuilt from the new banner list, so both stay the same length.
                bannerListBeen = newMainPageGoodsInfo.data.banner_list;
                bannerImages.clear();

                for (int i = 0; i < bannerListBeen.size(); i++) {
                    bannerImages.add(bannerListBeen.get(i).pic_url);
                }
                // These lists are cleared and refilled element by element instead of being
                // reassigned, so any object holding one of these list references sees the new
                // contents.
                love_list.clear();
                for (int i = 0; i < newMainPageGoodsInfo.data.love_list.size(); i++) {
                    love_list.add(newMainPageGoodsInfo.data.love_list.get(i));
                }

                human_list.clear();
                for (int i = 0; i < newMainPageGoodsInfo.data.human_list.size(); i++) {
                    human_list.add(newMainPageGoodsInfo.data.human_list.get(i));
                }

                shoplist.clear();
                for (int i = 0; i < newMainPageGoodsInfo.data.shop_list.size(); i++) {
                    shoplist.add(newMainPageGoodsInfo.data.shop_list.get(i));
                }

                // The order in progress is replaced outright by the response's value before the
                // listener runs.
                doingBean = newMainPageGoodsInfo.data.order_doing;
                notifyListener.onNotify(true, 1, "");
            }

            @Override
            public void onFailure(Call<NewMainPageGoodsInfo> call, Throwable throwable) {
                App.getInstance().tos("暂无数据");
                notifyListener.onNotify(false, 1, "");
            }
        });
    }

    /**
     * The paging state for nearby shops lives in this object. The three methods that follow
     * forward to its getInfos, getMoreInfos and refreshInfos.
     */
    public ShopList_nearby nearby_shop = new ShopList_nearby();

    public void getNearby_shop(OnGetInfoList onGetInfoList) {
        this.nearby_shop.getInfos(onGetInfoList);
    }

    public void getMoreNearby_shop(OnGetInfoList onGetInfoList) {
        this.nearby_shop.getMoreInfos(onGetInfoList);
    }

    public void refreshNearby_shop(OnGetInfoList onGetInfoList) {
        this.nearby_shop.refreshInfos(onGetInfoList);
    }

    //*****************************************我的搜索******************************************
    public ShopList_search search_result_shop = new ShopList_search();

    public void getSearch_result_shop(OnGetInfoList onGetInfoList) {
        this.search_result_shop.getInfos(onGetInfoList);
    }

    public void getMoreSearch_result_shop(OnGetInfoList onGetInfoList) {
        this.search_result_shop.getMoreInfos(onGetInfoList);
    }

    public void refreshSearch_result_shop(OnGetInfoList onGetInfoList) {
        this.search_result_shop.refreshInfos(onGetInfoList);
    }

    /**
     * Both selection slots start as empty objects instead of null, so a reader that runs before
     * any selection gets defaults.
     */
    public Shop current_Shop = new Shop();

    public Goods current_Goods = new Goods();
}
