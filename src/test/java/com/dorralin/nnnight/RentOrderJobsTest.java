/*
 * Robolectric tests of rent orders, checked on screen and in the server store: hiring someone who
 * took up a need or booking a person's offer, paying, and moving orders through accept, decline,
 * remind, confirm, finish, report, cancel and rent again. Detail screens are opened straight from
 * an intent carrying the oid and status a list would pass. The server compares that status with
 * the stored one, which the stale-screen tests use. MyFragment is hosted in a bare activity to
 * reach the two order lists. The store is read under its monitor, and the status moves as the
 * tests show: an invitation at 1 goes to 2 when accepted or 4 when declined, one's own order goes
 * from 2 to 3 on confirm and from 3 to 9 on finish, and an unpaid 0 goes to 7 when cancelled.
 */
package com.dorralin.nnnight;

import static com.dorralin.nnnight.NeedJobsTest.dialogTexts;
import static com.dorralin.nnnight.NeedJobsTest.find;
import static com.dorralin.nnnight.NeedJobsTest.press;
import static com.dorralin.nnnight.RentJobsTest.connect;
import static com.dorralin.nnnight.RentJobsTest.rows;
import static com.dorralin.nnnight.RentJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import backend.Store;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.Order.NewOrderRentDetailsActivity;
import com.dorralin.nnnight.UI.Activity.Order.NewRentOrderDetailsActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderRentInfoActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderRentListActivity;
import com.dorralin.nnnight.UI.Activity.Order.RentOrderListActivity;
import com.dorralin.nnnight.UI.Activity.Order.RentPaySuccessActivity;
import com.dorralin.nnnight.UI.Activity.Other.MapActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyNeedInfoActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyNeedMageActivity;
import com.dorralin.nnnight.UI.Activity.Rent.OneselfRentActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentInfoActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPayActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Fragment.MainPage.MyFragment;
import com.google.gson.Gson;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Area G: rent orders. The seed's orders: 1001 (小雨) hired 1002 for 健身 (oid 1, awaiting confirmation),
 * 1006 for 羽毛球 (2, awaiting the meeting), 1004 for 手游陪玩 (3, met), 1005 (4, finished) and 1003 for
 * 桌游 (7, unpaid); 1003 hired 1001 for 唱歌 (5, awaiting confirmation), 1002 hired her for 看电影 (6, cancelled).
 */
public class RentOrderJobsTest extends JobTest {

    /**
     * Gives null when no order has that oid, so a wrong oid fails at the caller's first field
     * access.
     */
    Store.RentOrder order(String oid) {
        synchronized (server.store) {
            return server.store.rentOrders.stream().filter(o -> o.oid.equals(oid)).findFirst().orElse(null);
        }
    }

    /**
     * The newest order is the last one appended, which is the order a booking has just created;
     * the list must not be empty.
     */
    Store.RentOrder lastOrder() {
        synchronized (server.store) {
            return server.store.rentOrders.get(server.store.rentOrders.size() - 1);
        }
    }

    /**
     * Joins category and content of each of the user's notices in store order, for example "5
     * 小雨提醒您确认邀约：健身|"; the result is empty when the user has none.
     */
    String notices(String user) {
        synchronized (server.store) {
            StringBuilder s = new StringBuilder();
            for (Store.Notice n : server.store.notices) if (n.user.equals(user)) s.append(n.category).append(' ').append(n.content).append('|');
            return s.toString();
        }
    }

    /** An order's details as its list opens them (extras under "rentorder…" for mine, "orderrent…" for an invitation), loaded. */
    static <T extends Activity> T details(Class<T> cls, String oid, String status) {
        // The two detail screens read extras with different prefixes, "rentorder" for one's own
        // orders and "orderrent" for invitations, so the prefix is chosen by class.
        String key = cls == NewRentOrderDetailsActivity.class ? "rentorder" : "orderrent";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra(key + "status", status).putExtra(key + "oid", oid);
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // The nick is filled from the server's answer, so this waits until the screen has loaded.
        waitFor(() -> text(a, R.id.tv_nick).length() > 0);
        return a;
    }

    static String shown(Activity a) {
        // Fields are joined in screen order, and a hidden button shows as "-", so a screen without
        // buttons ends in "|-|-".
        return String.join("|", text(a, R.id.tv_title), text(a, R.id.tv_nick), text(a, R.id.tv_content), text(a, R.id.tv_time),
                text(a, R.id.tv_duration), text(a, R.id.tv_adress), text(a, R.id.tv_price), text(a, R.id.tv_total),
                a.findViewById(R.id.bt_left).isShown() ? text(a, R.id.bt_left) : "-", a.findViewById(R.id.bt_right).isShown() ? text(a, R.id.bt_right) : "-");
    }

    /** Types the reason into the reason dialog and presses 确定. */
    static void reason(String text) {
        // The reason dialog is the latest dialog shown, because the button click that opens it
        // comes just before.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_reason)).setText(text);
        d.findViewById(R.id.bt_reason_ok).performClick();
    }

    /** The rows of tab i of an order list. */
    static List<String> tab(FragmentActivity list, int i) {
        // Fragment i is the list's i-th tab page; its view is searched so the id matches that
        // tab's list only.
        return rows(list.getSupportFragmentManager().getFragments().get(i).getView(), R.id.rv_order_rent);
    }

    static FragmentActivity myTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its buttons can be clicked as soon as this
        // returns, and the activities they start are recorded on the host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        return host;
    }

    static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Some screens start the next activity only after a server reply, so this waits for an
        // intent before next reads it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }

    static int tabShown(Activity list) {
        // The tab a list opened on, for example 2 for the list opened after accepting an
        // invitation.
        return ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void hireAPersonWhoAcceptedMyNeed() {
        synchronized (server.store) {
            // Marking 1002 as interested in need 0 gives that need one person who took it up.
            server.store.needs.get(0).interested.add("1002");
        }
        connect("13900000003");
        MyNeedMageActivity mine = start(MyNeedMageActivity.class);
        rows(mine.getWindow().getDecorView(), R.id.rv_need_list);
        tap(mine.findViewById(R.id.rv_need_list), 0, R.id.tv_need);
        MyNeedInfoActivity info = next(mine, MyNeedInfoActivity.class);
        waitFor(() -> "有以下1人接收应邀".equals(text(info, R.id.tv_invitation_count)));
        // Row 1 is the person who took up the need, 阿杰, as the nick check on his profile confirms.
        tap(info.findViewById(R.id.rv_myneed), 1, 0);
        RentPeopleInfoActivity hire = next(info, RentPeopleInfoActivity.class);
        waitFor(() -> "阿杰".equals(text(hire, R.id.tv_nick)));
        click(hire, R.id.bt_rent_go);
        assertTrue(dialogTexts(), dialogTexts().startsWith("确认订单|找人一起玩密室逃脱|") && dialogTexts().contains("|昆明市 呈贡区大学城|"));
        press("马上支付");
        RentPayActivity pay = started(hire, RentPayActivity.class);
        // ¥150.0 is the need's 50 times its 3 hours; the stored order below carries both numbers.
        assertEquals("¥150.0|昆明市 呈贡区大学城", text(pay, R.id.tv_price) + "|" + text(pay, R.id.tv_shop_ind));
        Store.RentOrder o = lastOrder();
        // The order links hirer 1003 to hired 1002 through need 1 and starts at status 0, unpaid.
        assertEquals("1003|1002|1|找人一起玩密室逃脱|50|3|昆明市 呈贡区大学城|0", String.join("|", o.hirer, o.hired, o.need_oid,
                o.title, o.price, o.duration, o.address, o.status));
        // The meeting time is kept as "yyyy-MM-dd HH:mm".
        assertTrue(o.meeting, o.meeting.matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void bookAPersonsOfferWithATimeADurationAndAPlace() {
        connect("13900000002");
        RentPeopleInfoActivity profile = RentJobsTest.profile("1001");
        click(profile, R.id.bt_rent_go);
        RentInfoActivity offers = next(profile, RentInfoActivity.class);
        rows(offers.getWindow().getDecorView(), R.id.rv_skill);
        tap(offers.findViewById(R.id.rv_skill), 0, 0);
        // The booking screen is built from the intent the offers screen started, and its
        // controller is kept so it can be paused and resumed after the map.
        ActivityController<OrderRentInfoActivity> booking =
                Robolectric.buildActivity(OrderRentInfoActivity.class, shadowOf(offers).getNextStartedActivity()).setup();
        OrderRentInfoActivity book = booking.get();
        click(book, R.id.bt_submit);
        // Submitting before time, duration and place are set shows the dialog saying information
        // is missing.
        assertTrue(dialogTexts(), dialogTexts().contains("还有信息尚未填写|"));

        click(book, R.id.rl_appoint_info);
        press("确定");
        click(book, R.id.rl_appoint_duration);
        ((NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class)).setValue(24);
        press("完成");
        assertEquals("1天1小时", text(book, R.id.tv_appoint_duration));
        click(book, R.id.rl_adress);
        MapActivity map = next(book, MapActivity.class);
        // AMap's place search answers as it would online (offline it finds nothing)
        ArrayList<PoiItem> places = new ArrayList<>();
        places.add(new PoiItem("B0", new LatLonPoint(25.04, 102.71), "星光KTV", "五华区"));
        // The place search result is handed to the map directly, as a one-page result with a
        // single place and code 1000.
        map.onPoiSearched(PoiResult.createPagedResult(null, null, Collections.emptyList(), Collections.emptyList(), 1, 1, places), 1000);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = map.findViewById(R.id.ll);
        // performItemClick is given a view built from the adapter, because the list may not have
        // laid out any children yet.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        click(map, R.id.success);
        // Pausing and resuming the booking screen makes it show the place chosen on the map.
        booking.pause().resume();
        assertEquals("星光KTV", text(book, R.id.tv_adress));

        click(book, R.id.bt_submit);
        press("马上支付");
        RentPayActivity pay = started(book, RentPayActivity.class);
        // ¥1500.0 is the offer's 60 per hour times 25 hours.
        assertEquals("¥1500.0", text(pay, R.id.tv_price));
        Store.RentOrder o = lastOrder();
        assertEquals("1002|1001|唱歌|60|25|星光KTV|0", String.join("|", o.hirer, o.hired, o.title, o.price, o.duration, o.address, o.status));
    }

    @Test
    public void profileWithoutOffersOnlyTellsToChat() {
        synchronized (server.store) {
            // With 1006's offers removed, the rent button has nothing to show and only suggests a
            // chat.
            server.store.offers.removeIf(o -> o.user.equals("1006"));
        }
        connect("13900000002");
        RentPeopleInfoActivity profile = RentJobsTest.profile("1006");
        click(profile, R.id.bt_rent_go);
        assertEquals("对方未发布出租，可进行聊天提醒~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingAnUnpaidOrderLeavesItUnpaidWithoutAPaymentService() {
        logIn("13900000001");
        // Order 7 is 1001's unpaid order, opened with status 0.
        NewRentOrderDetailsActivity details = details(NewRentOrderDetailsActivity.class, "7", "0");
        click(details, R.id.bt_right);
        RentPayActivity pay = next(details, RentPayActivity.class);
        assertEquals("¥80.0|昆明市呈贡区 桌游吧", text(pay, R.id.tv_price) + "|" + text(pay, R.id.tv_shop_ind));
        waitFor(() -> "9".equals(text(pay, R.id.tv_time4)));
        // The four digit views make mm:ss; when the last one shows 9 the others read "29:5", so
        // the countdown reads 29:59.
        assertEquals("29:5", text(pay, R.id.tv_time1) + text(pay, R.id.tv_time2) + ":" + text(pay, R.id.tv_time3));
        click(pay, R.id.btn_pay);
        // Paying without a payment method shows a toast and goes no further.
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.cb_ali)).setChecked(true);
        click(pay, R.id.btn_pay);
        waitForToast("支付失败");
        ((CheckBox) pay.findViewById(R.id.cb_wx)).setChecked(true);
        click(pay, R.id.btn_pay);
        // With WeChat chosen, the wait is for the pay button to be clickable again, which marks
        // the attempt as over.
        waitFor(() -> pay.findViewById(R.id.btn_pay).isClickable());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order("7").status);
        // After both failures the order is still 0 and no other screen has been started.
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPaidAlipayResultMarksTheOrderPaidAndANetworkFailureIsTold() throws Exception {
        logIn("13900000001");
        // The pay screen takes the order from RentOrderManager's rentinfo, so ord_oid has to be
        // set before it starts.
        RentOrderManager.getInstance().rentinfo.ord_oid = "7";
        RentPayActivity pay = start(RentPayActivity.class);
        ((CheckBox) pay.findViewById(R.id.cb_ali)).setChecked(true);
        // what Alipay hands back once a payment went through (its stand-in here always answers unpaid)
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // The result map is posted to the private mHandler as message 1, so the screen handles it
        // as a payment result.
        Field handler = RentPayActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(pay)).obtainMessage(1, paid).sendToTarget();
        waitForToast("成功");
        // Status 1 and pay_type 1 mark the order as paid by Alipay.
        assertEquals("1|1", order("7").status + "|" + order("7").pay_type);
        RentPaySuccessActivity done = next(pay, RentPaySuccessActivity.class);
        click(done, R.id.btn_order);
        next(done, RentOrderListActivity.class);

        // With requests now failing, paying again has to end in the network-error toast.
        System.setProperty("nnnight.server", "http://127.0.0.1:1/");
        click(pay, R.id.btn_pay);
        waitForToast("网络异常，支付失败");
    }

    @Test
    public void invitationsAreListedByTabAndOneOpensWithTheHirer() {
        logIn("13900000001");
        FragmentActivity main = myTab();
        // tv_rent_obligation opens the list of invitations 1001 has received.
        click(main, R.id.tv_rent_obligation);
        OrderRentListActivity list = next(main, OrderRentListActivity.class);
        // Tab 0 lists every invitation, tab 1 the one waiting for confirmation and tab 4 the
        // cancelled one.
        assertEquals("[您取消了来自阿杰的订单|已取消|, 您有一笔来自木子的新订单需要确认|待确认|]", tab(list, 0).toString());
        assertEquals("[您有一笔来自木子的新订单需要确认|待确认|]", tab(list, 1).toString());
        assertEquals("[您取消了来自阿杰的订单|已取消|]", tab(list, 4).toString());
        RecyclerView all = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_order_rent);
        tap(all, 1, 0);
        NewOrderRentDetailsActivity details = next(list, NewOrderRentDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_nick).length() > 0);
        // ¥120.0 is 60 per hour times 2 hours; an invitation waiting for confirmation offers
        // cancel and accept.
        assertEquals("待确认|木子|唱歌|2027-01-08 19:00|2小时|昆明市五华区 星光KTV|60/小时|¥120.0|取消邀约|同意邀约", shown(details));
        click(details, R.id.rl_top);
        next(details, RentPeopleInfoActivity.class);
        // Tapping the header opens the hirer's profile after setting user_showid to 1003.
        assertEquals("1003", PersonManager.getInstance().getPersonInfo().user_showid);
    }

    /** The first tab's list of an order list, with its first page in. */
    static RecyclerView firstTab(FragmentActivity list) {
        RecyclerView rows = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_order_rent);
        // More than one child means the first page has been shown.
        waitFor(() -> rows.getChildCount() > 1);
        return rows;
    }

    @Test
    public void bothOrderListsAppendTheNextPageAsItArrives() {
        Gson gson = new Gson();
        synchronized (server.store) {
            // Nine copies each of order 5 and order 1, each with a new oid, give 1001 nine more
            // invitations and nine more of her own orders.
            for (int i = 0; i < 9; i++) {
                for (String oid : new String[]{"5", "1"}) {   // 1003 hired 1001; 1001 hired 1002
                    // order() takes the store's monitor again, which the outer block already
                    // holds; Java monitors allow this.
                    Store.RentOrder copy = gson.fromJson(gson.toJson(order(oid)), Store.RentOrder.class);
                    copy.oid = server.store.newId();
                    server.store.rentOrders.add(copy);
                }
            }
        }
        logIn("13900000001");
        FragmentActivity main = myTab();
        click(main, R.id.tv_rent_obligation);
        assertEquals(11, nextPage(firstTab(next(main, OrderRentListActivity.class))).size());   // hired for 2 + 9
        click(main, R.id.tv_rent_used);
        assertEquals(14, nextPage(firstTab(next(main, RentOrderListActivity.class))).size());   // hired 5 + 9
    }

    @Test
    public void acceptAnInvitationAndTheHirerSeesItAwaitTheMeeting() {
        logIn("13900000001");
        // Order 5 is 1003's invitation to 1001, opened with status 1.
        NewOrderRentDetailsActivity details = details(NewOrderRentDetailsActivity.class, "5", "1");
        click(details, R.id.bt_right);
        waitForToast("已同意邀约，我们会尽快通知对方与您见面~");
        // Accepting opens the invitation list on tab 2 and closes the details screen.
        assertEquals(2, tabShown(next(details, OrderRentListActivity.class)));
        assertTrue(details.isFinishing());
        assertEquals("2", order("5").status);

        logIn("13900000003");
        RentOrderListActivity hirer = start(RentOrderListActivity.class);
        String row = tab(hirer, 2).get(0);
        // Logged in as the hirer, 1003 sees the same order in tab 2 as waiting for the meeting.
        assertTrue(row, row.startsWith("您租@小雨在20") && row.endsWith("提供唱歌的服务，卖家已确认，等待见面。|待见面|"));
    }

    @Test
    public void acceptingFromAStaleScreenFails() {
        synchronized (server.store) {
            // The store already has status 7 while the screen is opened with 1, so the server
            // refuses the accept and the status stays.
            order("5").status = "7";
        }
        logIn("13900000001");
        NewOrderRentDetailsActivity details = details(NewOrderRentDetailsActivity.class, "5", "1");
        click(details, R.id.bt_right);
        waitForToast("错误");
        assertEquals("7", order("5").status);
    }

    @Test
    public void declineAnInvitationWithAReason() {
        logIn("13900000001");
        NewOrderRentDetailsActivity details = details(NewOrderRentDetailsActivity.class, "5", "1");
        click(details, R.id.bt_left);
        // An empty reason is refused on screen with a toast, and the dialog is opened again for
        // the second try.
        reason("");
        assertEquals("填写取消原因，方便下您下次的服务", ShadowToast.getTextOfLatestToast());
        click(details, R.id.bt_left);
        reason("那天要加班");
        waitForToast("取消邀约成功");
        assertTrue(details.isFinishing());
        // Declining sets status 4 and stores the reason given.
        assertEquals("4|那天要加班", order("5").status + "|" + order("5").reason);

        logIn("13900000003");
        RentOrderListActivity hirer = start(RentOrderListActivity.class);
        // The hirer's list shows the reason inside the refund message.
        assertEquals("[您租用@小雨的订单，由于那天要加班的原因卖家取消了订单，系统将与3-7个工作日原路退还钱款|]", tab(hirer, 0).toString());
    }

    @Test
    public void aFinishedInvitationOpensAsFinishedWithoutButtons() {
        logIn("13900000005");
        // Order 4 at status 9 is finished, so neither button is shown.
        NewOrderRentDetailsActivity details = details(NewOrderRentDetailsActivity.class, "4", "9");
        assertTrue(shown(details), shown(details).startsWith("已完成|小雨|喝茶聊天|") && shown(details).endsWith("|-|-"));
    }

    @Test
    public void remindTheHirerToMeet() {
        logIn("13900000006");
        NewOrderRentDetailsActivity details = details(NewOrderRentDetailsActivity.class, "2", "2");
        // ¥160.0 is 80 per hour times 2 hours; the left button is hidden while the order waits for
        // the meeting.
        assertEquals("待见面|小雨|羽毛球|2027-01-10 09:00|2小时|大理市 体育馆|80/小时|¥160.0|-|提醒对方见面", shown(details));
        click(details, R.id.bt_right);
        waitForToast("提醒成功，我们会尽快通知对方与您见面~");
        assertEquals(3, tabShown(next(details, OrderRentListActivity.class)));
        // The reminder reaches the hirer 1001 as a notice of category 6.
        assertTrue(notices("1001").endsWith("|6 老周提醒您按时见面：羽毛球|"));
    }

    @Test
    public void myOrdersAreListedByTabAndOneOpensWithItsButtons() {
        logIn("13900000001");
        FragmentActivity main = myTab();
        click(main, R.id.tv_rent_used);
        RentOrderListActivity list = next(main, RentOrderListActivity.class);
        // Tab 0 shows all five of 1001's own orders, with the unpaid one first.
        assertEquals("[您有一笔订单未支付。|未支付|, 您的订单已完成。|, "
                + "您租@老周在2026-12-20 11:00:00提供羽毛球的服务，卖家已确认，等待见面。|待见面|, "
                + "您已租@阿杰在2026-12-20 10:00:00提供健身的服务，等待卖家确认。|待确认|, 您的订单已完成。|]", tab(list, 0).toString());
        assertEquals("[您有一笔订单未支付。|未支付|]", tab(list, 4).toString());
        assertEquals(2, tab(list, 3).size());
        // Row 1 is order 3 with 晴天, already met.
        tap(list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_order_rent), 1, 0);
        NewRentOrderDetailsActivity details = next(list, NewRentOrderDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_nick).length() > 0);
        // ¥105.0 is 35 per hour times 3 hours; a met order offers report and finish.
        assertEquals("完成订单|晴天|手游陪玩|2026-12-21 20:00|3小时|线上|35/小时|¥105.0|举报|完成订单", shown(details));
        NewRentOrderDetailsActivity finished = details(NewRentOrderDetailsActivity.class, "4", "9");
        assertTrue(shown(finished), shown(finished).startsWith("已完成订单|安安|喝茶聊天|") && shown(finished).endsWith("|-|再来一单"));

        // With requests failing, opening any details screen must show the network-error toast.
        System.setProperty("nnnight.server", "http://127.0.0.1:1/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRentOrderDetailsActivity.class)
                .putExtra("rentorderstatus", "1").putExtra("rentorderoid", "1");
        Robolectric.buildActivity(NewRentOrderDetailsActivity.class, intent).setup();
        waitForToast("网络错误");
    }

    @Test
    public void cancelAnUnpaidOrderWithAReasonOnce() {
        logIn("13900000001");
        NewRentOrderDetailsActivity details = details(NewRentOrderDetailsActivity.class, "7", "0");
        click(details, R.id.bt_left);
        reason("");
        assertEquals("填写取消原因，方便下您下次的服务", ShadowToast.getTextOfLatestToast());
        click(details, R.id.bt_left);
        reason("时间冲突");
        waitForToast("取消订单成功");
        assertTrue(details.isFinishing());
        assertEquals("7|时间冲突", order("7").status + "|" + order("7").reason);

        // Reopening with status 0 while the store holds 7 makes the server refuse a second cancel.
        NewRentOrderDetailsActivity stale = details(NewRentOrderDetailsActivity.class, "7", "0");
        click(stale, R.id.bt_left);
        reason("再取消一次");
        waitForToast("出现错误，请联系客服：4000000000");
    }

    @Test
    public void remindTheSellerToConfirmOrThatIHaveArrived() {
        logIn("13900000001");
        NewRentOrderDetailsActivity waiting = details(NewRentOrderDetailsActivity.class, "1", "1");
        click(waiting, R.id.bt_right);
        waitFor(() -> ShadowToast.showedToast("提醒成功"));
        // The reminder reaches 1002, the person hired, as a notice of category 5.
        assertEquals("5 小雨提醒您确认邀约：健身|", notices("1002"));
        click(waiting, R.id.bt_right);
        // A second reminder sent at once is refused with a too-fast toast, and the button stays
        // clickable.
        waitForToast("点击太快，休息一会");
        assertTrue(waiting.findViewById(R.id.bt_right).isClickable());

        NewRentOrderDetailsActivity meeting = details(NewRentOrderDetailsActivity.class, "2", "2");
        // For an order waiting for the meeting, the left button tells the seller that 1001 has
        // arrived.
        assertEquals("已到达，提醒卖家", text(meeting, R.id.bt_left));
        click(meeting, R.id.bt_left);
        waitFor(() -> notices("1006").equals("6 小雨已到达见面地点，提醒您见面：羽毛球|"));

        // Opened with status 1 while the store holds 2, the reminder is refused.
        NewRentOrderDetailsActivity stale = details(NewRentOrderDetailsActivity.class, "2", "1");
        click(stale, R.id.bt_right);
        waitForToast("出现错误，请联系客服：4000000000");
    }

    @Test
    public void confirmTheMeeting() {
        logIn("13900000001");
        NewRentOrderDetailsActivity details = details(NewRentOrderDetailsActivity.class, "2", "2");
        click(details, R.id.bt_right);
        waitForToast("请到最终确认订单，否则7天后将自动打款给对方~");
        // Confirming opens 1001's own list on tab 2 and moves the order to status 3.
        assertEquals(2, tabShown(next(details, RentOrderListActivity.class)));
        assertEquals("3", order("2").status);
    }

    @Test
    public void finishTheOrderAndTheHiredPersonIsCredited() {
        logIn("13900000001");
        NewRentOrderDetailsActivity details = details(NewRentOrderDetailsActivity.class, "3", "3");
        click(details, R.id.bt_right);
        waitForToast("24小时内将会打款给对方~");
        assertEquals(3, tabShown(next(details, RentOrderListActivity.class)));
        // Finishing moves the order to status 9 and credits the person hired.
        assertEquals("9", order("3").status);
        synchronized (server.store) {
            // 10500 is the order's ¥105.0 times 100, both in 1004's total and in the new earning.
            assertEquals(10500, server.store.user("1004").total);
            Store.Earning e = server.store.earnings.get(server.store.earnings.size() - 1);
            assertEquals("1004|1|1001|10500", e.user + "|" + e.kind + "|" + e.from_user + "|" + e.price);
        }

        NewRentOrderDetailsActivity again = details(NewRentOrderDetailsActivity.class, "3", "3");
        click(again, R.id.bt_right);
        // A second finish from a screen still showing 3 is refused, and the total is not credited
        // twice.
        waitForToast("订单状态已变化，请刷新");
        synchronized (server.store) {
            assertEquals(10500, server.store.user("1004").total);
        }
    }

    @Test
    public void reportTheOtherPartyWithAReason() {
        logIn("13900000001");
        NewRentOrderDetailsActivity details = details(NewRentOrderDetailsActivity.class, "3", "3");
        click(details, R.id.bt_left);
        reason("");
        assertEquals("说明原因，举报效果更佳哟！", ShadowToast.getTextOfLatestToast());
        click(details, R.id.bt_left);
        reason("迟到一小时");
        waitFor(() -> ShadowToast.showedToast("举报成功"));
        synchronized (server.store) {
            // The first report in the store is this one, so the seed holds no reports.
            Store.Report p = server.store.reports.get(0);
            assertEquals("3|1001|1004|迟到一小时", String.join("|", p.oid, p.user, p.report_id, p.reason));
        }
    }

    @Test
    public void rentAgainOpensTheInviteFormWhichChecksItsFieldsAndPublishesANeed() {
        logIn("13900000001");
        NewRentOrderDetailsActivity details = details(NewRentOrderDetailsActivity.class, "4", "9");
        click(details, R.id.bt_right);
        OneselfRentActivity form = next(details, OneselfRentActivity.class);
        assertEquals("邀约别人", text(form, R.id.tv_title));
        click(form, R.id.bt_submit);
        assertTrue(dialogTexts(), dialogTexts().contains("还有信息尚未填写|"));
        type(form, R.id.et_content, "再约一次喝茶");
        type(form, R.id.et_details, "还是那家茶馆");
        type(form, R.id.et_price, "45");
        // The calendar dialog is confirmed as it stands, which leaves the time as 随时.
        click(form, R.id.rl_calendar);
        press("完成");
        click(form, R.id.rl_duration);
        ((NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class)).setValue(1);
        press("完成");
        assertEquals("总计:¥90", text(form, R.id.tv_total));
        // tabs is static, so labels left over from earlier tests would stay in it; it is cleared
        // and set to 喝茶 alone.
        OneselfRentActivity.tabs.clear();
        OneselfRentActivity.tabs.add("喝茶");
        click(form, R.id.iv_about_bottom);   // 线上邀约
        click(form, R.id.bt_submit);
        assertTrue(dialogTexts(), dialogTexts().contains("再约一次喝茶|随时|2小时|¥45|¥90|"));
        press("确认");
        waitForToast("发布成功");
        MyNeedMageActivity mine = next(form, MyNeedMageActivity.class);
        waitFor(() -> ((RecyclerView) mine.findViewById(R.id.rv_need_list)).getChildCount() == 1);
        assertEquals("[再约一次喝茶|删除|还是那家茶馆|暂无|]", rows(mine.getWindow().getDecorView(), R.id.rv_need_list).toString());
        synchronized (server.store) {
            Store.Need need = server.store.needs.get(server.store.needs.size() - 1);
            // The new need carries the label [喝茶] and meet_status 1, set by the online-invitation
            // choice made above.
            assertEquals("[喝茶]|1", need.lable + "|" + need.meet_status);
        }
    }

    @Test
    public void aStaleTokenOnTheOrderListsLogsOut() {
        logIn("13900000001");
        synchronized (server.store) {
            // A token that differs from the one the app holds makes the server reject the list
            // request; the app then clears the person info and opens login.
            server.store.user("1001").token = "logged-in-elsewhere";
        }
        OrderRentListActivity list = start(OrderRentListActivity.class);
        waitForToast("该账户已在其他设备登录,请重新登录");
        assertTrue(!PersonManager.getInstance().isHavePersonInfo());
        next(list, LoginActivity.class);
    }
}
