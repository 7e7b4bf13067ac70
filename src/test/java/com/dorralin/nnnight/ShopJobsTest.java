/*
 * Robolectric tests that drive the merchant list, a single shop, its goods and cart, collecting,
 * sharing and coupons against a test server whose in-memory store is seeded and inspected
 * directly. Each test arranges data in server.store or in the NewGoodsManager singleton, drives
 * real views with clicks, waits for asynchronous loads, and then asserts on both the screens and
 * the store. Most shop tests go through openShop, which copies a store shop into
 * NewGoodsManager.current_Shop before starting ShopActivity and waits until its first goods grid
 * and score are filled. The grid and cell helpers then locate goods cells by class index and
 * position.
 */
package com.dorralin.nnnight;

import static com.dorralin.nnnight.RentJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Store;
import com.dorralin.nnnight.Data.Goods.Bean.Goods;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Data.Person.Person;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.UI.Activity.Goods.CouponActivity;
import com.dorralin.nnnight.UI.Activity.Goods.Coupon_outActivity;
import com.dorralin.nnnight.UI.Activity.Goods.GoodShopActivity;
import com.dorralin.nnnight.UI.Activity.Goods.GoodsDetailsActivity;
import com.dorralin.nnnight.UI.Activity.Goods.NavigationActivity;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Activity.Goods.ShopSearchActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import com.dorralin.nnnight.UI.Activity.Order.SubmitOrderActivity;
import com.dorralin.nnnight.UI.Activity.Other.ListViewActivity;
import com.dorralin.nnnight.UI.Activity.Other.newListViewActivity;
import com.dorralin.nnnight.Utils.photo.ImagePagerActivity;
import com.dorralin.nnnight.Utils.SP.SpHelper;
import com.google.gson.Gson;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area C: the merchant list, a shop, its goods and cart, collecting, coupons. */
public class ShopJobsTest extends JobTest {

    // ---- searching the goods of one shop
    @Test
    public void shopSearchListsThatShopsGoodsAndOpensOne() {
        // The search is reached from shop 1's own search icon, so its results are that shop's
        // goods only.
        ShopSearchActivity search = shopSearch();
        enter(search, "包");
        RecyclerView goods = search.findViewById(R.id.rv_goods_list);
        waitFor(() -> goods.getChildCount() == 2);   // 洱海之声KTV's 小包 is another shop's
        assertEquals("小包（3小时）", text(goods.getChildAt(0), R.id.tv_shop_name));
        assertEquals("5-8人", text(goods.getChildAt(1), R.id.tv_distance));
        assertEquals("¥128.0", text(goods.getChildAt(1), R.id.tv_money));

        // Row 1 is the ¥128 room, which the checkout test shows is goods 102; opening it must
        // leave that id in NewGoodsManager.current_Goods.
        tap(goods, 1, 0);
        next(search, GoodsDetailsActivity.class);
        assertEquals("102", NewGoodsManager.getInstance().current_Goods.id);
        // The search screen finishes itself when it opens the details, so going back returns to
        // the shop.
        assertTrue(search.isFinishing());
    }

    @Test
    public void shopSearchWithoutTheServerFindsNothing() {
        ShopSearchActivity search = shopSearch();
        // Stopping the server before the search makes the request fail, and the screen answers
        // with the same toast it uses for an empty result.
        server.stop();
        enter(search, "包");
        waitForToast("木有搜到~");
    }

    // ---- the merchant list with its categories
    @Test
    public void merchantListShowsCategoriesAndShopsAndOpensAShop() {
        GoodShopActivity list = start(GoodShopActivity.class);
        RecyclerView shops = list.findViewById(R.id.rv_goodshop);
        // Waiting for more than two children makes sure the rows read and tapped below, up to
        // index 2, already exist.
        waitFor(() -> shops.getChildCount() > 2);
        AdapterView<?> columns = list.findViewById(R.id.gv_goodshop_class);
        // getCount counts the category adapter's items, not the views laid out so far.
        assertEquals(4, columns.getCount());
        assertEquals("KTV", ((TextView) columns.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());
        assertEquals("星光KTV", text(shops.getChildAt(1), R.id.tv_name));
        assertEquals("现场乐队每晚驻唱", text(shops.getChildAt(2), R.id.tv_introduce));

        // Row 2 is 蓝调酒吧, so the opened ShopActivity must carry that title.
        tap(shops, 2, 0);
        ShopActivity shop = next(list, ShopActivity.class);
        assertEquals("蓝调酒吧", text(shop, R.id.tv_title));
    }

    @Test
    public void merchantListAppendsTheNextPageAsItArrives() {
        // Ten clones of shop 2 are added, each with a fresh id and the names 新店6 to 新店15. The Gson
        // round trip gives every clone its own copy, so changing the id and name leaves shop 2
        // unchanged.
        Gson gson = new Gson();
        for (int i = 6; i <= 15; i++) {
            Store.Shop shop = gson.fromJson(gson.toJson(server.store.shop("2")), Store.Shop.class);
            shop.id = server.store.newId();
            shop.name = "新店" + i;
            server.store.shops.add(shop);
        }
        // The list is opened from the home tab's shop entry, as a user reaches it, and not started
        // directly.
        MainActivity main = mainTab(R.id.tv_tab_home);
        click(main, R.id.ll_main_shop);
        RecyclerView shops = next(main, GoodShopActivity.class).findViewById(R.id.rv_goodshop);
        waitFor(() -> shops.getChildCount() > 2);
        List<?> all = nextPage(shops);
        // With the seeded shops plus the ten clones, all pages together give 15 rows. Index 10 is
        // the eleventh row, 新店11, which shows that the second page is appended after the first and
        // does not replace it.
        assertEquals(15, all.size());
        assertEquals("新店11", ((Shop) all.get(10)).name);
    }

    // ---- one category's shops, in the selected city (昆明市 when none is selected)
    @Test
    public void categoryListsItsShopsInTheCity() {
        GoodShopActivity list = start(GoodShopActivity.class);
        AdapterView<?> columns = list.findViewById(R.id.gv_goodshop_class);
        // performItemClick needs the cell view, so the test waits until all four category cells
        // are laid out.
        waitFor(() -> columns.getChildCount() == 4);
        // Column 0 is the KTV category, whose title the next screen must show.
        columns.performItemClick(columns.getChildAt(0), 0, 0);
        newListViewActivity category = next(list, newListViewActivity.class);
        assertEquals("KTV", text(category, R.id.tv_title));
        RecyclerView shops = category.findViewById(R.id.rv_goodshop);
        waitFor(() -> shops.getChildCount() > 0);
        assertEquals(1, shops.getAdapter().getItemCount());   // 洱海之声KTV is in 大理市
        tap(shops, 0, 0);
        assertEquals("星光KTV", text(next(category, ShopActivity.class), R.id.tv_title));
    }

    // ---- a shop's goods by class, the coupon strip, and the more/less toggle
    @Test
    public void shopShowsItsGoodsByClassWithItsCoupon() {
        // Shop 1 is 星光KTV, with two goods classes and a coupon.
        ShopActivity shop = openShop("1");
        ViewGroup classes = shop.findViewById(R.id.ll_coyc_list);
        assertEquals(2, classes.getChildCount());
        assertEquals("包房", text(classes.getChildAt(0), R.id.tv_goods_class));
        assertEquals("酒水", text(classes.getChildAt(1), R.id.tv_goods_class));
        // cell(shop, 1, 1) is the second goods cell of the second class, 酒水.
        View cell = cell(shop, 1, 1);
        assertEquals("水果拼盘", text(cell, R.id.tv_shop_name));
        assertEquals("¥38.0", text(cell, R.id.tv_money));
        // The coupon strip shows the shop's coupon: ¥10 off when spending at least 100.
        assertTrue(shop.findViewById(R.id.rl_yhq).isShown());
        assertEquals("¥10.0", text(shop, R.id.tv_money));
        assertEquals("满100.0可用", text(shop, R.id.tv_coup_info));

        // The toggle is tapped twice. Afterwards the block's height is back to its starting value
        // while the label reads 点击收起, and the assertions pin both.
        View block = classes.getChildAt(0);
        int height = block.getLayoutParams().height;
        TextView more = block.findViewById(R.id.tv_bottom);
        more.performClick();
        more.performClick();
        assertEquals("点击收起", more.getText().toString());
        assertEquals(height, block.getLayoutParams().height);
    }

    // ---- the shop's information, its photos and the way there
    @Test
    public void shopInfoShowsDetailsPhotosAndCollectState() {
        logIn("13900000001");
        // The collect row is seeded before the shop opens, so the shop must load in its collected
        // state; the wait is on the manager's isCollected flag.
        collect("1001", "1");
        ShopActivity shop = openShop("1");
        waitFor(() -> NewGoodsManager.getInstance().current_Shop.isCollected);
        // ShopActivity.like is a static view, so its heart icon is read without a view lookup and
        // compared by the resource it was created from.
        assertEquals(R.mipmap.collect_merchant_4, shadowOf(ShopActivity.like.getDrawable()).getCreatedFromResId());
        assertEquals("4.6", text(shop, R.id.tv_score));
        assertEquals("地址:昆明市五华区南屏街88号", text(shop, R.id.tv_shop_address));
        assertEquals("营业时间:12:00-02:00", text(shop, R.id.tv_shop_opentime));
        assertEquals("周一至周四欢唱半价", text(shop, R.id.tv_active));

        AdapterView<?> photos = shop.findViewById(R.id.gv_fact);
        assertEquals(2, photos.getCount());
        // Tapping photo 1 of 2 opens the pager on the same photo: 2 pages, current item 1.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        ViewPager pager = next(shop, ImagePagerActivity.class).findViewById(R.id.vp_image);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        click(shop, R.id.iv_static_map);
        // The static map opens a popup of map apps, taken here as the application's latest popup
        // window.
        PopupWindow apps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(apps.getContentView(), R.id.bt_gaode);
        // No Gaode map app is installed under Robolectric, so choosing it shows a toast and sends
        // the user to its market page.
        assertEquals("你尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(shop).getNextStartedActivity().getDataString());
        assertFalse(apps.isShowing());

        // Tapping the address opens the in-app navigation screen instead.
        click(shop, R.id.tv_shop_address);
        next(shop, NavigationActivity.class);
    }

    // ---- collecting and uncollecting a shop
    @Test
    public void heartCollectsAndUncollectsTheShop() {
        logIn("13900000001");
        ShopActivity shop = openShop("2");
        // The first tap adds one collect row and swaps in icon collect_merchant_4. The second tap
        // removes the row and shows collect_merchant_3 again.
        click(shop, R.id.iv_like);
        waitForToast("关注成功");
        assertEquals(1, server.store.collects.size());
        assertEquals(R.mipmap.collect_merchant_4, shadowOf(ShopActivity.like.getDrawable()).getCreatedFromResId());
        click(shop, R.id.iv_like);
        waitForToast("取消关注成功");
        assertTrue(server.store.collects.isEmpty());
        assertEquals(R.mipmap.collect_merchant_3, shadowOf(ShopActivity.like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectingNeedsALiveSession() {
        // A guest tapping the heart is sent to the login screen.
        ShopActivity shop = openShop("2");
        click(shop, R.id.iv_like);
        next(shop, LoginActivity.class);

        logIn("13900000001");
        // Changing the user's token in the store makes the app's saved session stale. The request
        // is then refused, the local person info is cleared, and no collect row is written.
        server.store.user("1001").token = "elsewhere";
        click(shop, R.id.iv_like);
        waitForToast("该账户已在其他设备登录,请重新登录");
        assertFalse(PersonManager.getInstance().isHavePersonInfo());
        assertTrue(server.store.collects.isEmpty());
    }

    // ---- calling the shop
    @Test
    public void callOpensTheDialerForAUserOnly() {
        // A guest tapping call gets the login toast and the login screen; no dialer is involved.
        ShopActivity shop = openShop("1");
        click(shop, R.id.iv_call);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(shop, LoginActivity.class);

        logIn("13900000001");
        click(shop, R.id.iv_call);
        // Without CALL_PHONE the first tap only asks for the permission and starts no dial intent.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(shop).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_DIAL, shadowOf(shop).getNextStartedActivity().getAction());
        // Once the permission is granted, a tap dials the shop's phone number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(shop, R.id.iv_call);
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000101", dial.getDataString());
    }

    // ---- sharing the shop
    @Test
    public void shareHandsTheShopLinkToTheChooser() {
        ShopActivity shop = openShop("3");
        click(shop, R.id.iv_share);
        // Sharing starts a chooser that wraps the send intent; the shop's name is the subject and
        // its link with id=3 is in the text.
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("趣玩桌游吧", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/shop_php/Admin/User/shop_list?id=3"));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    // ---- goods details, then into the cart
    @Test
    public void goodsDetailsShowTheNoticeAndAddToTheCart() {
        ShopActivity shop = openShop("1");
        // Cell 1 of the room class is 中包, goods 102 at ¥128.
        AdapterView<?> rooms = grid(shop, 0);
        rooms.performItemClick(cell(shop, 0, 1), 1, 1);
        GoodsDetailsActivity details = next(shop, GoodsDetailsActivity.class);
        // The details load asynchronously, so the test waits on the price before checking the
        // other fields.
        waitFor(() -> text(details, R.id.tv_price).equals("¥128.0"));
        assertEquals("中包（3小时）", text(details, R.id.tv_title));
        assertEquals("5-8人", text(details, R.id.jieshao));
        assertEquals("提前1天预约", text(details, R.id.tv_minday));
        assertEquals("12:00-02:00可用", text(details, R.id.tv_time));
        assertEquals("不与其他优惠同享", text(details, R.id.tv_role));

        // Adding to the cart closes the details. The count on the shop's cell becomes 1 and the
        // total becomes 128.0.
        click(details, R.id.btn_add_shopcar);
        assertTrue(details.isFinishing());
        assertEquals("1", text(cell(shop, 0, 1), R.id.tv_count));
        assertEquals("128.0", text(shop, R.id.tv_all_money));
    }

    @Test
    public void goodsNoticeOfOnePartIsShownAsTheRule() {
        // The goods id is set directly, with no shop opened first. Goods 103's notice fills only
        // the usage rule, so tv_role gets the rule text and tv_minday stays empty.
        NewGoodsManager.getInstance().current_Goods.id = "103";
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_role).equals("使用规则: 到店出示订单即可"));
        assertEquals("", text(details, R.id.tv_minday));
    }

    // ---- the cart on the goods cells and in its dialog
    @Test
    public void cartAddsRemovesAndClears() {
        ShopActivity shop = openShop("1");
        // Cell (0,0) is 小包 at 88 and cell (1,0) is 啤酒套餐 at 68; one reduce takes the total from 224
        // to 224 − 68 = 156.
        click(cell(shop, 0, 0), R.id.iv_add);
        click(cell(shop, 1, 0), R.id.iv_add);
        click(cell(shop, 1, 0), R.id.iv_add);
        assertEquals("224.0", text(shop, R.id.tv_all_money));   // 88 + 2 × 68
        click(cell(shop, 1, 0), R.id.iv_reduce);
        assertEquals("156.0", text(shop, R.id.tv_all_money));

        click(shop, R.id.iv_shop_car);
        // The cart dialog appears asynchronously, so the test waits until it exists and is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cart = ShadowDialog.getLatestDialog();
        ListView rows = cart.findViewById(R.id.lv_select_goods);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("小包（3小时）", text(rows.getChildAt(0), R.id.tv_text));
        assertEquals("啤酒套餐", text(rows.getChildAt(1), R.id.tv_text));
        // A single click on clear only shows a hint; the long click empties select_goods and
        // resets the total to 0.0.
        cart.findViewById(R.id.tv_clear).performClick();
        assertEquals("长按清空", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.tv_clear).performLongClick();
        assertEquals("0.0", text(shop, R.id.tv_all_money));
        assertTrue(NewGoodsManager.getInstance().current_Shop.select_goods.isEmpty());
    }

    @Test
    public void checkoutNeedsGoodsARoomAndALogin() {
        // Checkout refuses in this order: an empty cart, then a cart without a room, then a guest.
        ShopActivity shop = openShop("1");
        click(shop, R.id.tv_pay);
        assertEquals("你还没有选择任何商品噢~", ShadowToast.getTextOfLatestToast());
        // 啤酒套餐 is in class 1 and is not a room, so this cart still fails the room rule.
        click(cell(shop, 1, 0), R.id.iv_add);
        click(shop, R.id.tv_pay);
        assertEquals("商家要求必须选择一间包房噢~", ShadowToast.getTextOfLatestToast());
        // Adding 中包 from the room class satisfies the room rule, leaving only the login check.
        click(cell(shop, 0, 1), R.id.iv_add);
        click(shop, R.id.tv_pay);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(shop, LoginActivity.class);

        logIn("13900000001");
        click(shop, R.id.tv_pay);
        SubmitOrderActivity order = next(shop, SubmitOrderActivity.class);
        assertEquals("星光KTV", text(order, R.id.tv_shop_name));
        List<Goods> cart = NewGoodsManager.getInstance().current_Shop.select_goods;
        assertEquals(2, cart.size());
        // The cart keeps the order in which goods were added: 103 (啤酒套餐, 68), then 102 (中包, 128)
        // once. The total is 68 + 128 = 196.
        assertEquals("103", cart.get(0).id);
        assertEquals("102", cart.get(1).id);
        assertEquals(1, cart.get(1).select_times);
        assertEquals(196f, NewGoodsManager.getInstance().current_Shop.getSelectMoney(), 0.001f);
    }

    // ---- receiving the shop's coupon
    @Test
    public void receiveTakesTheCouponOnce() {
        logIn("13900000002");
        ShopActivity shop = openShop("2");
        // User 1002 takes shop 2's coupon. The store gains a user coupon for template 2 with
        // status 1, and the strip is hidden.
        click(shop, R.id.tv_get_coup);
        waitForToast("领取成功！");
        assertFalse(shop.findViewById(R.id.rl_yhq).isShown());
        Store.UserCoupon taken = server.store.userCoupons.get(0);
        assertEquals("1002", taken.user);
        assertEquals("2", taken.coupon_id);
        assertEquals(1, taken.status);

        // A fresh open of shop 2 also hides the strip, so the taken state does not depend on the
        // earlier screen.
        assertFalse(openShop("2").findViewById(R.id.rl_yhq).isShown());
    }

    @Test
    public void receiveRefusesAGuestAndASecondTake() {
        ShopActivity shop = openShop("2");
        // A guest is refused with the login toast, and the strip stays visible.
        click(shop, R.id.tv_get_coup);
        waitForToast("请先登录");
        assertTrue(shop.findViewById(R.id.rl_yhq).isShown());

        logIn("13900000002");
        // Both taps are sent before waiting. The second one is answered with the already-taken
        // toast, and the store still holds only one user coupon.
        click(shop, R.id.tv_get_coup);
        click(shop, R.id.tv_get_coup);
        waitFor(() -> ShadowToast.showedToast("领取成功！") && ShadowToast.showedToast("你已经领取过该优惠券"));
        assertEquals(1, server.store.userCoupons.size());
    }

    // ---- my collected shops
    @Test
    public void myCollectedShopsListNewestFirstAndOpen() {
        logIn("13900000001");
        // Shop 4 (滇味小馆) is collected before shop 2 (蓝调酒吧), and the list shows 蓝调酒吧 first, which
        // proves newest-first order.
        collect("1001", "4");
        collect("1001", "2");
        MainActivity main = mainTab(R.id.tv_tab_my);
        click(main, R.id.tv_collect);
        ListViewActivity list = next(main, ListViewActivity.class);
        assertEquals("我的收藏", text(list, R.id.tv_title));
        ListView shops = list.findViewById(R.id.lv_listView);
        waitFor(() -> shops.getChildCount() == 2);
        assertEquals("蓝调酒吧", text(shops.getChildAt(0), R.id.tv_name));
        assertEquals("滇味小馆", text(shops.getChildAt(1), R.id.tv_name));
        shops.getChildAt(1).performClick();
        ShopActivity shop = next(main, ShopActivity.class);
        assertEquals("滇味小馆", text(shop, R.id.tv_title));
        waitFor(() -> grid(shop, 0) != null && grid(shop, 0).getChildCount() > 0);   // its goods and coupons are in the listed shop now
        // After the shop opens, the person is saved locally. The stored copy under
        // sp_person_key1001 must hold both collected shops.
        PersonManager.getInstance().savePersonInfoLocal();   // and the person is stored with it
        Person stored = (Person) SpHelper.getInstance().readObject("nnniget_sp_db", "sp_person_key1001");
        assertEquals(2, stored.user_shopList_collection.infos.size());
    }

    // ---- my coupons, current and history
    @Test
    public void myCouponsSplitCurrentFromUsedAndExpired() {
        logIn("13900000001");
        // Template 1 is current (status 1, future expiry). Template 2 has status 2, and template 4
        // has a past expiry. Only the first belongs on the current list; the other two go to
        // history.
        coupon("1", 1, "2099-01-01 00:00:00");
        coupon("2", 2, "2099-01-01 00:00:00");
        coupon("4", 1, "2001-01-01 00:00:00");
        MainActivity main = mainTab(R.id.tv_tab_my);
        click(main, R.id.tv_coupon);
        CouponActivity current = next(main, CouponActivity.class);
        ListView rows = current.findViewById(R.id.lv_coupon);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("星光KTV满100减10", text(rows.getChildAt(0), R.id.tv_coupon_title));
        assertEquals("¥10.0", text(rows.getChildAt(0), R.id.tv_coupon_price));
        assertEquals("满¥100.0减", text(rows.getChildAt(0), R.id.tv_coupon_minprice));
        // The expiry is shown with the 至 prefix and the full time string.
        assertEquals("至2099-01-01 00:00:00", text(rows.getChildAt(0), R.id.tv_coupon_time));

        click(current, R.id.tv_history);
        Coupon_outActivity history = next(current, Coupon_outActivity.class);
        assertEquals("历史优惠券", text(history, R.id.tv_title));
        ListView old = history.findViewById(R.id.lv_coupon);
        waitFor(() -> old.getChildCount() == 2);
        // History lists the expired 滇味小馆 coupon first, with the overdue icon, and the used coupon
        // second, with the used icon.
        assertEquals("滇味小馆满100减15", text(old.getChildAt(0), R.id.tv_coupon_title));
        assertEquals(R.mipmap.coupon_overdue_icon, shadowOf(((android.widget.ImageView) old.getChildAt(0).findViewById(R.id.iv_coupon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.coupon_used_icon, shadowOf(((android.widget.ImageView) old.getChildAt(1).findViewById(R.id.iv_coupon)).getDrawable()).getCreatedFromResId());
    }

    // ---- helpers

    /** ShopActivity for a seeded shop, handed over as a shop list row hands it (NewGoodsManager.current_Shop). */
    private ShopActivity openShop(String id) {
        // The Gson round trip turns the store's Store.Shop into the app's Shop bean, the form a
        // shop list row leaves in current_Shop.
        Gson gson = new Gson();
        NewGoodsManager.getInstance().current_Shop = gson.fromJson(gson.toJson(server.store.shop(id)), Shop.class);
        ShopActivity shop = start(ShopActivity.class);
        // Only class 0's grid and the score are awaited; callers that need other classes rely on
        // them being laid out by then.
        waitFor(() -> grid(shop, 0) != null && grid(shop, 0).getChildCount() > 0
                && !text(shop, R.id.tv_score).isEmpty());
        return shop;
    }

    /** The search screen of shop 1, from its search icon. */
    private ShopSearchActivity shopSearch() {
        ShopActivity shop = openShop("1");
        click(shop, R.id.iv_search);
        return next(shop, ShopSearchActivity.class);
    }

    /** Types the keyword and presses Enter. */
    private static void enter(Activity search, String keyword) {
        type(search, R.id.et_search, keyword);
        // Only an Enter key-down event is sent; that alone starts the search.
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static AdapterView<?> grid(Activity shop, int goodsClass) {
        ViewGroup classes = shop.findViewById(R.id.ll_coyc_list);
        // Returns null while the class block is not laid out yet, so polling conditions check for
        // null before using the grid.
        return classes.getChildCount() > goodsClass ? classes.getChildAt(goodsClass).findViewById(R.id.gv_goods) : null;
    }

    private static View cell(Activity shop, int goodsClass, int position) {
        // There is no null check here, so it must only be called once the requested class's grid
        // exists.
        return grid(shop, goodsClass).getChildAt(position);
    }

    private void collect(String user, String shop) {
        // Only the user and shop ids are set on the new collect row.
        Store.Collect c = new Store.Collect();
        c.user = user;
        c.shop_id = shop;
        server.store.collects.add(c);
    }

    private void coupon(String template, int status, String expires) {
        // Each seeded coupon gets a fresh id and belongs to user 1001. Its status and expiry
        // decide whether it shows as current or history.
        Store.UserCoupon c = new Store.UserCoupon();
        c.id = server.store.newId();
        c.user = "1001";
        c.coupon_id = template;
        c.create_time = "2000-01-01 00:00:00";
        c.expire_time = expires;
        c.status = status;
        server.store.userCoupons.add(c);
    }

}
