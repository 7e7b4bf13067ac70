/*
 * Drives the goods-order screens against the test server's store, from the shop's cart through
 * checkout, coupons and payment to the order list and details. `openShop` loads a seed shop and
 * `checkout` adds two goods and opens the order screen. `placeOrder` submits that screen and
 * returns the new store record. It also keeps the screen in `checkoutScreen`, which the payment
 * test waits on. `orders`, `row` and `details` reach a status tab of the order list through the
 * static `OrderListActivity.currentP` and wait for the server's rows. `coupon` and `template` add
 * records straight into the store; all sums there are in cents.
 */
package com.dorralin.nnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import backend.Store;
import com.dorralin.nnnight.Data.Goods.Bean.Shop;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.UI.Activity.Goods.PayActivity;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Activity.Order.CanUseActivity;
import com.dorralin.nnnight.UI.Activity.Order.CommentActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderInfoActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderListActivity;
import com.dorralin.nnnight.UI.Activity.Order.SubmitOrderActivity;
import com.dorralin.nnnight.UI.Fragment.Order.OrderFragment;
import com.dorralin.nnnight.UI.Fragment.MainPage.MyFragment;
import com.dorralin.nnnight.UI.View.StarBar;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Area D: checking out the cart, coupons for the order, paying, and the goods orders with their actions. */
public class OrderJobsTest extends JobTest {
    /** The order screen of the last placeOrder. */
    private SubmitOrderActivity checkoutScreen;
    /**
     * Phone of user 1004, whose seed orders are the ones the list, use, refund, rate, add and
     * delete tests act on.
     */
    private static final String SEED = "13900000004";   // 晴天, with the seed's goods orders

    // ---- the cart goes to the order screen, which picks the coupon and submits the order
    @Test
    public void checkoutPicksTheCouponAndSubmitsTheOrder() {
        logIn("13900000001");
        // Coupon template "1" gives ¥10 off, as the checkout figures below show.
        Store.UserCoupon coupon = coupon("1");
        SubmitOrderActivity checkout = checkout(openShop("1"));
        // The order screen picks a coupon on its own once the coupons arrive, so the test waits
        // for the discount text.
        waitFor(() -> text(checkout, R.id.tv_coupon_price).equals("-¥10.0"));
        // The room ¥128 plus the beer set ¥68 gives ¥196; less the ¥10 coupon leaves ¥186 to pay.
        assertEquals("总计：¥196.0", text(checkout, R.id.tv_total));
        assertEquals("优惠：¥10.0", text(checkout, R.id.tv_discount));
        assertEquals("¥186.0", text(checkout, R.id.tv_pay_price));
        ListView goods = checkout.findViewById(R.id.lv_goods);
        assertEquals("中包（3小时）", text(goods.getChildAt(0), R.id.tv_goods_name));
        assertEquals("x1", text(goods.getChildAt(1), R.id.tv_goods_num));

        click(checkout, R.id.btn_submit_order);
        PayActivity pay = await(checkout, PayActivity.class);
        assertEquals("¥186.0", text(pay, R.id.tv_price));
        assertEquals("星光KTV", text(pay, R.id.tv_shop_ind));
        // The store keeps cents: 19600 before the coupon, 18600 after. Status "0" is unpaid, and
        // the coupon's status goes from 1 to 2 once it is used.
        Store.GoodsOrder order = last();
        assertEquals("0", order.status);
        assertEquals(19600, order.total);
        assertEquals(18600, order.real_price);
        assertEquals(2, order.items.size());
        assertEquals(2, coupon.status);
    }

    // ---- another of my coupons for the order
    @Test
    public void chosenCouponReplacesThePickedOneIfTheOrderReachesIt() {
        logIn("13900000001");
        Store.UserCoupon ten = coupon("1");
        // Adds a 150-off-20 coupon and a 300-off-50 coupon next to the ¥10 one.
        Store.UserCoupon twenty = coupon(template(15000, 2000));
        coupon(template(30000, 5000));
        SubmitOrderActivity checkout = checkout(openShop("1"));
        waitFor(() -> text(checkout, R.id.tv_coupon_price).equals("-¥20.0"));   // the limit closest below ¥196
        click(checkout, R.id.rl_coupon);
        CanUseActivity choose = next(checkout, CanUseActivity.class);
        ListView rows = choose.findViewById(R.id.lv_coupon);
        // All three coupons are listed, the 300 limit last.
        assertEquals(3, rows.getChildCount());
        assertEquals("满¥300.0减", text(rows.getChildAt(2), R.id.tv_coupon_minprice));
        // The ¥300 limit is above the ¥196 cart, so choosing it shows a toast and the list stays
        // open.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals("您的订单未达到满减金额", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(choose.isFinishing());
        // The list's result is handed back to the order screen by hand, as the system would on
        // return.
        shadowOf(checkout).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("-¥10", text(checkout, R.id.tv_coupon_price));
        assertEquals("¥186.0", text(checkout, R.id.tv_pay_price));
        click(checkout, R.id.btn_submit_order);
        await(checkout, PayActivity.class);
        // Only the chosen ¥10 coupon (1000 cents) is used; the auto-picked ¥20 one stays at status
        // 1.
        assertEquals(1000, last().coupon_price);
        assertEquals(2, ten.status);
        assertEquals(1, twenty.status);
    }

    @Test
    public void aLimitWithCentsAboveTheCartIsNotPicked() {
        logIn("13900000001");
        // The limit 19650 is 50 cents above the cart's 19600, so no coupon can be picked.
        coupon(template(19650, 1000));   // ¥196.50, the cart ¥196
        SubmitOrderActivity checkout = checkout(openShop("1"));
        waitFor(() -> text(checkout, R.id.tv_coupon_price).equals("暂无优惠券"));
        click(checkout, R.id.btn_submit_order);
        await(checkout, PayActivity.class);
        assertEquals(19600, last().real_price);
    }

    @Test
    public void aCouponServesOneOrderOnly() {
        logIn("13900000001");
        coupon("1");
        SubmitOrderActivity checkout = checkout(openShop("1"));
        waitFor(() -> text(checkout, R.id.tv_coupon_price).equals("-¥10.0"));
        click(checkout, R.id.btn_submit_order);
        await(checkout, PayActivity.class);
        // The same screen submits again with the coupon it already spent, and the server refuses
        // it.
        click(checkout, R.id.btn_submit_order);
        waitForToast("优惠券不可用");
        assertEquals(5, server.store.orders.size());   // the seed's 4 and this one
        // A fresh checkout finds no usable coupon left.
        SubmitOrderActivity again = checkout(openShop("1"));
        waitFor(() -> text(again, R.id.tv_coupon_price).equals("暂无优惠券"));
    }

    // ---- paying; the payment services answer unpaid here
    @Test
    public void payNeedsAMethodAndLeavesTheOrderUnpaid() {
        logIn("13900000001");
        Store.GoodsOrder order = placeOrder();
        // The pay screen is awaited from the order screen that `placeOrder` kept.
        PayActivity pay = await(checkoutScreen, PayActivity.class);
        waitFor(() -> !text(pay, R.id.tv_time4).isEmpty());
        // The four digit views make up a 30-minute countdown that already shows 29:59.
        assertEquals("29:59", text(pay, R.id.tv_time1) + text(pay, R.id.tv_time2) + ":" + text(pay, R.id.tv_time3) + text(pay, R.id.tv_time4));
        // Paying with no method checked is stopped before any request.
        click(pay, R.id.btn_pay);
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());

        // The test services refuse each method: Alipay fails and UnionPay is unsupported, and the
        // pay button stays usable after each.
        click(pay, R.id.cb_ali);
        click(pay, R.id.btn_pay);
        waitForToast("支付失败");
        click(pay, R.id.cb_yl);
        click(pay, R.id.btn_pay);
        waitForToast("暂不支持该支付方式");
        assertTrue(pay.findViewById(R.id.btn_pay).isClickable());   // another method can be tried
        click(pay, R.id.cb_wx);
        // Checking WeChat unchecks UnionPay, so only one method is on at a time.
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_yl)).isChecked());
        click(pay, R.id.btn_pay);
        waitFor(() -> pay.findViewById(R.id.btn_pay).isClickable());
        // After every attempt the order is still unpaid, and the pay screen opened nothing.
        assertEquals("0", order.status);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    // ---- my orders by status, from the 我的 tab
    @Test
    public void myOrdersListEachStatusUnderItsTab() {
        logIn("13900000001");
        placeOrder();
        // The second order is marked paid straight in the store, so the two tabs each get one.
        placeOrder().status = "1";
        FragmentActivity main = myTab();
        // The unpaid entry of the 我的 tab opens the list on page 1.
        click(main, R.id.tv_obligation);
        OrderListActivity list = next(main, OrderListActivity.class);
        assertEquals(1, ((ViewPager) list.findViewById(R.id.vp_pager)).getCurrentItem());
        View unpaid = row(list, 1, 0);
        assertEquals("星光KTV", text(unpaid, R.id.tv_shop_name));
        assertTrue(text(unpaid, R.id.tv_info).startsWith("下单时间20"));
        assertEquals("¥196.0", text(unpaid, R.id.tv_money));
        assertEquals("待付款", text(unpaid, R.id.tv_distance));
        assertEquals("立即付款", text(unpaid, R.id.bt_bt_left));
        assertEquals("取消订单", text(unpaid, R.id.bt_bt));
        View paid = row(list, 0, 0);
        assertEquals("待使用", text(paid, R.id.tv_distance));
        assertEquals("立即使用", text(paid, R.id.bt_bt_left));
        assertEquals("申请退款", text(paid, R.id.bt_bt));
        // Tab 0 lists both orders, the paid one first.
        assertEquals(2, ((ListView) tab(list, 0).findViewById(R.id.lv_listView)).getCount());
        // Tab 3 has no orders and shows its empty view.
        waitFor(() -> tab(list, 3).findViewById(R.id.ll_noOrder).isShown());
    }

    // ---- an order's details; 立即付款 goes on to pay it
    @Test
    public void orderDetailsShowGoodsAmountsAndPayWay() {
        logIn("13900000001");
        coupon("1");
        Store.GoodsOrder order = placeOrder();
        // The unpaid tab's 立即付款 button opens the order's details, where the same action sits on
        // `bt_bt`.
        OrderInfoActivity info = details(1, R.id.bt_bt_left);
        assertEquals("订单编号： " + order.oid, text(info, R.id.tv_order_id));
        assertEquals("订单时间： " + order.create_date, text(info, R.id.tv_order_time));
        assertEquals("星光KTV的订单", text(info, R.id.tv_title));
        ListView goods = info.findViewById(R.id.lv_goods);
        assertEquals("中包（3小时）", text(goods.getChildAt(0), R.id.tv_goods_name));
        assertEquals("¥68.0", text(goods.getChildAt(1), R.id.tv_goods_price));
        assertEquals("总计:¥196.0", text(info, R.id.tv_total));
        assertEquals("优惠：¥10.0", text(info, R.id.tv_discount));
        assertEquals("¥186.0", text(info, R.id.tv_pay_price1));
        // The details show the same ¥196 less ¥10 as the order screen, and that the order is
        // unpaid.
        assertEquals("支付状态: 未付款", text(info, R.id.tv_order_pay_way));

        assertEquals("立即付款", text(info, R.id.bt_bt));
        click(info, R.id.bt_bt);
        assertEquals("¥186.0", text(next(info, PayActivity.class), R.id.tv_price));
    }

    // ---- cancelling an unpaid order; the list comes back empty, and shows the next order
    @Test
    public void cancelRemovesTheUnpaidOrderFromTheList() {
        logIn("13900000001");
        Store.GoodsOrder order = placeOrder();
        // Set before the list is built, since the list reads which tab to open from this static
        // field.
        OrderListActivity.currentP = 1;
        ActivityController<OrderListActivity> list = Robolectric.buildActivity(OrderListActivity.class).setup();
        row(list.get(), 1, 0).findViewById(R.id.bt_bt).performClick();
        // The list is paused while the details are in front, so resuming it later reloads its
        // tabs.
        OrderInfoActivity info = next(list.pause().get(), OrderInfoActivity.class);
        assertEquals("取消订单", text(info, R.id.bt_bt));
        click(info, R.id.bt_bt);
        waitForToast("取消成功");
        assertTrue(info.isFinishing());
        assertFalse(server.store.orders.contains(order));
        // After the cancel, resuming reloads the unpaid tab, which is now empty.
        list.resume();
        waitFor(() -> tab(list.get(), 1).findViewById(R.id.ll_noOrder).isShown());

        placeOrder();
        // A pause and resume shows the next order placed, replacing the empty view.
        list.pause().resume();
        waitFor(() -> tab(list.get(), 1).findViewById(R.id.lv_listView).isShown());
        assertEquals("待付款", text(row(list.get(), 1, 0), R.id.tv_distance));
    }

    // ---- using a paid order
    @Test
    public void useShowsTheOrderCode() {
        logIn(SEED);
        // Tab 2 holds 1004's paid order; using it shows the order code 3 in a toast.
        OrderInfoActivity info = details(2, R.id.bt_bt_left);
        assertEquals("立即使用", text(info, R.id.bt_bt));
        click(info, R.id.bt_bt);
        assertEquals("订单码：3", ShadowToast.getTextOfLatestToast());
    }

    // ---- a refund, once a bank card is bound
    @Test
    public void refundNeedsABankCardAndWaitsForTheRefund() {
        logIn(SEED);
        // Seed order 3 is paid, status "1".
        Store.GoodsOrder order = seed("3");
        OrderInfoActivity info = details(2, R.id.bt_bt);
        click(info, R.id.bt_bt);
        // Without a bound bank card the refund is refused, and the status stays "1".
        assertEquals("请先为当前账号绑定银行卡，我们才能将将款项退还给您", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order.status);

        // Binds a card on the local person, after which the same button files the refund.
        PersonManager.getInstance().BandCard();
        click(info, R.id.bt_bt);
        waitForToast("申请成功");
        // Status "4" means waiting for the refund, and the order moves to tab 4.
        assertEquals("4", order.status);
        assertEquals("等待退款", text(row(orders(4), 4, 0), R.id.tv_distance));
    }

    // ---- rating a confirmed order
    @Test
    public void rateScoresEachItemAndFinishesTheOrder() {
        logIn(SEED);
        // Seed order 2 is confirmed and listed under tab 3.
        Store.GoodsOrder order = seed("2");
        OrderInfoActivity info = details(3, R.id.bt_bt);
        assertEquals("评论订单", text(info, R.id.bt_bt));
        click(info, R.id.bt_bt);
        CommentActivity comment = next(info, CommentActivity.class);
        ListView items = comment.findViewById(R.id.lv_list);
        waitFor(() -> items.getChildCount() == 2);
        assertEquals("星光KTV", text(comment, R.id.tv_shop_name));
        // Thumbs up stores "1" and thumbs down "0" on each item, with the star mark stored as the
        // order's score.
        click(items.getChildAt(0), R.id.iv_good);
        click(items.getChildAt(1), R.id.iv_bad);
        ((StarBar) comment.findViewById(R.id.starbar)).setStarMark(4.5f);
        click(comment, R.id.bt_1);
        waitForToast("评价成功！感谢您的支持");
        assertTrue(comment.isFinishing());
        // Rating moves the order to status "11".
        assertEquals("11", order.status);
        assertEquals("4.5", order.score);
        assertEquals("1", order.items.get(0).score);
        assertEquals("0", order.items.get(1).score);
    }

    // ---- adding to a confirmed order, reordering a finished one
    @Test
    public void addToOrderGrowsTheSameOrderAndReorderStartsANewOne() {
        logIn(SEED);
        Store.GoodsOrder order = seed("2");
        OrderInfoActivity info = details(3, R.id.bt_bt_left);
        assertEquals("追加订单", text(info, R.id.bt_bt));
        click(info, R.id.bt_bt);
        ShopActivity shop = next(info, ShopActivity.class);
        assertEquals("星光KTV", text(shop, R.id.tv_title));
        // The shop is opened with the order's oid, so the cart goes into that order instead of a
        // new one.
        assertEquals(order.oid, NewGoodsManager.getInstance().current_Shop.oid);
        waitFor(() -> cell(shop, 1, 0) != null);
        SubmitOrderActivity checkout = checkout(shop);
        click(checkout, R.id.btn_submit_order);
        assertEquals("¥196.0", text(await(checkout, PayActivity.class), R.id.tv_price));
        // No order was added: the two new goods joined order 2, doubling its 19600 to 39200 and
        // making it unpaid again.
        assertEquals(4, server.store.orders.size());
        assertEquals(4, order.items.size());
        assertEquals(39200, order.real_price);
        assertEquals("0", order.status);

        info = details(0, R.id.bt_bt);   // order 4, finished
        assertEquals("再来一单", text(info, R.id.bt_bt));
        click(info, R.id.bt_bt);
        next(info, ShopActivity.class);
        // Reordering opens shop 3 with an empty oid, so the next checkout makes a new order.
        assertEquals("3", NewGoodsManager.getInstance().current_Shop.id);
        assertEquals("", NewGoodsManager.getInstance().current_Shop.oid);
    }

    // ---- deleting a finished order
    @Test
    public void deleteRemovesTheFinishedOrder() {
        logIn(SEED);
        // Seed order 4 is finished and can be deleted.
        Store.GoodsOrder order = seed("4");
        OrderInfoActivity info = details(0, R.id.bt_bt_left);
        assertEquals("删除订单", text(info, R.id.bt_bt));
        click(info, R.id.bt_bt);
        waitForToast("删除成功");
        assertFalse(server.store.orders.contains(order));
    }

    @Test
    public void orderScreensWithoutTheServerShowNoDataAndRefuseToAct() {
        logIn(SEED);
        SubmitOrderActivity checkout = checkout(openShop("1"));
        waitFor(() -> text(checkout, R.id.tv_total).startsWith("总计"));
        OrderListActivity list = orders(3);
        // The row's button starts the details before the server stops, so the details screen loads
        // with no server.
        row(list, 3, 0).findViewById(R.id.bt_bt_left).performClick();
        server.stop();
        click(checkout, R.id.btn_submit_order);
        // Submitting the order screen after the stop reports a network error.
        waitForToast("网络异常");

        OrderInfoActivity info = next(list, OrderInfoActivity.class);
        // With no loaded order, the details refuse their action and ask to leave and retry.
        waitForToast("暂未数据");
        click(info, R.id.bt_bt);
        assertEquals("网络数据获取失败，请退出本页重试", ShadowToast.getTextOfLatestToast());

        // The rating screen starts with no data, and rating it is refused.
        CommentActivity comment = start(CommentActivity.class);
        waitForToast("暂无数据");
        click(comment, R.id.bt_1);
        assertEquals("无数据，无法评论", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());

        // The pay screen also fails its request, and the pay button stays usable.
        PayActivity pay = start(PayActivity.class);
        click(pay, R.id.cb_wx);
        click(pay, R.id.btn_pay);
        waitForToast("网络异常，支付失败");
        assertTrue(pay.findViewById(R.id.btn_pay).isClickable());
    }

    // ---- helpers

    /** ShopActivity for a seeded shop, as a shop list row hands it over. */
    private ShopActivity openShop(String id) {
        // A Gson round trip turns the store's shop into the app's Shop bean through their shared
        // JSON fields.
        Gson gson = new Gson();
        NewGoodsManager.getInstance().current_Shop = gson.fromJson(gson.toJson(server.store.shop(id)), Shop.class);
        ShopActivity shop = start(ShopActivity.class);
        // Waits until the second goods class has its first cell, which `checkout` taps.
        waitFor(() -> cell(shop, 1, 0) != null);
        return shop;
    }

    /** A room (中包, ¥128) and a beer set (¥68) into the cart, then 去结算. */
    private static SubmitOrderActivity checkout(ShopActivity shop) {
        // The second cell of class 0 is the ¥128 room and the first of class 1 the ¥68 beer set,
        // one of each.
        cell(shop, 0, 1).findViewById(R.id.iv_add).performClick();
        cell(shop, 1, 0).findViewById(R.id.iv_add).performClick();
        click(shop, R.id.tv_pay);
        return next(shop, SubmitOrderActivity.class);
    }

    private static View cell(Activity shop, int goodsClass, int position) {
        ViewGroup classes = shop.findViewById(R.id.ll_coyc_list);
        // Returns null while the classes are not rendered yet, so it can be polled with `waitFor`.
        if (classes.getChildCount() <= goodsClass) return null;
        AdapterView<?> grid = classes.getChildAt(goodsClass).findViewById(R.id.gv_goods);
        return grid.getChildAt(position);
    }

    /** An order of a room and a beer set of shop 1, submitted through the order screen as person 1001. */
    private Store.GoodsOrder placeOrder() {
        checkoutScreen = checkout(openShop("1"));
        waitFor(() -> text(checkoutScreen, R.id.tv_total).startsWith("总计"));
        // The order count before submitting marks where the new order lands in the store's list.
        int before = server.store.orders.size();
        click(checkoutScreen, R.id.btn_submit_order);
        waitFor(() -> server.store.orders.size() > before);
        return server.store.orders.get(before);
    }

    /** The order placed last. */
    private Store.GoodsOrder last() {
        return server.store.orders.get(server.store.orders.size() - 1);
    }

    /** A seed order of 晴天 (1004), who has them in each state the shop moves an order to. */
    private Store.GoodsOrder seed(String oid) {
        // Fails the test outright when the seed has no order with this oid.
        for (Store.GoodsOrder o : server.store.orders) if (o.oid.equals(oid)) return o;
        throw new AssertionError("no order " + oid);
    }

    /** My orders opened at this tab, as MyFragment opens them. */
    private static OrderListActivity orders(int tab) {
        // The tab is passed through the static field before the list starts, as with `currentP`
        // above.
        OrderListActivity.currentP = tab;
        return start(OrderListActivity.class);
    }

    private static View tab(OrderListActivity list, int type) {
        // Every fragment of the list is cast to OrderFragment, and the tab's view is found by its
        // `type`.
        for (Fragment f : list.getSupportFragmentManager().getFragments())
            if (((OrderFragment) f).type == type) return f.getView();
        throw new AssertionError("no tab " + type);
    }

    /** The row of the tab's list once the server's answer is in. */
    private static View row(OrderListActivity list, int type, int position) {
        ListView rows = tab(list, type).findViewById(R.id.lv_listView);
        // Rows arrive with the server's answer, so this waits until the wanted position exists.
        waitFor(() -> rows.getChildCount() > position);
        return rows.getChildAt(position);
    }

    /** The details of the first order of the tab, opened with this button of its row, loaded. */
    private static OrderInfoActivity details(int tab, int button) {
        OrderListActivity list = orders(tab);
        row(list, tab, 0).findViewById(button).performClick();
        OrderInfoActivity info = next(list, OrderInfoActivity.class);
        // The details are returned only once the order id has been filled in from the server.
        waitFor(() -> !text(info, R.id.tv_order_id).isEmpty());
        return info;
    }

    /** The main page's 我的 tab, as MainActivity hosts it. */
    private static FragmentActivity myTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` adds the fragment at once, so its views can be clicked right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        return host;
    }

    /** The activity that {@code from} starts once the server has answered. */
    private static <T extends Activity> T await(Activity from, Class<T> cls) {
        // The start is looked for on both the activity and the application, since either context
        // may have started the next screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    /** A coupon of this template, received by person 1001. */
    private Store.UserCoupon coupon(String template) {
        Store.UserCoupon c = new Store.UserCoupon();
        c.id = server.store.newId();
        c.user = "1001";
        c.coupon_id = template;
        // Status 1 is an unused coupon; a later expiry keeps it usable in every test.
        c.create_time = Store.now();
        c.expire_time = "2099-01-01 00:00:00";
        c.status = 1;
        server.store.userCoupons.add(c);
        return c;
    }

    /** A coupon template of shop 1. */
    private String template(int limit, int price) {
        Store.Coupon t = new Store.Coupon();
        t.id = server.store.newId();
        t.shop_id = "1";
        // Limits are cents and the name shows whole yuan: 15000 and 2000 give "满150减20", and 19650
        // drops its cents to "满196".
        t.name = "满" + limit / 100 + "减" + price / 100;
        t.limit_price = limit;
        t.coupon_price = price;
        server.store.coupons.add(t);
        return t.id;
    }
}
