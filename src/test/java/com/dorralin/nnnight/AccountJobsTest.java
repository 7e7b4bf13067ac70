/*
 * Robolectric tests that drive the login, registration, password and logout screens against a test
 * server whose store holds the users. Each test checks the UI (toasts, dialogs, button texts,
 * finishing activities) and the stored state in PersonManager and the server store. Helpers chain
 * multi-step flows: askCode leads into checkCode, then setPassword, and changePwdScreen reaches
 * the change form through settings and the safety menu. Several tests reset the PersonManager
 * singleton to check what survives a restart.
 */
package com.dorralin.nnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.UI.Activity.Earn.SafeActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.BindPhoneActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.ChangePwdActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.SettingActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, register, forgotten password, change password, log out, forced re-login. */
public class AccountJobsTest extends JobTest {
    /**
     * The tests treat this phone as unregistered: the reset flow expects "该手机号未注册" for it, and
     * only a completed registration creates it.
     */
    private static final String NEW_PHONE = "13900000009";

    private static PersonManager person() {
        return PersonManager.getInstance();
    }

    /** The app starts anew: a fresh PersonManager reads what the last run kept. */
    private static PersonManager restart() throws Exception {
        // Reflection is needed because the field is private and static; nulling it means the next
        // person() call returns a different object from the one the test used before.
        Field field = PersonManager.class.getDeclaredField("personManager");
        field.setAccessible(true);
        field.set(null, null);
        // init runs on that new object, so whatever it holds afterwards comes from storage, not
        // from the previous instance's fields.
        person().init();
        return person();
    }

    /** Logs in and waits until the user info, the chat connection and the chat names are in. */
    private static void logInFully(String phone) {
        logIn(phone);
        // Later steps start only once the chat is connected and the chat name list has at least
        // one entry.
        waitFor(() -> person().isConnect && !person().userIdList.isEmpty());
    }

    private Store.User user(String phone) {
        // Reads under the store's monitor, the same lock the token change in
        // aRouteAnswering121ForcesTheLoginScreen takes.
        synchronized (server.store) {
            return server.store.userByPhone(phone);
        }
    }

    /** Waits for the dialog with this message and clicks its confirm button. */
    private static void confirmDialog(String message) {
        // Checks isShowing as well, because getLatestDialog can still return an earlier dialog
        // that has been dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is checked before clicking, so a different dialog, such as an error, fails
        // here instead of being confirmed.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_dialog1)).getText().toString());
        dialog.findViewById(R.id.bt_dialog).performClick();
    }

    /** Register (tab) or reset (link) mode, a code asked for the phone. */
    private LoginActivity askCode(int mode, String phone) {
        LoginActivity login = start(LoginActivity.class);
        // mode is the id of the view that picks the form: R.id.tv_register or R.id.tv_forgetPwd.
        click(login, mode);
        type(login, R.id.ed_phone, phone);
        click(login, R.id.btn_getCode);
        confirmDialog("您的验证码已发送");
        return login;
    }

    /** The code the server sent, checked: the form turns into password and confirmation. */
    private LoginActivity checkCode(int mode, String phone) {
        LoginActivity login = askCode(mode, phone);
        // In these modes ed_pwd takes the SMS code; the code typed is the one the test server
        // recorded for the phone.
        type(login, R.id.ed_pwd, server.smsCode(phone));
        click(login, R.id.btn_login);
        // btn_getCode going GONE is the signal that the code was accepted.
        waitFor(() -> login.findViewById(R.id.btn_getCode).getVisibility() == View.GONE);
        return login;
    }

    private static void setPassword(LoginActivity login, String pwd, String again) {
        // After the code step the form reuses its two fields: ed_phone takes the new password and
        // ed_pwd its confirmation.
        type(login, R.id.ed_phone, pwd);
        type(login, R.id.ed_pwd, again);
        click(login, R.id.btn_login);
    }

    private static ChangePwdActivity changePwdScreen() {
        SettingActivity setting = start(SettingActivity.class);
        // The path runs settings, rl_save, SafeActivity, rl_change_pwd, ChangePwdActivity; each
        // next picks up the screen that the previous click started.
        click(setting, R.id.rl_save);
        SafeActivity safe = next(setting, SafeActivity.class);
        click(safe, R.id.rl_change_pwd);
        return next(safe, ChangePwdActivity.class);
    }

    private static void changePwd(ChangePwdActivity screen, String old, String pwd, String again) {
        type(screen, R.id.ed_old_pwd, old);
        type(screen, R.id.ed_new_pwd, pwd);
        type(screen, R.id.ed_checknew_pwd, again);
        // tv_sure submits the form; changePasswordChecksItsFieldsAndTheOldPassword calls this
        // repeatedly, each time with one field wrong.
        click(screen, R.id.tv_sure);
    }

    @Test
    public void startFindsTheStoredPersonAndConnectsTheChat() throws Exception {
        logInFully("13900000001");
        // Restarts after a full login, so the stored id, token and name are all there to read
        // back.
        PersonManager started = restart();
        assertTrue(started.isHavePersonInfo());
        assertEquals("1001", started.getPersonInfo().user_id);
        assertEquals(user("13900000001").token, started.getPersonInfo().user_token);
        assertEquals("小雨", started.getPersonInfo().user_name);
        // The restarted instance must connect the chat again, and useresid must hold the user id
        // 1001.
        waitFor(() -> started.isConnect);
        assertEquals("1001", started.useresid);
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.ed_phone, "13900000002");
        type(login, R.id.ed_pwd, "123456");
        click(login, R.id.btn_login);
        // The login answer comes back asynchronously, so the toast is awaited before the profile
        // and the finishing state are checked.
        waitForToast("登录成功！");
        assertTrue(login.isFinishing());
        assertEquals("1002", person().getPersonInfo().user_id);
        assertEquals(user("13900000002").token, person().getPersonInfo().user_token);
        assertEquals("阿杰", person().getPersonInfo().user_name);
        assertEquals("1", person().getPersonInfo().user_follow);
        // Reads JPushInterface's static alias field by reflection: logging in must set the phone
        // as the push alias.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals("13900000002", alias.get(null));
        // Stricter than logInFully: the chat name list must have one entry for every user in the
        // server's store.
        waitFor(() -> person().isConnect && person().userIdList.size() == server.store.users.size());
    }

    @Test
    public void registerAsksForAnSmsCode() {
        LoginActivity login = askCode(R.id.tv_register, NEW_PHONE);
        assertNotNull(server.smsCode(NEW_PHONE));
        // After the code is sent, the button counts down with text ending in "s后重新获取" and ignores
        // clicks.
        assertTrue(text(login, R.id.btn_getCode).endsWith("s后重新获取"));
        assertFalse(login.findViewById(R.id.btn_getCode).isClickable());
    }

    @Test
    public void switchingToResetUnlocksTheCodeButton() {
        LoginActivity login = askCode(R.id.tv_register, NEW_PHONE);
        click(login, R.id.tv_forgetPwd);
        // Running two more seconds of ticks and still seeing "发送验证码" shows the mode switch
        // cancelled the countdown rather than only relabelling the button.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);   // the countdown's next ticks
        assertEquals("发送验证码", text(login, R.id.btn_getCode));
        assertTrue(login.findViewById(R.id.btn_getCode).isClickable());
    }

    @Test
    public void registerChecksTheCode() {
        LoginActivity login = checkCode(R.id.tv_register, NEW_PHONE);
        assertEquals("完成注册", text(login, R.id.btn_login));
        assertFalse(login.findViewById(R.id.btn_getCode).isShown());
    }

    @Test
    public void registerSetsThePasswordAndLogsIn() {
        LoginActivity login = checkCode(R.id.tv_register, NEW_PHONE);
        setPassword(login, "abc123", "abc123");
        // The success dialog must be confirmed before the automatic login's toast is awaited.
        confirmDialog("您已注册成功");
        waitForToast("登录成功！");
        Store.User created = user(NEW_PHONE);
        assertEquals("abc123", created.password);
        assertEquals(created.id, person().getPersonInfo().user_id);
        // As expected here, the new user's name is "用户" followed by the last four digits of the
        // phone, 0009 from 13900000009.
        assertEquals("用户0009", person().getPersonInfo().user_name);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordAsksForAnSmsCode() {
        LoginActivity login = askCode(R.id.tv_forgetPwd, "13900000003");
        assertNotNull(server.smsCode("13900000003"));
        // In reset mode the submit button reads "下一步" while the code is pending and "完成" once the
        // code is checked.
        assertEquals("下一步", text(login, R.id.btn_login));
    }

    @Test
    public void forgottenPasswordChecksTheCode() {
        LoginActivity login = checkCode(R.id.tv_forgetPwd, "13900000003");
        assertEquals("完成", text(login, R.id.btn_login));
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        LoginActivity login = checkCode(R.id.tv_forgetPwd, "13900000003");
        setPassword(login, "new456", "new456");
        waitForToast("密码修改成功");
        assertTrue(login.isFinishing());
        assertEquals("new456", user("13900000003").password);
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        logInFully("13900000004");
        ChangePwdActivity screen = changePwdScreen();
        // 123456 is this user's stored password; a successful change logs the user out and opens
        // LoginActivity.
        changePwd(screen, "123456", "789012", "789012");
        waitForToast("修改成功,请重新登录");
        assertEquals("789012", user("13900000004").password);
        assertFalse(person().isHavePersonInfo());
        assertTrue(screen.isFinishing());
        next(screen, LoginActivity.class);
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        logInFully("13900000005");
        SettingActivity setting = start(SettingActivity.class);
        // Logout finishes settings at once, and the in-memory profile shows the placeholder name
        // "请登录"; after a restart no login remains.
        click(setting, R.id.tv_exit);
        assertTrue(setting.isFinishing());
        assertEquals("请登录", person().getPersonInfo().user_name);
        assertFalse(restart().isHavePersonInfo());
    }

    @Test
    public void aRouteAnswering121ForcesTheLoginScreen() throws Exception {
        logInFully("13900000006");
        synchronized (server.store) {
            // Once the server's token differs from the one the app sends, the change is refused.
            // The app must drop the login in memory and in storage, open LoginActivity and leave
            // the password at 123456.
            user("13900000006").token = "another-device";
        }
        ChangePwdActivity screen = changePwdScreen();
        changePwd(screen, "123456", "789012", "789012");
        waitForToast("该账户已在其他设备登录,请重新登录");
        assertFalse(person().isHavePersonInfo());
        assertFalse(restart().isHavePersonInfo());
        next(screen, LoginActivity.class);
        assertEquals("123456", user("13900000006").password);
    }

    @Test
    public void theMyTabLogsOutWhenTheUserInfoFails() throws Exception {
        logInFully("13900000006");
        MainActivity main = mainTab(R.id.tv_tab_home);
        // With the server stopped, the My tab's user-info request fails, and that failure must log
        // the user out.
        server.stop();
        click(main, R.id.tv_tab_my);
        waitFor(() -> ShadowToast.showedToast("获取用户信息失败，请重新登录"));
        assertFalse(person().isHavePersonInfo());
        assertFalse(restart().isHavePersonInfo());
        // After the logout, tapping tv_collect must lead to LoginActivity.
        click(main, R.id.tv_collect);
        next(main, LoginActivity.class);
    }

    @Test
    public void logInChecksItsFieldsAndThePassword() {
        LoginActivity login = start(LoginActivity.class);
        // Each local check shows its toast at once, so the latest toast is read right after the
        // click; only the last attempt reaches the server and has to be awaited.
        click(login, R.id.btn_login);
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the phone check; the next attempt, with "12345", fails the length check
        // with the same message.
        type(login, R.id.ed_phone, "1390000000");
        type(login, R.id.ed_pwd, "123456");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号和大于6位的密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_phone, "13900000001");
        type(login, R.id.ed_pwd, "12345");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号和大于6位的密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_pwd, "654321");
        click(login, R.id.btn_login);
        // A wrong password for a known phone produces "服务器异常", and the user stays logged out on
        // the login screen.
        waitForToast("服务器异常");
        assertFalse(person().isHavePersonInfo());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerRefusesBadPhonesKnownPhonesWrongCodesAndBadPasswords() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register);
        click(login, R.id.btn_getCode);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A number starting with 2 is refused before any request is made.
        type(login, R.id.ed_phone, "23900000009");
        click(login, R.id.btn_getCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_phone, "13900000001");
        click(login, R.id.btn_getCode);
        waitForToast("该手机号已注册");
        // A phone that is already registered gets no code.
        assertNull(server.smsCode("13900000001"));

        type(login, R.id.ed_phone, NEW_PHONE);
        click(login, R.id.btn_getCode);
        confirmDialog("您的验证码已发送");
        click(login, R.id.btn_login);   // no code: nothing is sent
        String code = server.smsCode(NEW_PHONE);
        // A six-digit guess that is sure to differ from the real code.
        type(login, R.id.ed_pwd, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        // After a wrong code the form stays on the code step.
        assertEquals("下一步", text(login, R.id.btn_login));

        type(login, R.id.ed_pwd, code);
        click(login, R.id.btn_login);
        waitFor(() -> "完成注册".equals(text(login, R.id.btn_login)));
        // Five characters fail the length rule and mismatched entries fail the equality check;
        // neither attempt creates the user.
        setPassword(login, "abc12", "abc12");
        assertEquals("密码不能为空或小于6位", ShadowToast.getTextOfLatestToast());
        setPassword(login, "abc123", "abc124");
        assertEquals("两次密码不一", ShadowToast.getTextOfLatestToast());
        assertNull(user(NEW_PHONE));
    }

    @Test
    public void forgottenPasswordRefusesAnUnknownPhone() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgetPwd);
        type(login, R.id.ed_phone, NEW_PHONE);
        click(login, R.id.btn_getCode);
        waitForToast("该手机号未注册");
        assertNull(server.smsCode(NEW_PHONE));
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() {
        logInFully("13900000001");
        ChangePwdActivity screen = changePwdScreen();
        // An empty old password and mismatched new passwords are refused locally; a wrong old
        // password is refused by the server, so that toast is awaited.
        changePwd(screen, "", "789012", "789012");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        changePwd(screen, "123456", "789012", "789013");
        assertEquals("两次密码不一", ShadowToast.getTextOfLatestToast());
        changePwd(screen, "000000", "789012", "789012");
        waitForToast("原密码错误，请重新输入");
        // A refused change keeps the login, the stored password and the open screen.
        assertTrue(person().isHavePersonInfo());
        assertEquals("123456", user("13900000001").password);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void safetyMenuBindPhoneChecksItsFields() {
        // Started without logging in; both checks are answered at once from the screen itself, so
        // no server state is involved.
        SafeActivity safe = start(SafeActivity.class);
        click(safe, R.id.rl_bind_phone);
        BindPhoneActivity bind = next(safe, BindPhoneActivity.class);
        type(bind, R.id.ed_phone, "12345");
        click(bind, R.id.tv_getcode);
        // Five digits are refused before any code is requested; submitting with no code is refused
        // next.
        assertEquals("手机号为空或您输入的手机号有误", ShadowToast.getTextOfLatestToast());
        click(bind, R.id.tv_sure);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
