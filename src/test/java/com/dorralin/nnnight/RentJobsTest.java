/*
 * Robolectric tests that drive the people-finding screens and a person's profile against the
 * in-process server store, and check what the rows show and what the store holds. Lists are read
 * by waiting for a RecyclerView to fill and then flattening each visible row's text views into one
 * bar-joined string. Rows are tapped with a synthetic touch pair at their centre. The order tests
 * reuse the static helpers here for logging in with a chat connection, reading rows and tapping
 * them. Tests that need more data copy seed records through a Gson round trip, give each copy a
 * new id, and append it to the store before any screen starts.
 */
package com.dorralin.nnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.Manager.RentOrderManager;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderRentInfoActivity;
import com.dorralin.nnnight.UI.Activity.Other.SkillScreenActivity;
import com.dorralin.nnnight.UI.Activity.Rent.CommentLargeImageActivity;
import com.dorralin.nnnight.UI.Activity.Rent.NewRentPeopleActivity;
import com.dorralin.nnnight.UI.Activity.Rent.PublishMessageActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentInfoActivity;
import com.dorralin.nnnight.UI.Activity.Rent.SkillClassActivity;
import com.dorralin.nnnight.UI.Activity.Rong.HomeActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentSearchActivity;
import backend.Store;
import com.google.gson.Gson;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** Area E: finding people (square, popularity, search, skills) and a person's profile. */
public class RentJobsTest extends JobTest {

    /** Waits until the list holds rows, and gives the texts of each row's text views, joined by "|". */
    static List<String> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // The adapter is attached and the rows are laid out after the data arrives, so reading
        // earlier would give an empty list; only laid-out children are read, so rows scrolled off
        // screen are not included.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder s = new StringBuilder();
            // A row holding nick, distance, title and price gives, for example,
            // "安安|0km|线上语音聊天解闷|¥30|", with a trailing bar.
            texts(list.getChildAt(i), s);
            rows.add(s.toString());
        }
        return rows;
    }

    /** Taps row {@code index} of the list (or {@code child}'s centre, when given) as a finger would. */
    static void tap(RecyclerView list, int index, int child) {
        View row = list.getChildAt(index);
        // A child id of 0 means the whole row; any other id aims the tap at that view inside the
        // row.
        View target = child == 0 ? row : row.findViewById(child);
        int[] at = new int[2], base = new int[2];
        // Both positions are taken in window coordinates and subtracted, because the event goes to
        // the list and must be relative to the list's own origin; adding half the width and height
        // aims at the target's centre.
        target.getLocationInWindow(at);
        list.getLocationInWindow(base);
        float x = at[0] - base[0] + target.getWidth() / 2f, y = at[1] - base[1] + target.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a short tap, not a drag or a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Walks the tree depth-first in child order and appends the text of each shown TextView
     * followed by '|'; hidden views are skipped, and buttons count too because they extend
     * TextView.
     */
    static void texts(View v, StringBuilder s) {
        if (v instanceof TextView && v.isShown()) s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    @Test
    public void squareListsNeedsAndOpensThePublishersProfile() {
        logIn("13900000001");
        NewRentPeopleActivity people = start(NewRentPeopleActivity.class);
        List<String> rows = rows(people.getWindow().getDecorView(), R.id.square_rv_list);
        // Only the two seeded needs appear, in this order, each with its publisher's nick first.
        assertEquals("[安安|0km|线上语音聊天解闷|¥30|, 木子|0km|找人一起玩密室逃脱|¥50|]", rows.toString());
        // Tapping row 0, 安安's need, must open the publisher's profile, which the nick check below
        // confirms.
        tap(people.findViewById(R.id.square_rv_list), 0, 0);
        RentPeopleInfoActivity info = next(people, RentPeopleInfoActivity.class);
        waitFor(() -> "安安".equals(text(info, R.id.tv_nick)));
    }

    @Test
    public void popularityListHeadsWithTheTopThreeAndOpensProfiles() {
        logIn("13900000002");
        NewRentPeopleActivity people = start(NewRentPeopleActivity.class);
        // Fragment 1 is the popularity page. Its own view is searched because it reuses the square
        // list's id, and a search from the activity could find the square list first.
        View love = people.getSupportFragmentManager().getFragments().get(1).getView();
        List<String> rows = rows(love, R.id.square_rv_list);
        // 小雨 has two fans, 晴天 one; the header shows 2nd / 1st / 3rd
        assertEquals("晴天|小雨|阿杰|", rows.get(0));
        // Row 1 is the first ordinary row after the top-three header, led by the most-followed
        // person.
        assertEquals("小雨|唱歌|¥60|", rows.get(1));
        // rl_2 is the middle header slot, which by the order above holds the top person, 小雨.
        love.findViewById(R.id.rl_2).performClick();
        RentPeopleInfoActivity info = next(people, RentPeopleInfoActivity.class);
        waitFor(() -> "小雨".equals(text(info, R.id.tv_nick)));
    }

    @Test
    public void searchFindsPeopleByNickOrSkillAndKeepsTheHistory() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted before the screen starts so the location client can run;
        // the fix below then gives the point from which 阿杰's 2.3km is measured.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NewRentPeopleActivity people = start(NewRentPeopleActivity.class);
        fix(102.7123, 25.0406);
        click(people, R.id.iv_msg);
        RentSearchActivity search = next(people, RentSearchActivity.class);
        // A nick search for "阿" matches only 阿杰.
        enter(search, "阿");
        List<String> rows = rows(search.getWindow().getDecorView(), R.id.square_rv_list);
        assertEquals("[阿杰|2.3km|健身|¥100|]", rows.toString());

        click(search, R.id.rl_select);
        // Idling lets the type dialog fragment show its dialog, so getDialog() is not null when
        // tv_skill is clicked to switch to skill search.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment type = (DialogFragment) search.getSupportFragmentManager().getFragments().get(0);
        type.getDialog().findViewById(R.id.tv_skill).performClick();
        // Searching by skill, "羽毛" matches 老周 through his 羽毛球 offer, which is why the row's name
        // is 老周.
        enter(search, "羽毛");
        RecyclerView list = search.findViewById(R.id.square_rv_list);
        waitFor(() -> text(search, R.id.tv_name).equals("老周"));
        tap(list, 0, 0);
        RentPeopleInfoActivity info = next(search, RentPeopleInfoActivity.class);
        waitFor(() -> "老周".equals(text(info, R.id.tv_nick)));

        // The field is focused and emptied before the history is read, which holds both terms
        // searched above.
        search.findViewById(R.id.et_search).requestFocus();
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        ListView history = search.findViewById(R.id.lv_search_history);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("羽毛", history.getAdapter().getItem(0));   // the newest term first
        // From here the server property points to an address where requests fail, so the next
        // search must end in the nothing-found toast.
        System.setProperty("nnnight.server", "http://127.0.0.1:1/");
        enter(search, "小");
        waitForToast("木有搜到~");
    }

    @Test
    public void skillCategoriesLeadToThePeopleOfferingASkill() {
        SkillClassActivity classes = start(SkillClassActivity.class);
        ListView content = classes.findViewById(R.id.content);
        waitFor(() -> content.getChildCount() > 0);
        assertTrue(content.getWidth() > 0);   // beside the categories, in the free width
        View first = content.getChildAt(0);
        assertEquals("热门推荐", ((TextView) first.findViewById(R.id.top)).getText().toString());
        GridView skills = first.findViewById(R.id.gridView);
        // The first category, 热门推荐, holds three skills; item 0 is 唱歌, as the next screen's title
        // confirms.
        assertEquals(3, skills.getAdapter().getCount());
        skills.performItemClick(skills.getChildAt(0), 0, 0);
        SkillScreenActivity screen = next(classes, SkillScreenActivity.class);
        assertEquals("唱歌", text(screen, R.id.tv_title));
        List<String> rows = rows(screen.getWindow().getDecorView(), R.id.rv_list);
        // In the seed only 小雨 offers 唱歌.
        assertEquals("[小雨|唱歌|¥60|]", rows.toString());
        tap(screen.findViewById(R.id.rv_list), 0, 0);
        RentPeopleInfoActivity info = next(screen, RentPeopleInfoActivity.class);
        waitFor(() -> "小雨".equals(text(info, R.id.tv_nick)));
    }

    /** Ten more people who sing, copies of 小雨 (1001), each offering it: 11 singers, 16 who offer a skill. */
    private void tenMoreSingers() {
        Gson gson = new Gson();
        for (int i = 0; i < 10; i++) {
            // The Gson round trip copies user 1001 so that setting the new id does not change the
            // seeded user.
            Store.User person = gson.fromJson(gson.toJson(server.store.user("1001")), Store.User.class);
            person.id = server.store.newId();
            // offers.get(0) is copied the same way and moved to the new person, so each copy
            // offers the same skill as 小雨.
            Store.Offer offer = gson.fromJson(gson.toJson(server.store.offers.get(0)), Store.Offer.class);
            offer.user = person.id;
            server.store.users.add(person);
            server.store.offers.add(offer);
        }
    }

    @Test
    public void squareAndPopularityAppendTheNextPageAsItArrives() {
        NeedJobsTest.moreNeeds(server.store, 9);   // 11 needs
        tenMoreSingers();
        NewRentPeopleActivity people = start(NewRentPeopleActivity.class);
        RecyclerView square = people.findViewById(R.id.square_rv_list);
        // More than one child means the first page has been shown.
        waitFor(() -> square.getChildCount() > 1);
        // 11 needs in all after nextPage: the 2 seeded ones plus the 9 added above.
        assertEquals(11, nextPage(square).size());
        square.scrollToPosition(square.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);   // page 3 is asked for: it is empty
        // The last child has to be the footer TextView that says no more data, not another row.
        waitFor(() -> square.getChildAt(square.getChildCount() - 1) instanceof TextView
                && "没有更多数据了".equals(((TextView) square.getChildAt(square.getChildCount() - 1)).getText().toString()));
        // The popularity list is reached through fragment 1, for the same reason as in the
        // popularity test.
        RecyclerView love = people.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.square_rv_list);
        waitFor(() -> love.getChildCount() > 1);
        // 16 people offer a skill: the seed's 6 plus the 10 copied singers.
        assertEquals(16, nextPage(love).size());
    }

    @Test
    public void skillPeopleAppendTheNextPageAsItArrives() {
        tenMoreSingers();
        SkillClassActivity classes = start(SkillClassActivity.class);
        ListView content = classes.findViewById(R.id.content);
        waitFor(() -> content.getChildCount() > 0);
        GridView skills = content.getChildAt(0).findViewById(R.id.gridView);
        skills.performItemClick(skills.getChildAt(0), 0, 0);   // 唱歌
        RecyclerView list = next(classes, SkillScreenActivity.class).findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() > 1);
        // 11 singers: 小雨 and her ten copies.
        assertEquals(11, nextPage(list).size());
    }

    /** Logs in and waits for the chat connection that the login starts. */
    static void connect(String phone) {
        logIn(phone);
        // isConnect is set on the PersonManager singleton once the chat link opens, and the chat
        // and follow tests need that link.
        waitFor(() -> PersonManager.getInstance().isConnect);
    }

    /** Opens the profile of user {@code id} as a people list does. */
    static RentPeopleInfoActivity profile(String id) {
        // The profile screen reads whose profile to show from the shared person info, so the id
        // has to be set before the screen starts.
        PersonManager.getInstance().getPersonInfo().user_showid = id;
        RentPeopleInfoActivity info = start(RentPeopleInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_nick).length() > 0);   // the header row is laid out
        return info;
    }

    @Test
    public void profileShowsThePersonTheirPhotosAndWhatTheyRentOut() {
        connect("13900000002");
        RentPeopleInfoActivity info = profile("1001");
        assertEquals("小雨", text(info, R.id.tv_nick));
        // The fields are joined in screen order so one assertion covers sex, age, height, sign,
        // home, price, rent content and introduction.
        assertEquals("女|23岁|165cm|双鱼座|昆明市五华区|60/小时|唱歌 看电影|喜欢唱歌和看电影，周末有空。",
                String.join("|", text(info, R.id.tv_sex), text(info, R.id.tv_age), text(info, R.id.tv_high),
                        text(info, R.id.tv_constellatory), text(info, R.id.tv_obode), text(info, R.id.tv_price),
                        text(info, R.id.tv_ren_content), text(info, R.id.tv_introduce_content)));
        GridView skills = info.findViewById(R.id.gv_skill_noScroll);
        assertEquals(2, skills.getAdapter().getCount());
        GridView photos = info.findViewById(R.id.gv_picture_noScroll);
        // Clicking photo 1 of 2 opens the large viewer at "2/2", so the index it shows counts from
        // one.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        CommentLargeImageActivity large = next(info, CommentLargeImageActivity.class);
        assertEquals("2/2", text(large, R.id.tv_index));

        click(info, R.id.rl_message_board);
        next(info, PublishMessageActivity.class);
        click(info, R.id.bt_rent_go);
        RentInfoActivity offers = next(info, RentInfoActivity.class);
        List<String> rows = rows(offers.getWindow().getDecorView(), R.id.rv_skill);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("唱歌|"));
        // Row 1 is the second offer, 看电影; tapping it stores that offer in RentOrderManager's
        // rentinfo before the booking screen opens.
        tap(offers.findViewById(R.id.rv_skill), 1, 0);
        next(offers, OrderRentInfoActivity.class);
        assertEquals("看电影", RentOrderManager.getInstance().rentinfo.skill);
    }

    @Test
    public void followAndUnfollowFromTheProfile() {
        connect("13900000003");
        RentPeopleInfoActivity info = profile("1004");
        assertEquals(R.mipmap.peopleinfo_praise_0, icon(info, R.id.iv_follow));
        click(info, R.id.iv_follow);
        // The icon changes as soon as it is clicked; the wait that follows checks that the store
        // now holds the follow from 1003 to 1004.
        assertEquals(R.mipmap.peopleinfo_praise_1, icon(info, R.id.iv_follow));
        waitFor(() -> follows("1003", "1004"));
        // A fresh profile shows the follow state loaded from the server, not only the icon changed
        // by the click.
        RentPeopleInfoActivity again = profile("1004");
        assertEquals(R.mipmap.peopleinfo_praise_1, icon(again, R.id.iv_follow));
        click(again, R.id.iv_follow);
        assertEquals(R.mipmap.peopleinfo_praise_0, icon(again, R.id.iv_follow));
        waitFor(() -> !follows("1003", "1004"));
    }

    static int icon(Activity a, int id) {
        // Compares icons by the resource id their drawable was created from, read through the
        // Robolectric shadow.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    boolean follows(String from, String to) {
        // Reads under the store's monitor so the list is not read while a request is changing it.
        synchronized (server.store) {
            return server.store.follows.stream().anyMatch(f -> f.from.equals(from) && f.to.equals(to));
        }
    }

    @Test
    public void chatFromTheProfileOpensTheConversationForALoggedInUserOnly() {
        // No login here: both the chat and the rent buttons show the login toast and go to
        // LoginActivity.
        RentPeopleInfoActivity guest = profile("1005");
        click(guest, R.id.bt_rent_talk);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(guest, LoginActivity.class);
        click(guest, R.id.bt_rent_go);
        next(guest, LoginActivity.class);

        connect("13900000001");
        RentPeopleInfoActivity info = profile("1005");
        // tousernick is filled when the profile loads, and the chat is started with it.
        waitFor(() -> "安安".equals(PersonManager.getInstance().tousernick));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.bt_rent_talk);
        HomeActivity home = next(info, HomeActivity.class);
        // HomeActivity goes on to open the conversation through a rong-scheme URI that holds the
        // other person's id, 1005.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertTrue(chat.getData().toString(), chat.getData().toString().contains("1005"));
    }

    /** A GPS fix at (lng, lat), as the location client then reports it. */
    static void fix(double lng, double lat) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // One simulated fix could arrive before the app's location client is listening, so a fresh
        // fix is sent on each retry until the app reports a latitude that is not zero.
        waitFor(() -> {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLongitude(lng);
            l.setLatitude(lat);
            l.setAccuracy(5);
            // Both timestamps are set to the present, so every retry sends a fix with the current
            // time.
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            // This is the app's own LocationManager singleton, not
            // android.location.LocationManager.
            return com.dorralin.nnnight.Manager.LocationManager.getInstance().getLastLatlag().getLatitude() != 0;
        });
    }

    /** Types text into the search field and presses enter. */
    static void enter(Activity a, String text) {
        EditText field = a.findViewById(R.id.et_search);
        field.setText(text);
        // Only the Enter key-down is sent; the search screen starts its search on it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
