/*
 * Drives the app's earnings, withdrawal, bank card, real-name, QR code and promotion screens under
 * Robolectric, against the in-process server from JobTest, whose server.store the tests both seed
 * and inspect. Most tests log in a seeded user by phone number, reach the 赚 tab through earnTab,
 * open screens with open, then type, click and wait for a toast or a text. bindCardAndName writes
 * records straight into the store before a screen loads, so the app finds them already bound.
 * Outcomes are checked on screen and then in the store. The store keeps user total and cash price
 * in hundredths, so 128.0 on screen is 12800.
 */
package com.dorralin.nnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorralin.nnnight.UI.Activity.Earn.BandDrawActivity;
import com.dorralin.nnnight.UI.Activity.Earn.BankCardActivity;
import com.dorralin.nnnight.UI.Activity.Earn.EarnActivity;
import com.dorralin.nnnight.UI.Activity.Earn.EarnManagerActivity;
import com.dorralin.nnnight.UI.Activity.Earn.GetMoneyActivity;
import com.dorralin.nnnight.UI.Activity.Earn.TeamManagerActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.ExtensionActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.IdentityActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.MyQRTActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.SubAndShowActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import com.dorralin.nnnight.UI.Activity.Order.QrPayActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyQRActivity;
import com.dorralin.nnnight.UI.Activity.Other.WebActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Earnings, withdrawing, bank card, real name, QR codes and promotion. */
public class EarnJobsTest extends JobTest {

    /** The main page's 赚 tab with its first answer shown. */
    private Activity earnTab() {
        Activity main = mainTab(R.id.tv_tab_earn);
        // Waits for whichever answer comes first: a filled earnings total when logged in, or the
        // not-logged-in panel for a guest. This lets the same helper serve both cases.
        waitFor(() -> !text(main, R.id.tv_earn_price).isEmpty() || main.findViewById(R.id.rl_notLogin).isShown());
        return main;
    }

    /**
     * Clicks the view, then lets next return the activity that click started, typed as cls. The
     * test fails if the click starts something else.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return next(from, cls);
    }

    /**
     * Reads the live store record, so assertions see what the server saved after an action.
     */
    private Store.User user(String id) {
        return server.store.user(id);
    }

    /**
     * Attaches both records the withdraw button needs, which is a bound card plus real name. The
     * ID image comes from server.store.img, so saved.image holds a URL the store serves. Call it
     * before the screen that reads them loads; screens already open do not refresh.
     */
    private void bindCardAndName(String id) {
        Store.Bank bank = new Store.Bank();
        bank.bank_name = "王小雨";
        bank.bank_number = "6222020200001234567";
        bank.bank_user_name = "工商银行";
        user(id).bank = bank;
        Store.RealName name = new Store.RealName();
        name.name = "王小雨";
        name.num = "530102199901011234";
        name.image = server.store.img("head.png");
        user(id).real_name = name;
    }

    /** A text of the dialog on screen, or null while none shows. */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks isShowing as well as null, so a dismissed dialog that is still the latest one
        // counts as none.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Shares go through a chooser, so the test asserts that wrapper and unwraps the real send
     * intent from EXTRA_INTENT.
     */
    private static Intent shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The total is the sum of the three kinds shown below: 30.0 + 80.0 + 18.0 = 128.0. Card and
     * real name are unbound for the seeded 1001.
     */
    @Test
    public void earnTabShowsTheOverview() {
        logIn("13900000001");
        Activity tab = earnTab();
        assertEquals("128.0", text(tab, R.id.tv_earn_price));
        assertEquals("未绑定", text(tab, R.id.tv_realname_state));
        assertEquals("未绑定", text(tab, R.id.tv_card_state));
        assertEquals("¥30.0", text(tab, R.id.tv_publishorder));
        assertEquals("¥80.0", text(tab, R.id.tv_fenxiao));
        assertEquals("¥18.0", text(tab, R.id.tv_shop_fenxiao));
    }

    /**
     * The 技能收益 row opens the skill-earnings list: total 80.0 with two team members. The
     * RecyclerView is measured and laid out at 320×400 by hand so it creates child rows that can
     * be read.
     */
    @Test
    public void detailListOfOneKind() {
        logIn("13900000001");
        EarnActivity list = open(earnTab(), R.id.rl_generalize, EarnActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_earn);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals("技能收益", text(list, R.id.tv_title));
        assertEquals("80.0", text(list, R.id.tv_total_earn));
        assertEquals("2", text(list, R.id.tv_team_num));
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 400);
        assertEquals("木子", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+30.0", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
    }

    /**
     * The store seeds two skill earnings for 1001, and moreEarnings adds nine, giving 11. The
     * first page holds 10, so nextPage must bring the list to 11 rows.
     */
    @Test
    public void detailListAppendsTheNextPageAsItArrives() {
        moreEarnings();   // 11 skill earnings of 1001
        logIn("13900000001");
        RecyclerView rows = open(earnTab(), R.id.rl_generalize, EarnActivity.class).findViewById(R.id.rv_earn);
        waitFor(() -> rows.getChildCount() > 1);
        assertEquals(11, nextPage(rows).size());
        // Scrolling to the last row asks for page 3, which comes back empty. The idle of 3 seconds
        // lets the loading footer settle into its end text.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);   // page 3 is empty: the list ends
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        waitFor(() -> "没有更多数据了".equals(((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText().toString()));
    }

    /** Nine more skill earnings of 1001 from 1004, so lists of 1001's earnings run past one page of 10. */
    private void moreEarnings() {
        // All nine share one time and sender; the tests only count rows, not their order.
        for (int i = 0; i < 9; i++) {
            Store.Earning e = new Store.Earning();
            e.user = "1001";
            e.kind = "1";
            e.from_user = "1004";
            e.create_time = "2025-04-01 12:00:00";
            server.store.earnings.add(e);
        }
    }

    /**
     * Withdrawing 20.5 from 128.0 leaves 107.5. In hundredths that is 12800 − 2050 = 10750 on the
     * user, and 2050 on the cash record. The form first waits for the bound card number, which
     * shows that the card answer has arrived.
     */
    @Test
    public void withdrawEarnings() {
        logIn("13900000001");
        bindCardAndName("1001");
        GetMoneyActivity form = open(earnTab(), R.id.iv_submit, GetMoneyActivity.class);
        waitFor(() -> text(form, R.id.tv_count).equals("6222020200001234567"));
        assertEquals("可提现金额：128.0", text(form, R.id.tv_can_money));
        type(form, R.id.et_money, "20.5");
        click(form, R.id.bt_get_money);
        waitForToast("提现成功~");
        assertTrue(form.isFinishing());
        assertEquals(10750, user("1001").total);
        assertEquals(2050, server.store.cashes.get(0).price);
    }

    /**
     * No card is bound, so the screen shows the binding form. Binding finishes the activity and
     * stores the number and bank on user 1001.
     */
    @Test
    public void bindABankCard() {
        logIn("13900000001");
        BankCardActivity card = open(earnTab(), R.id.rl_my_card, BankCardActivity.class);
        assertEquals("绑定银行卡", text(card, R.id.tv_title));
        type(card, R.id.ed_people, "王小雨");
        type(card, R.id.ed_card_num, "6222020200001234567");
        type(card, R.id.ed_kaihuhang, "工商银行");
        click(card, R.id.btn_band);
        waitForToast("绑定成功");
        assertTrue(card.isFinishing());
        assertEquals("6222020200001234567", user("1001").bank.bank_number);
        assertEquals("工商银行", user("1001").bank.bank_user_name);
    }

    /**
     * With a card bound, the same entry shows the card read-only: the button turns into 返回 and the
     * binding fields are hidden. The test waits for 已绑定 on the tab so the card answer is in before
     * opening.
     */
    @Test
    public void viewTheBoundCard() {
        logIn("13900000001");
        bindCardAndName("1001");
        Activity tab = earnTab();
        waitFor(() -> text(tab, R.id.tv_card_state).equals("已绑定"));
        BankCardActivity card = open(tab, R.id.rl_my_card, BankCardActivity.class);
        waitFor(() -> text(card, R.id.btn_band).equals("返回"));
        assertEquals("我的银行卡", text(card, R.id.tv_title));
        assertEquals("6222020200001234567", text(card, R.id.tv_card_num));
        assertFalse(card.findViewById(R.id.ll_bang_card).isShown());
    }

    /** The ID card photographed from the earn tab, its reading shown to check. */
    private SubAndShowActivity photographIdCard() throws Exception {
        logIn("13900000001");
        IdentityActivity identity = open(earnTab(), R.id.rl_band_name, IdentityActivity.class);
        click(identity, R.id.btn_take);
        Intent camera = shadowOf(identity).getNextStartedActivityForResult().intent;
        // A 16×10 JPEG is written at the camera path before RESULT_OK arrives with no data.
        // submitTheIdData later compares the uploaded image size to this file's length.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/card.jpg");
        ImageIO.write(new BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(identity).receiveResult(camera, Activity.RESULT_OK, null);
        // The identity screen finishes itself and hands on to the check screen, which next then
        // picks up.
        waitFor(identity::isFinishing);
        return next(identity, SubAndShowActivity.class);
    }

    /**
     * Sex and address come back filled from the photographed card. Name and number are left for
     * the user to type.
     */
    @Test
    public void photographTheIdCard() throws Exception {
        SubAndShowActivity check = photographIdCard();
        assertEquals("女", text(check, R.id.ed_sex));
        assertEquals("昆明市五华区", text(check, R.id.ed_address));
        assertEquals("提交", text(check, R.id.btn_submit));
    }

    /**
     * Submitting saves the typed number and the recognised address. The stored image URL serves
     * exactly as many bytes as the photo file held.
     */
    @Test
    public void submitTheIdData() throws Exception {
        SubAndShowActivity check = photographIdCard();
        type(check, R.id.ed_name, "王小雨");
        type(check, R.id.ed_cardnum, "530102199901011234");
        click(check, R.id.btn_submit);
        waitForToast("提交成功");
        assertTrue(check.isFinishing());
        Store.RealName saved = user("1001").real_name;
        assertEquals("530102199901011234", saved.num);
        assertEquals("昆明市五华区", saved.address);
        try (InputStream in = new URL(saved.image).openStream()) {
            assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/card.jpg").length(), in.readAllBytes().length);
        }
    }

    /**
     * With real name already bound, the same entry opens the check screen read-only: the fields
     * are filled and the button becomes 返回.
     */
    @Test
    public void viewTheVerifiedData() {
        logIn("13900000001");
        bindCardAndName("1001");
        Activity tab = earnTab();
        waitFor(() -> text(tab, R.id.tv_realname_state).equals("已认证"));
        SubAndShowActivity show = open(tab, R.id.rl_band_name, SubAndShowActivity.class);
        waitFor(() -> text(show, R.id.ed_cardnum).equals("530102199901011234"));
        assertEquals("王小雨", text(show, R.id.ed_name));
        assertEquals("返回", text(show, R.id.btn_submit));
    }

    /**
     * Opening the QR page gives 1001 a non-empty promo_code in the store. Sharing sends the fixed
     * text 我的二维码.
     */
    @Test
    public void showAndShareMyQrCode() {
        logIn("13900000001");
        MyQRActivity qr = open(earnTab(), R.id.rl_my_qr, MyQRActivity.class);
        ImageView image = qr.findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() != null);
        assertFalse(user("1001").promo_code.isEmpty());
        click(qr, R.id.tv_share);
        assertEquals("我的二维码", shared(qr).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * User 1001 has no promotion code yet, so the button offers to apply, and it opens the
     * extension web page for id 1001.
     */
    @Test
    public void applyToPromote() throws Exception {
        logIn("13900000001");
        Activity tab = earnTab();
        ExtensionActivity promotion = open(tab, R.id.rl_promote, ExtensionActivity.class);
        waitFor(() -> text(promotion, R.id.btn_).equals("申请我的专属邀请码"));
        open(promotion, R.id.btn_, WebActivity.class);
        assertTrue(WebActivity.web_url.endsWith("Admin/User/extension?id=1001"));
        // the page's button
        try (InputStream in = new URL(WebActivity.web_url + "&apply=1").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("申请已提交"));
        }
        // A freshly opened promotion screen shows the pending state, and its button is no longer
        // clickable.
        ExtensionActivity again = open(tab, R.id.rl_promote, ExtensionActivity.class);
        waitFor(() -> text(again, R.id.btn_).equals("申请中"));
        assertFalse(again.findViewById(R.id.btn_).isClickable());
    }

    /**
     * User 1002 already has a code, so the same button opens the code page instead of the web
     * form, and it shows the code number.
     */
    @Test
    public void showAndShareMyPromotionCode() {
        logIn("13900000002");
        ExtensionActivity promotion = open(earnTab(), R.id.rl_promote, ExtensionActivity.class);
        waitFor(() -> text(promotion, R.id.btn_).equals("查看我的推广码"));
        MyQRTActivity code = open(promotion, R.id.btn_, MyQRTActivity.class);
        ImageView image = code.findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() != null);
        assertEquals("520102", text(code, R.id.tv_num));
        click(code, R.id.tv_share);
        assertEquals("我的推广码", shared(code).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * For a user with a code, the renew button shows the expiry from the store in a dialog.
     * Confirming the dialog starts QrPayActivity.
     */
    @Test
    public void renewMyPromotionQrCode() {
        logIn("13900000002");
        ExtensionActivity promotion = open(earnTab(), R.id.rl_promote, ExtensionActivity.class);
        click(promotion, R.id.btn_renew);
        waitFor(() -> dialogText(R.id.tv_dialog1) != null);
        assertEquals("您的二维码可使用至2027-06-30 23:59:59\n是否续费?", dialogText(R.id.tv_dialog1));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog).performClick();
        Intent pay = shadowOf(promotion).getNextStartedActivity();
        assertEquals(QrPayActivity.class.getName(), pay.getComponent().getClassName());
    }

    /**
     * The ticket shows one digit per view. Paying with no method chosen is refused by a toast.
     * After wx then ali, only ali stays checked, and the pay attempt fails without starting
     * anything. qr_overtime keeps the same value the renewal dialog showed.
     */
    @Test
    public void payTheRenewalStaysUnpaid() {
        logIn("13900000002");
        QrPayActivity pay = start(QrPayActivity.class);
        assertTrue(text(pay, R.id.tv_shop_ind).startsWith("二维码续费-"));
        waitFor(() -> !text(pay, R.id.tv_time4).isEmpty());
        assertEquals("2", text(pay, R.id.tv_time1));
        assertEquals("9", text(pay, R.id.tv_time2));
        assertEquals("5", text(pay, R.id.tv_time3));
        click(pay, R.id.btn_pay);
        assertEquals("请先选择支付方式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(pay, R.id.cb_wx);
        click(pay, R.id.cb_ali); // a switch of method keeps the new one
        click(pay, R.id.btn_pay);
        waitForToast("支付失败");
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("2027-06-30 23:59:59", user("1002").qr_overtime);
    }

    /**
     * The balance of 80 and the withdrawal of 60 are whole units in unsettlement, so 80 − 60
     * leaves 20. The hint on the amount field carries the balance.
     */
    @Test
    public void withdrawPromotionCommission() {
        logIn("13900000002");
        bindCardAndName("1002");
        ExtensionActivity promotion = open(earnTab(), R.id.rl_promote, ExtensionActivity.class);
        waitFor(() -> text(promotion, R.id.tv_withdraw).equals("80.0"));
        BandDrawActivity draw = open(promotion, R.id.btn_withdraw, BandDrawActivity.class);
        assertEquals("可提现金额80.0元", ((TextView) draw.findViewById(R.id.et_withdraw)).getHint().toString());
        type(draw, R.id.et_withdraw, "60");
        click(draw, R.id.btn_withdraw);
        waitForToast("提现成功");
        assertTrue(draw.isFinishing());
        assertEquals(20, user("1002").unsettlement);
    }

    /**
     * Without logIn, only the login panel shows. The login screen is started through the
     * application context, so the test reads it from the application's shadow.
     */
    @Test
    public void guestSeesTheLoginPanel() {
        Activity tab = earnTab();
        assertTrue(tab.findViewById(R.id.rl_notLogin).isShown());
        assertFalse(tab.findViewById(R.id.sv_scrollView).isShown());
        click(tab, R.id.btn_login);
        Intent login = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * The first tap comes while the card is still unbound, so the test gets the "bind first"
     * toast. After binding, an empty amount is refused. Then 128.5 exceeds 128.0, which raises the
     * tip and is refused on submit. A lone "." counts as no number and clears the tip. The total
     * stays 12800 throughout.
     */
    @Test
    public void withdrawingNeedsCardNameAndAnAmountInRange() {
        logIn("13900000001");
        Activity tab = earnTab();
        waitFor(() -> text(tab, R.id.tv_card_state).equals("未绑定"));
        click(tab, R.id.iv_submit);
        waitForToast("请先绑定银行卡和请实名认证");

        bindCardAndName("1001");
        GetMoneyActivity form = open(earnTab(), R.id.iv_submit, GetMoneyActivity.class);
        waitFor(() -> !text(form, R.id.tv_can_money).isEmpty());
        click(form, R.id.bt_get_money);
        waitForToast("请输入提款金额");
        type(form, R.id.et_money, "128.5");
        assertTrue(form.findViewById(R.id.tv_tip).isShown());
        click(form, R.id.bt_get_money);
        waitForToast("您输入的金额超出提现范围");
        type(form, R.id.et_money, ".");   // no number yet: no warning, no crash
        assertFalse(form.findViewById(R.id.tv_tip).isShown());
        assertEquals(12800, user("1001").total);
    }

    @Test
    public void withdrawTappedBeforeTheEarningsAnswer() {
        logIn("13900000001");
        bindCardAndName("1001");
        MainActivity main = mainTab(R.id.tv_tab_home);
        // Holding the store's lock stalls the server, so both taps land before the earnings
        // answer. Withdraw then gets the "bind first" toast even though a card is bound, and
        // rl_total starts nothing.
        synchronized (server.store) {   // the server answers nothing until this block ends
            click(main, R.id.tv_tab_earn);
            shadowOf(Looper.getMainLooper()).idle();
            click(main, R.id.iv_submit);
            assertEquals("请先绑定银行卡和请实名认证", ShadowToast.getTextOfLatestToast());
            click(main, R.id.rl_total);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        waitFor(() -> text(main, R.id.tv_card_state).equals("已绑定"));   // the answers land in this test
    }

    /**
     * Without a name, the ID data is refused and nothing is saved. Without a card number, the bank
     * form is refused and no bank is stored.
     */
    @Test
    public void cardAndIdDataNeedEveryField() throws Exception {
        SubAndShowActivity check = photographIdCard();
        type(check, R.id.ed_cardnum, "530102199901011234");
        click(check, R.id.btn_submit);
        waitForToast("请填写姓名和身份证号");
        assertFalse(check.isFinishing());
        assertNull(user("1001").real_name);

        BankCardActivity card = open(earnTab(), R.id.rl_my_card, BankCardActivity.class);
        type(card, R.id.ed_people, "王小雨");
        type(card, R.id.ed_kaihuhang, "工商银行");
        click(card, R.id.btn_band);
        waitForToast("输入不能为空");
        assertNull(user("1001").bank);
    }

    /**
     * Both 49 and 1 fall below the minimum of 50. Key events typing "12.5" yield "125" because the
     * field drops the dot. Since 125 > 80, the hint shows in place of a toast. Here
     * bindCardAndName is not called, unlike withdrawPromotionCommission, and the same 60 ends in
     * 提现失败 with 80 kept.
     */
    @Test
    public void commissionWithdrawalChecks() {
        logIn("13900000002");
        ExtensionActivity promotion = open(earnTab(), R.id.rl_promote, ExtensionActivity.class);
        waitFor(() -> text(promotion, R.id.tv_withdraw).equals("80.0"));
        BandDrawActivity draw = open(promotion, R.id.btn_withdraw, BandDrawActivity.class);
        click(draw, R.id.btn_withdraw);
        waitForToast("请输入提款金额");
        type(draw, R.id.et_withdraw, "49");
        click(draw, R.id.btn_withdraw);
        waitForToast("取现最低金额为50元");
        type(draw, R.id.et_withdraw, "1");
        click(draw, R.id.btn_withdraw);
        waitForToast("取现最低金额为50元");
        type(draw, R.id.et_withdraw, "");
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("12.5".toCharArray())) {
            draw.findViewById(R.id.et_withdraw).dispatchKeyEvent(key);   // typed: the field takes whole numbers only
        }
        assertEquals("125", text(draw, R.id.et_withdraw));
        click(draw, R.id.btn_withdraw);
        assertEquals("金额超过可提现范围", text(draw, R.id.tv_withdraw_hint));
        type(draw, R.id.et_withdraw, "60");
        click(draw, R.id.btn_withdraw);
        waitForToast("提现失败");
        assertEquals(80, user("1002").unsettlement);
    }

    /**
     * For 1001, with no code, renewing first asks to confirm the application and then leads to the
     * extension page. Once &apply=1 is fetched, a fresh screen's renew dialog reports that the
     * application is pending.
     */
    @Test
    public void renewalDialogFollowsTheApplication() throws Exception {
        logIn("13900000001");
        Activity tab = earnTab();
        ExtensionActivity promotion = open(tab, R.id.rl_promote, ExtensionActivity.class);
        click(promotion, R.id.btn_renew);
        waitFor(() -> dialogText(R.id.tv_dialog1) != null);
        assertEquals("请确认您的专属二维码\n是否申请成功", dialogText(R.id.tv_dialog1));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog).performClick();
        next(promotion, WebActivity.class);
        assertTrue(WebActivity.web_url.endsWith("extension?id=1001"));

        new URL(WebActivity.web_url + "&apply=1").openStream().close();
        ExtensionActivity again = open(tab, R.id.rl_promote, ExtensionActivity.class);
        click(again, R.id.btn_renew);
        waitFor(() -> "您的二维码正在申请中".equals(dialogText(R.id.tv_dialog1)));
    }

    @Test
    public void earningsRecordsPullUpForTheNextPage() {
        // The store seeds four records for 1001 and moreEarnings adds nine, giving 13. The first
        // page shows 10, and the pull up should fetch the remaining 3.
        moreEarnings();   // 13 records of 1001, 10 a page
        logIn("13900000001");
        EarnManagerActivity records = start(EarnManagerActivity.class);
        ListView list = records.findViewById(R.id.lv_income);
        waitFor(() -> list.getAdapter() != null);
        list.setSelection(9);   // the end of the list, where a pull up starts
        shadowOf(Looper.getMainLooper()).idle();
        View pull = records.findViewById(R.id.prv);
        long now = System.currentTimeMillis();
        float x = pull.getWidth() / 2f, y = pull.getHeight() - 1;
        // The gesture goes down at the bottom edge, moves up 20 and then 400 pixels, and lifts
        // there. All events share one timestamp.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -20}, {MotionEvent.ACTION_MOVE, -400}, {MotionEvent.ACTION_UP, -400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], x, y + step[1], 0));
        }
        waitFor(() -> list.getAdapter().getCount() > 10);
        assertEquals(13, list.getAdapter().getCount());
    }

    /**
     * The four records are the ones seeded before moreEarnings. The first is the order earning
     * shown with two decimals, unlike the tab's one. The records screen's 提现 link reaches the same
     * withdrawal form.
     */
    @Test
    public void earningsManagementAndTeamOpenFromTheEarnTab() {
        logIn("13900000001");
        bindCardAndName("1001");
        Activity tab = earnTab();
        EarnManagerActivity records = open(tab, R.id.rl_total, EarnManagerActivity.class);
        ListView list = records.findViewById(R.id.lv_income);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("发单收益", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥30.00", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        GetMoneyActivity form = open(records, R.id.tv_earn, GetMoneyActivity.class);
        waitFor(() -> text(form, R.id.tv_can_money).equals("可提现金额：128.0"));

        // Each of the team pager's first two pages lists two members. Both adapters are awaited
        // because the pages load separately.
        TeamManagerActivity team = open(tab, R.id.rl_team_num, TeamManagerActivity.class);
        ViewPager pager = team.findViewById(R.id.vp_pager);
        ListView level2 = pager.getChildAt(0).findViewById(R.id.lv_listView);
        ListView level3 = pager.getChildAt(1).findViewById(R.id.lv_listView);
        waitFor(() -> level2.getAdapter() != null && level3.getAdapter() != null);
        assertEquals(2, level2.getAdapter().getCount());
        View member = level2.getAdapter().getView(0, null, level2);
        assertEquals("阿杰", ((TextView) member.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥50.0", ((TextView) member.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(2, level3.getAdapter().getCount());
    }
}
