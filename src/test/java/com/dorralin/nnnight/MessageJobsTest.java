/*
 * Drives the message screens as a logged-in, chat-connected user: the message home with its
 * system-notice line, conversations opened from a profile or the conversation list, and the paged
 * system-message list whose categories jump to other screens. Most tests call logInAndConnect
 * first, then start screens directly or follow the intents they start, read back through
 * Robolectric's shadows. Some state goes straight into the PersonManager singleton before a screen
 * starts, since the profile and chat screens read it there. Notices are added to the server's
 * store under its lock, in one case before login so the first page already holds them.
 */
package com.dorralin.nnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.UI.Activity.Earn.EarnActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.FensiActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderListActivity;
import com.dorralin.nnnight.UI.Activity.Other.MessagelistActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Activity.Rong.ConversationActivity;
import com.dorralin.nnnight.UI.Activity.Rong.HomeActivity;
import com.dorralin.nnnight.UI.Adapter.Other.MessageAdapter;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My messages, private chats and system messages with their jumps. */
public class MessageJobsTest extends JobTest {

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Logs in as 13900000001 (id 1001) and waits for the chat connection and the chat users' names. */
    private static void logInAndConnect() {
        logIn("13900000001");
        // Both conditions are polled by waitFor on the main looper, and the test fails after ten
        // seconds if the server never answers.
        waitFor(() -> PersonManager.getInstance().isConnect && !PersonManager.getInstance().userIdList.isEmpty());
    }

    @Test
    public void myMessagesShowTheNewSystemNoticeAndOpenTheSystemMessages() {
        logInAndConnect();
        // mainTab waits for the home tab's own answer, so none is left to land in the next test.
        MainActivity main = mainTab(R.id.tv_tab_home);
        click(main, R.id.ib_msg);
        HomeActivity home = next(main, HomeActivity.class);
        // The notice line is filled in only when the server answers, so it is polled rather than
        // read at once.
        waitFor(() -> text(home, R.id.tv_message_nor).equals("您有新的系统消息"));
        assertEquals("消息", text(home, R.id.tv_title));
        assertEquals("2026-12-16 13:00:00", text(home, R.id.tv_message_time));
        // getNextStartedActivity also removes the intent, so a null here means the screen started
        // nothing at all.
        assertNull(shadowOf(home).getNextStartedActivity()); // no chat opens by itself

        click(home, R.id.rl_message_system);
        next(home, MessagelistActivity.class);
    }

    @Test
    public void chatButtonOnAProfileOpensTheConversationWithThatPerson() {
        logInAndConnect();
        ConversationActivity chat = chatFromProfile();
        assertEquals("阿杰", text(chat, R.id.tv_title));
        click(chat, R.id.iv_back);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void conversationListReopensAChatUnderThePartnersName() {
        logInAndConnect();
        chatFromProfile();
        // The flag is set by hand here because the message button itself is never pressed.
        PersonManager.getInstance().isMainMessage = "1"; // what the home page's message button sets
        HomeActivity home = start(HomeActivity.class);
        assertNull(shadowOf(home).getNextStartedActivity()); // the last chat does not reopen by itself
        // The list has no id to find it by, so the decor view is searched depth first and the
        // first ListView wins.
        ListView list = findListView(home.getWindow().getDecorView());
        assertEquals(1, list.getCount());
        assertEquals("阿杰", list.getItemAtPosition(0));

        // A null view is enough here, because only the position, 0, picks the chat.
        list.performItemClick(null, 0, 0);
        assertEquals("阿杰", text(conversation(home), R.id.tv_title));
    }

    @Test
    public void systemMessagesJumpByCategory() {
        logInAndConnect();
        MessagelistActivity list = start(MessagelistActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_message);
        // Seven rows are the seven seeded notices this user can see; each tap below removes the
        // intent it started, so every check sees only its own row's jump.
        waitFor(() -> rows.getChildCount() == 7);
        assertEquals("系统消息", text(list, R.id.tv_title));
        assertEquals("阿杰 关注了你", ((TextView) rows.getChildAt(0)).getText().toString());

        assertEquals(FensiActivity.class.getName(), tap(list, rows, 0).getComponent().getClassName());
        Intent main = tap(list, rows, 1);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("mess", 0));
        assertEquals(EarnActivity.class.getName(), tap(list, rows, 2).getComponent().getClassName());
        assertEquals(OrderListActivity.class.getName(), tap(list, rows, 3).getComponent().getClassName());
        assertNull(tap(list, rows, 4)); // a notice for everyone, category 1: no jump
    }

    @Test
    public void readingTheSystemMessagesClearsTheNewMark() {
        logInAndConnect();
        MessagelistActivity list = start(MessagelistActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_message);
        // Loading the rows is what marks the notices read, so the message home started afterwards
        // reports nothing new.
        waitFor(() -> rows.getChildCount() == 7);

        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> text(home, R.id.tv_message_nor).equals("暂无新的系统消息"));
        assertFalse(home.findViewById(R.id.tv_message_time).isShown());

        // a notice for someone else changes nothing; a new one for everyone is new again
        addNotices("1002", 1);
        HomeActivity again = start(HomeActivity.class);
        waitFor(() -> text(again, R.id.tv_message_nor).equals("暂无新的系统消息"));
        addNotices("", 1);
        HomeActivity third = start(HomeActivity.class);
        waitFor(() -> text(third, R.id.tv_message_nor).equals("您有新的系统消息"));
    }

    @Test
    public void systemMessagesLoadTheNextPageAndStopAtTwenty() {
        // Pages hold 10: 7 + 16 = 23 splits into 10, 10 and 3, and the first page shows 10 rows
        // plus the loading row, 11 in all.
        addNotices("1001", 16); // 23 in all with the seed's 7
        logInAndConnect();
        MessagelistActivity list = start(MessagelistActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_message);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 11); // 10 and "loading"

        // Position 10 is the loading row; once it is on screen it asks for the next page.
        rows.scrollToPosition(10); // the loading row asks for page 2 two seconds later
        waitFor(() -> rows.getAdapter().getItemCount() == 21);
        // Notice i gets minute 60 - i, so notice 1 is the newest at :59 and notice 11 is at :49,
        // which puts it at index 10 when rows run newest first.
        assertEquals("通知11", ((MessageAdapter) rows.getAdapter()).getData().get(10).content);

        rows.scrollToPosition(20);
        // At 20 rows the list stops and toasts rather than fetching page 3.
        waitForToast("没有更多数据了");
        assertEquals(21, rows.getAdapter().getItemCount());
        // The store is locked because server threads use it; the three oldest notices not being
        // marked read by 1001 shows that page 3 was never fetched.
        synchronized (server.store) { // page 3, the seed's three oldest, was never asked for
            for (Store.Notice n : server.store.notices.subList(0, 3)) assertFalse(n.read_by.contains("1001"));
        }
    }

    @Test
    public void chatAndMessagesNeedALoginAndTheServer() {
        // No one is logged in yet; the profile reads whose page it is from this field as it
        // starts.
        PersonManager.getInstance().getPersonInfo().user_showid = "1002";
        RentPeopleInfoActivity profile = start(RentPeopleInfoActivity.class);
        click(profile, R.id.bt_rent_talk);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(profile, LoginActivity.class);

        logInAndConnect();
        // The server is stopped after login, so the message home's request fails and it shows the
        // empty-messages toast.
        server.stop();
        start(HomeActivity.class);
        waitForToast("暂无消息");
    }

    /** The chat button of 阿杰's profile (id 1002), from the state the profile sets before it; the chat it opens. */
    private ConversationActivity chatFromProfile() {
        // what Purse_showHomepage (u) and RongCloud_getToname (name) set on the profile
        PersonManager.getInstance().getPersonInfo().user_showid = "1002";
        // The chat button takes its partner's id and nickname from these two fields, so they must
        // be set before the profile starts.
        PersonManager.getInstance().touserId = "1002";
        PersonManager.getInstance().tousernick = "阿杰";
        RentPeopleInfoActivity profile = start(RentPeopleInfoActivity.class);
        click(profile, R.id.bt_rent_talk);
        HomeActivity home = next(profile, HomeActivity.class);
        return conversation(home);
    }

    /** The conversation screen that the chat stand-in's rong:// intent opens, brought up. */
    private static ConversationActivity conversation(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    private static ListView findListView(View view) {
        // Depth first: a ListView is returned as soon as it is found, and null comes back only if
        // the whole subtree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger down and up on a row of the list; the screen that opens, or null. */
    private static Intent tap(Activity activity, RecyclerView rows, int index) {
        View row = rows.getChildAt(index);
        // Down and up share one timestamp, so the gesture counts as a tap and not a long press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The point is the row's centre in the list's coordinates: getTop is relative to the
            // list, and the x value is right while the row starts at the list's left edge.
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        }
        // Null when the row starts nothing; reading the intent also removes it, so the next tap is
        // not confused by this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void addNotices(String user, int count) {
        // Server threads read the notice list while serving requests, so additions are made under
        // the same lock.
        synchronized (server.store) {
            for (int i = 1; i <= count; i++) {
                Store.Notice n = new Store.Notice();
                n.id = server.store.newId();
                n.user = user;
                n.category = "1";
                n.content = "通知" + i;
                // Minutes count down from :59 for i = 1 to :44 for i = 16, so a lower number means
                // a newer notice.
                n.create_date = String.format("2027-01-01 09:%02d:00", 60 - i);
                server.store.notices.add(n);
            }
        }
    }
}
