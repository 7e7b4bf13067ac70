/*
 * Drives the need (邀约) screens end to end against the test server's in-memory store. Each test
 * logs a seed user in, works a screen through the inherited click, type and next helpers, then
 * checks both the views and the records in `server.store`. The static helpers here find views
 * inside the newest dialog and collect its texts. `moreNeeds` grows the store for the paging
 * tests. Any read or change of the store is done while holding `server.store`'s lock. The tag list
 * the need form submits is the static `OneselfRentActivity.tabs`, so tests clear or fill it before
 * they use the form.
 */
package com.dorralin.nnnight;

import static com.dorralin.nnnight.RentJobsTest.connect;
import static com.dorralin.nnnight.RentJobsTest.icon;
import static com.dorralin.nnnight.RentJobsTest.rows;
import static com.dorralin.nnnight.RentJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.Store;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import com.dorralin.nnnight.UI.Activity.Other.MapActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyNeedInfoActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyNeedMageActivity;
import com.dorralin.nnnight.UI.Activity.Other.NeedInfoNewActivity;
import com.dorralin.nnnight.UI.Activity.Rent.NeedHallActivity;
import com.dorralin.nnnight.UI.Activity.Rent.OneselfRentActivity;
import com.dorralin.nnnight.UI.Activity.Rent.OneselfRentNewActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Activity.Rent.TabSelectActivity;
import com.google.gson.Gson;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area F: needs (邀约): publishing, the hall, details, accepting, my needs and who accepted them. */
public class NeedJobsTest extends JobTest {

    /** The need form, opened from the main page's 发布 (the home tab's data is not needed for that). */
    static OneselfRentNewActivity form() {
        // Only `create()` is run on the main page, and that is enough for its publish tab to react
        // to a click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        click(main, R.id.tv_tab_publish);
        return next(main, OneselfRentNewActivity.class);
    }

    /** In the latest dialog: the text view showing {@code text}, clicked. */
    static void press(String text) {
        // Fails with the wanted text as its message when the newest dialog has no such view, so a
        // missing button names itself in the report.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), text);
        assertTrue(text, found != null);
        found.performClick();
    }

    /**
     * Depth-first walk that returns the first TextView whose whole text equals `text`, checking
     * children in index order, or null when nothing in the tree matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * The newest dialog's texts in one string, gathered by `RentJobsTest.texts`; the assertions
     * expect each text to be followed by "|".
     */
    static String dialogTexts() {
        StringBuilder s = new StringBuilder();
        RentJobsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
        return s.toString();
    }

    /**
     * Returns null when no need has this oid, which the delete test relies on to prove a need is
     * gone.
     */
    Store.Need need(String oid) {
        synchronized (server.store) {
            return server.store.needs.stream().filter(n -> n.oid.equals(oid)).findFirst().orElse(null);
        }
    }

    @Test
    public void publishANeedWithAPhoto() throws Exception {
        // Logs in as user 1001, who publishes the need.
        logIn("13900000001");
        OneselfRentNewActivity form = form();
        type(form, R.id.et_content, "周末一起爬山");
        type(form, R.id.et_details, "西山，早上九点出发");
        type(form, R.id.et_price, "25");
        // The meeting time picker is confirmed with whatever it starts at; only the ten-digit
        // shape of the stored value is checked below.
        click(form, R.id.rl_meet_time);
        press("确定");
        click(form, R.id.rl_duration);
        // Wheel value 2 reads as 3 hours, and with the price 25 the total becomes 25 × 3 = 75,
        // shown as "¥75".
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(wheel, NumberPicker.class)).setValue(2);
        press("完成");
        assertEquals("3小时", text(form, R.id.tv_duration));
        assertEquals("¥75", text(form, R.id.tv_total));

        // The file starts with the PNG signature bytes and a little data, enough to be uploaded as
        // the need's image.
        File photo = new File(form.getCacheDir(), "hill.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        click(form, R.id.iv_choose_goods_pic);
        // The image picker's intent is taken from the form and answered by hand, with the file's
        // path in the "select_result" list.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        // Fills the static tag list the way the tag screen would.
        OneselfRentActivity.tabs.clear();
        OneselfRentActivity.tabs.add("密室逃脱");   // chosen in TabSelectActivity
        click(form, R.id.bt_submit);
        // The confirmation dialog must repeat the need's content before it is accepted.
        assertTrue(dialogTexts(), dialogTexts().contains("周末一起爬山|"));
        press("确认");
        waitForToast("发布成功");
        // After publishing, the form moves on to the my-needs screen.
        next(form, MyNeedMageActivity.class);
        Store.Need need;
        synchronized (server.store) {
            // The newly published need is the last one in the store.
            need = server.store.needs.get(server.store.needs.size() - 1);
        }
        // The record holds user 1001, the typed price, 3 hours, the default address "昆明市 " with
        // its trailing space, and one image.
        assertEquals("1001|周末一起爬山|25|3|昆明市 |1", String.join("|", need.user, need.content,
                String.valueOf(need.price), String.valueOf(need.duration), need.address, String.valueOf(need.images.size())));
        // The meeting time is stored as exactly ten digits.
        assertTrue(need.meeting.matches("\\d{10}"));
        assertEquals("[密室逃脱]|2", need.lable + "|" + need.meet_status);   // 线下邀约 unless 线上 is picked
    }

    @Test
    public void priceTypedAfterTheDurationShowsTheTotal() {
        logIn("13900000001");
        OneselfRentNewActivity form = form();
        click(form, R.id.rl_duration);
        View wheel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(wheel, NumberPicker.class)).setValue(2);
        press("完成");
        type(form, R.id.et_price, "25");
        assertEquals("3小时|¥75", text(form, R.id.tv_duration) + "|" + text(form, R.id.tv_total));
    }

    /**
     * Same depth-first walk as the text search, matched by class; used to reach the duration
     * dialog's NumberPicker.
     */
    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void publishChecksTheLoginThePriceAndTheMissingFields() {
        // With nobody logged in, the publish tab goes to the login screen instead of the form.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        click(main, R.id.tv_tab_publish);
        next(main, LoginActivity.class);

        logIn("13900000001");
        OneselfRentNewActivity form = form();
        // A price of 10 is refused before anything is sent; 20 is the floor named by the toast.
        type(form, R.id.et_price, "10");
        click(form, R.id.bt_submit);
        assertEquals("出租金额不能低于20元~", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_price, "30");
        click(form, R.id.bt_submit);
        // With a valid price but no content, a dialog asks for the missing fields.
        assertTrue(dialogTexts(), dialogTexts().contains("还有信息尚未填写|请您完善信息|"));
    }

    @Test
    public void tagsForANeedAreChosenPerCategory() {
        logIn("13900000001");
        // Cleared so that the tag screen starts with no selection.
        OneselfRentActivity.tabs.clear();
        OneselfRentNewActivity form = form();
        click(form, R.id.rl_tag);
        TabSelectActivity tags = next(form, TabSelectActivity.class);
        ViewGroup first = tags.findViewById(R.id.tfl_tag1);
        // The first category loads four tags from the server, with 唱歌 first.
        waitFor(() -> first.getChildCount() == 4);
        assertEquals("唱歌", ((TextView) first.getChildAt(0)).getText().toString());
        click(tags, R.id.bt_yes);
        // Confirming with no tag picked shows a toast and keeps the screen open.
        assertEquals("没有选择筛选标签", ShadowToast.getTextOfLatestToast());
        // The second category replaces the chips in the same container, so the test waits until 桌游
        // sits first.
        click(tags, R.id.ll_top2);
        waitFor(() -> first.getChildCount() > 0 && ((TextView) first.getChildAt(0)).getText().toString().equals("桌游"));
        // The second chip is 密室逃脱, and clicking it writes it to the static tab list at once.
        first.getChildAt(1).performClick();
        assertEquals("[密室逃脱]", OneselfRentActivity.tabs.toString());
        click(tags, R.id.bt_yes);
        assertTrue(tags.isFinishing());
    }

    @Test
    public void mapSearchFindsNoPlaceOfflineAndLeavesTheAddressOpen() {
        logIn("13900000001");
        OneselfRentNewActivity form = form();
        // Opens the map picker from the form's address row.
        click(form, R.id.rl_adress);
        MapActivity map = next(form, MapActivity.class);
        click(map, R.id.success);   // no place chosen yet: nothing happens
        assertTrue(!map.isFinishing());
        click(map, R.id.search);
        // The search mode shows the input and hides the map.
        assertTrue(map.findViewById(R.id.search_input).isShown() && !map.findViewById(R.id.map).isShown());
        type(map, R.id.search_input, "西山");
        click(map, R.id.search_go_btn);
        click(map, R.id.iv_back);
        assertTrue(!map.findViewById(R.id.search_input).isShown() && map.findViewById(R.id.map).isShown());
        assertTrue(!map.isFinishing());
        // Offline, the search gets no places, and the back press only left search mode, so the
        // picker stays open with an empty result list.
        assertEquals(0, ((ListView) map.findViewById(R.id.ll)).getAdapter().getCount());
        // The second back press leaves the picker, and the order's address stays empty.
        click(map, R.id.iv_back);
        assertTrue(map.isFinishing());
        assertEquals("", RentOrderManager.getInstance().rentinfo.adress);
    }

    @Test
    public void hallListsNeedsAndDetailsShowOne() {
        // The hall is opened with nobody logged in.
        NeedHallActivity hall = start(NeedHallActivity.class);
        List<String> rows = rows(hall.getWindow().getDecorView(), R.id.rv_need_hall);
        // Each row's texts joined with "|", the two seed needs in server order.
        assertEquals("[安安|女|0km|线上语音聊天解闷|30/小时|, 木子|女|0km|找人一起玩密室逃脱|50/小时|]", rows.toString());
        // Tapping the second row opens that need's details.
        tap(hall.findViewById(R.id.rv_need_hall), 1, 0);
        NeedInfoNewActivity info = next(hall, NeedInfoNewActivity.class);
        waitFor(() -> "木子".equals(text(info, R.id.tv_nick)));
        // 3 hours at 50 gives the total ¥150; nobody has accepted yet, so the count reads 0人.
        assertEquals("21岁|找人一起玩密室逃脱|3小时|50|¥150|0人|昆明市 呈贡区大学城", String.join("|", text(info, R.id.tv_age),
                text(info, R.id.tv_content), text(info, R.id.tv_duration), text(info, R.id.tv_price),
                text(info, R.id.tv_total), text(info, R.id.tv_numb_people), text(info, R.id.tv_adress)));
        assertTrue(info.findViewById(R.id.rl_head).isShown());
        // Tapping the publisher's row loads publisher 1003 into PersonManager before the profile
        // screen opens.
        click(info, R.id.rl_top);
        assertEquals("1003", PersonManager.getInstance().getPersonInfo().user_showid);
        next(info, RentPeopleInfoActivity.class);
    }

    /** n more needs of 木子 (1003), copies of need 1. */
    static void moreNeeds(Store store, int n) {
        // A Gson round trip makes each copy a separate object, so changing it leaves need 1
        // untouched.
        Gson gson = new Gson();
        synchronized (store) {
            for (int i = 0; i < n; i++) {
                Store.Need copy = gson.fromJson(gson.toJson(store.needs.get(0)), Store.Need.class);
                // Each copy gets a fresh id, so oids stay unique for lookups and deletion.
                copy.oid = store.newId();
                store.needs.add(copy);
            }
        }
    }

    @Test
    public void hallAppendsTheNextPageAsItArrives() {
        // The store's two seed needs plus nine copies make 11.
        moreNeeds(server.store, 9);   // 11 needs
        RecyclerView list = start(NeedHallActivity.class).findViewById(R.id.rv_need_hall);
        waitFor(() -> list.getChildCount() > 1);
        // The hall has to add the second page under the first.
        assertEquals(11, nextPage(list).size());
    }

    NeedInfoNewActivity details(String oid) {
        // The details screen reads which need to show from the manager's oid, so that is set
        // before the activity is built.
        RentOrderManager.getInstance().oid = oid;
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NeedInfoNewActivity.class)
                .putExtra("needDistance", "0");
        NeedInfoNewActivity info = Robolectric.buildActivity(NeedInfoNewActivity.class, intent).setup().get();
        // The nickname fills in only once the server's answer has been applied, so the screen is
        // returned fully loaded.
        waitFor(() -> text(info, R.id.tv_nick).length() > 0);
        return info;
    }

    @Test
    public void interestTappedBeforeTheDetailsArriveIsIgnored() {
        logIn("13900000001");
        RentOrderManager.getInstance().oid = "1";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NeedInfoNewActivity.class)
                .putExtra("needDistance", "0");
        // only created: the main looper has not run, so the details' answer cannot be in
        NeedInfoNewActivity info = Robolectric.buildActivity(NeedInfoNewActivity.class, intent).create().get();
        // This tap comes before the details load; the assertion below shows it sends nothing.
        click(info, R.id.iv_submit);
        waitFor(() -> "木子".equals(text(info, R.id.tv_nick)));
        // The early tap added no acceptance.
        assertTrue(need("1").interested.isEmpty());
        click(info, R.id.iv_submit);
        waitForToast("应邀成功，等待发布人确认~");
    }

    @Test
    public void acceptANeedOnlyWhenLoggedInAndNotOnesOwn() {
        // A guest is asked to log in and sent to the login screen.
        NeedInfoNewActivity guest = details("1");
        click(guest, R.id.iv_submit);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(guest, LoginActivity.class);

        // 13900000003 is user 1003, who published need 1, so accepting it is refused.
        logIn("13900000003");
        NeedInfoNewActivity own = details("1");
        click(own, R.id.iv_submit);
        assertEquals("无法感兴趣自己发布的需求", ShadowToast.getTextOfLatestToast());

        // User 1001 accepts; the count on the screen and the stored list both show one acceptance.
        logIn("13900000001");
        NeedInfoNewActivity info = details("1");
        click(info, R.id.iv_submit);
        waitForToast("应邀成功，等待发布人确认~");
        waitFor(() -> "1人".equals(text(info, R.id.tv_numb_people)));
        assertEquals("[1001]", need("1").interested.toString());

        synchronized (server.store) {
            // Replacing the stored token makes 1001's next request look like a login from
            // elsewhere.
            server.store.user("1001").token = "logged-in-elsewhere";
        }
        click(info, R.id.iv_submit);
        waitForToast("该账户已在其他设备登录,请重新登录");
        // The app drops the local session after that answer.
        assertTrue(!PersonManager.getInstance().isHavePersonInfo());
    }

    @Test
    public void myNeedsShowTheirAcceptancesAndWhoAcceptedOpensAsAHire() {
        synchronized (server.store) {
            // Gives need 1 one acceptance, by user 1002, before its owner opens it.
            need("1").interested.add("1002");
        }
        // Logs in as 1003, the owner of need 1.
        connect("13900000003");
        MyNeedMageActivity mine = start(MyNeedMageActivity.class);
        // The row's delete button text is stripped so that only the need's own texts are compared.
        assertEquals("[找人一起玩密室逃脱|周末下午，呈贡这边，最好玩过几次。|1|]",
                rows(mine.getWindow().getDecorView(), R.id.rv_need_list).toString().replace("|删除|", "|"));
        tap(mine.findViewById(R.id.rv_need_list), 0, R.id.tv_need);
        MyNeedInfoActivity info = next(mine, MyNeedInfoActivity.class);
        // The details screen says how many accepted and fills the manager's rentinfo with the
        // need's content.
        waitFor(() -> "有以下1人接收应邀".equals(text(info, R.id.tv_invitation_count)));
        assertEquals("线下邀约|¥150.0|节假日/双休日", String.join("|", text(info, R.id.et_about), text(info, R.id.tv_total),
                text(info, R.id.tv_calendar)));
        assertEquals("找人一起玩密室逃脱", RentOrderManager.getInstance().rentinfo.skill);
        RecyclerView heads = info.findViewById(R.id.rv_myneed);
        // Tapping the second cell of the heads list opens the accepter's profile as a hire.
        tap(heads, 1, 0);
        RentPeopleInfoActivity hire = next(info, RentPeopleInfoActivity.class);
        waitFor(() -> "阿杰".equals(text(hire, R.id.tv_nick)));
        // The profile comes up ready to chat and with the rent-and-pay button icon.
        assertEquals(1, PersonManager.getInstance().getPersonInfo().ischat);
        assertEquals(R.mipmap.rent_pay, icon(hire, R.id.bt_rent_go));
    }

    @Test
    public void myNeedsAppendTheNextPageAsItArrives() {
        // One seed need of 1003 plus ten copies make 11 on the owner's list.
        moreNeeds(server.store, 10);  // 11 needs of 1003
        logIn("13900000003");
        RecyclerView list = start(MyNeedMageActivity.class).findViewById(R.id.rv_need_list);
        waitFor(() -> list.getChildCount() > 1);
        assertEquals(11, nextPage(list).size());
    }

    @Test
    public void deleteANeedRemovesItAtOnceAndTellsWhenTheServerHasNone() {
        // 13900000005 is user 1005, whose only need is need 2.
        logIn("13900000005");
        MyNeedMageActivity mine = start(MyNeedMageActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_need_list);
        // Called only to wait until the list has loaded its rows.
        rows(mine.getWindow().getDecorView(), R.id.rv_need_list);
        tap(list, 0, R.id.tv_delete);
        waitForToast("删除成功");
        // The row is gone from the adapter and need 2 is gone from the store.
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        assertEquals(null, need("2"));

        // Need 2 is put back so that the reopened list can show it again.
        Store.Need again = new Store.Need();
        synchronized (server.store) {
            again.oid = "2";
            again.user = "1005";
            again.content = "再来一次";
            again.description = "";
            server.store.needs.add(again);
        }
        MyNeedMageActivity reopened = start(MyNeedMageActivity.class);
        rows(reopened.getWindow().getDecorView(), R.id.rv_need_list);
        // Removed after the list has shown it, so the delete reaches a server that no longer has
        // the need.
        synchronized (server.store) {
            server.store.needs.remove(again);
        }
        tap(reopened.findViewById(R.id.rv_need_list), 0, R.id.tv_delete);
        // The server's refusal is shown as the toast "错误".
        waitForToast("错误");
    }
}
