/*
 * Robolectric tests drive the profile area of the app: the profile tab, the profile editor, the
 * own and other people's pages, the fan and follow lists, the message board and the settings. They
 * check both the screens and the records the test server keeps in server.store. Each test logs in
 * as ME, clicks through real activities and reads what they start from Robolectric's queue of
 * started activities. nextStarted pops that queue and skips permission requests. start rebuilds
 * the target from a parcelled copy of the intent, and handBack and pick answer requests made for a
 * result. Because the queue is shared across steps, myTab and clearStarted drain it before the
 * click whose start a test wants to read.
 */
package com.dorralin.nnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.UI.Activity.Goods.CouponActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.ChangeNameActivity;
import com.dorralin.nnnight.UI.Activity.Earn.SafeActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.ExtensionActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.FensiActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.FollowActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.PersonEditActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.SettingActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderListActivity;
import com.dorralin.nnnight.UI.Activity.Order.OrderRentListActivity;
import com.dorralin.nnnight.UI.Activity.Order.RentOrderListActivity;
import com.dorralin.nnnight.UI.Activity.Other.AboutUsActivity;
import com.dorralin.nnnight.UI.Activity.Other.GeneralActivity;
import com.dorralin.nnnight.UI.Activity.Other.ListViewActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyNeedMageActivity;
import com.dorralin.nnnight.UI.Activity.Other.MyRentMageActivity;
import com.dorralin.nnnight.UI.Activity.Other.SelectSkillActivity;
import com.dorralin.nnnight.UI.Activity.Other.WebActivity;
import com.dorralin.nnnight.UI.Activity.Rent.CommentLargeImageActivity;
import com.dorralin.nnnight.UI.Activity.Rent.MessageBoardActivity;
import com.dorralin.nnnight.UI.Activity.Rent.PublishMessageActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.dorralin.nnnight.UI.Fragment.MainPage.MyFragment;
import com.google.gson.Gson;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile tab, the profile form, avatar, nick, skills, own page, fans, follows, boards, settings. */
public class ProfileJobsTest extends JobTest {
    /**
     * The same person is looked up on the server as user "1001" throughout the tests.
     */
    private static final String ME = "13900000001";   // 小雨, id 1001: fans 1002 and 1003, follows 1004
    /**
     * Robolectric records a permission request as a started activity with this action, so
     * nextStarted skips it and the customer-service test expects it once.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void profileTabShowsMyCountsAndOpensEveryEntry() {
        logIn(ME);
        MyFragment tab = myTab();
        // The header is filled from a server reply, so the test waits on the fan count before
        // reading the name and the follow count beside it.
        waitFor(() -> "2".equals(text(tab, R.id.tv_fensi)));
        assertEquals("小雨", text(tab, R.id.tv_my_name));
        assertEquals("1", text(tab, R.id.tv_follow));
        // the entries that lead into the other areas end at their first screen
        Object[][] entries = {{R.id.tv_coupon, CouponActivity.class}, {R.id.tv_collect, ListViewActivity.class},
                {R.id.tv_after_sale, OrderListActivity.class}, {R.id.rl_my_order, OrderListActivity.class},
                {R.id.tv_rent_obligation, OrderRentListActivity.class}, {R.id.tv_rent_used, RentOrderListActivity.class},
                {R.id.tv_my_need, MyNeedMageActivity.class}, {R.id.tv_my_rent, MyRentMageActivity.class},
                {R.id.rl_extension, ExtensionActivity.class}, {R.id.iv_head, PersonEditActivity.class}};
        // Each click must start exactly the listed screen as the next start; nextStarted fails the
        // test if a click starts nothing.
        for (Object[] entry : entries) {
            tab.getView().findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void editProfileSavesFieldsRemovesAndAddsPhotos() throws Exception {
        logIn(ME);
        PersonEditActivity edit = personEdit();
        click(edit, R.id.rl_sex);
        // The latest dialog is the sex picker that the rl_sex click opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(0);
        // The picker is confirmed by finding its "完成" text anywhere in the dialog's window.
        find(picker.getWindow().getDecorView(), "完成").performClick();
        // Picker value 0 must show as 男.
        assertEquals("男", text(edit, R.id.tv_sex));
        type(edit, R.id.et_profession, "摄影师");
        // the first photo is opened large and deleted there; a new one comes from the gallery
        GridView photos = edit.findViewById(R.id.noScrollgridview);
        // Clicking grid position 0 opens that photo in the large-image screen.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        CommentLargeImageActivity large = start(CommentLargeImageActivity.class, nextStarted());
        click(large, R.id.tv_delete);
        // Leaving the large view lets it set its result before that result is passed back to the
        // editor.
        large.onBackPressed();
        handBack(edit, large, 4);                            // its REQUESTP_CODE_PICTURE
        click(edit, R.id.iv_choose_goods_pic);
        // pick answers the gallery request that the add cell made with the test picture.
        pick(edit, picture());
        assertEquals(3, photos.getAdapter().getCount());    // two photos and the add cell
        click(edit, R.id.tv_save);
        // The save finishes the editor, which can happen only after the server replies, so the
        // test waits for it.
        waitFor(edit::isFinishing);
        Store.User me = server.store.user("1001");
        // Age and height were not touched, so they keep their seeded values while sex and
        // occupation take the edited ones.
        assertEquals(Arrays.asList("男", "摄影师", "23", "165"), Arrays.asList(me.sex, me.occupation, me.age, me.height));
        // the removal is a request of its own, which may land after the save
        waitFor(() -> me.images.size() == 2 && !me.images.contains(server.store.img("photo1.png")));
        // With photo1 removed, photo2 moves to the first slot and the fresh upload takes the
        // second.
        assertEquals(server.store.img("photo2.png"), me.images.get(0));
        assertTrue(me.images.get(1).startsWith(server.url() + "files/up/"));
    }

    @Test
    public void changeAvatarWithTheCamera() throws Exception {
        logIn(ME);
        PersonEditActivity edit = personEdit();
        click(edit, R.id.tv_change_head);
        // pick answers whichever kind of picture request the popup item made; for a camera request
        // it writes the file to the requested output path.
        find(popup(), "拍照").performClick();
        pick(edit, picture());
        waitForToast("上传成功");
        String head = server.store.user("1001").head_img;
        assertTrue(head.startsWith(server.url() + "files/up/"));
        // The locally held profile follows the server only after the upload reply, hence the wait.
        waitFor(() -> head.equals(PersonManager.getInstance().getPersonInfo().user_face_url));
    }

    @Test
    public void changeNickname() {
        logIn(ME);
        PersonEditActivity edit = personEdit();
        click(edit, R.id.name_layout);
        ChangeNameActivity change = start(ChangeNameActivity.class, nextStarted());
        assertEquals("小雨", text(change, R.id.name_ed));
        // An empty name is refused on the device with a toast, and nothing reaches the server.
        type(change, R.id.name_ed, "");
        click(change, R.id.sure);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.name_ed, "小雨儿");
        click(change, R.id.sure);
        waitFor(change::isFinishing);
        assertEquals("小雨儿", server.store.user("1001").nick);
        // The rename also updates the profile copy that PersonManager holds on the device.
        assertEquals("小雨儿", PersonManager.getInstance().getPersonInfo().user_name);
    }

    @Test
    public void chooseSkills() {
        logIn(ME);
        PersonEditActivity edit = personEdit();
        click(edit, R.id.rl_tab);
        SelectSkillActivity select = start(SelectSkillActivity.class, nextStarted());
        // skillTab reads the second fragment of the selector, the leisure tab.
        GridView chosen = select.findViewById(R.id.gv_select), leisure = skillTab(select, 1);
        // The leisure tab loads its skills from the server; three are expected there.
        waitFor(() -> leisure.getAdapter() != null && leisure.getAdapter().getCount() == 3);
        chosen.performItemClick(chosen.getChildAt(1), 1, 1);             // 看电影 leaves
        leisure.performItemClick(leisure.getChildAt(0), 0, 0);           // 桌游 joins
        assertEquals(2, chosen.getAdapter().getCount());
        click(select, R.id.tv_right);
        waitForToast("技能选择成功~");
        // The chosen skills start as 唱歌 (1) and 看电影 (2); after dropping the second and adding 桌游
        // the ids saved are 1 and 4.
        assertEquals(Arrays.asList("1", "4"), server.store.user("1001").skills);
        assertTrue(select.isFinishing());
        // The editor's skill grid shows the two new skills without being reopened.
        assertEquals(2, ((GridView) edit.findViewById(R.id.gv_show_skill)).getAdapter().getCount());
    }

    @Test
    public void ownProfileHidesChatAndChangesItsBackground() throws Exception {
        logIn(ME);
        RentPeopleInfoActivity page = ownPage();
        // The chat button is hidden when the page is the logged-in user's own.
        assertEquals(View.GONE, page.findViewById(R.id.bt_rent_talk).getVisibility());
        assertEquals("唱歌 看电影", text(page, R.id.tv_ren_content));
        click(page, R.id.rl_bg);
        // The "相册" item asks for a picture, which pick answers with the test file.
        find(popup(), "相册").performClick();
        pick(page, picture());
        waitForToast("上传成功");
        assertTrue(server.store.user("1001").background.startsWith(server.url() + "files/up/"));
    }

    @Test
    public void fansListFollowsBackAndOpensAFan() {
        logIn(ME);
        MyFragment tab = myTab();
        ownPageFrom(tab).finish();                       // own page first: the fan's page must not be in that mode
        tab.getView().findViewById(R.id.tv_fensi).performClick();
        FensiActivity fans = start(FensiActivity.class, nextStarted());
        RecyclerView list = fans.findViewById(R.id.rv_list);
        // The two seeded fans are 1002 and 1003.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("木子", text(list.getChildAt(0), R.id.tv_name));
        TextView love = list.getChildAt(0).findViewById(R.id.tv_love);
        assertEquals("关注TA", love.getText().toString());
        tap(love);
        waitForToast("已关注");
        assertEquals("已关注", love.getText().toString());
        // The first row, 木子, is user 1003, and following back adds the edge 1001 to 1003 on the
        // server.
        assertTrue(follows("1001", "1003"));
        // The second row is 阿杰, whose page must show the chat button because it is not the user's
        // own.
        tap(list.getChildAt(1));
        RentPeopleInfoActivity page = start(RentPeopleInfoActivity.class, nextStarted());
        waitFor(() -> page.findViewById(R.id.tv_nick) != null && "阿杰".equals(text(page, R.id.tv_nick)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bt_rent_talk).getVisibility());
    }

    @Test
    public void followsListUnfollows() {
        logIn(ME);
        Store.Follow extra = new Store.Follow();
        extra.from = "1001";
        extra.to = "1002";
        // An extra edge 1001 to 1002 makes two follows: 阿杰 and the seeded 晴天 (1004).
        server.store.follows.add(extra);
        myTab().getView().findViewById(R.id.tv_follow).performClick();
        FollowActivity follow = start(FollowActivity.class, nextStarted());
        RecyclerView list = follow.findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() == 2);
        // 晴天 is the second row, and unfollowing it must drop the row and the 1001 to 1004 edge.
        assertEquals("晴天", text(list.getChildAt(1), R.id.tv_name));
        tap(list.getChildAt(1).findViewById(R.id.tv_love));
        waitForToast("已取消");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("阿杰", text(list.getChildAt(0), R.id.tv_name));
        assertFalse(follows("1001", "1004"));
    }

    /** Ten new people, copies of 1006, who follow 1001 and whom she follows: 12 fans, 11 follows. */
    private void tenMutualFollows() {
        Gson gson = new Gson();
        for (int i = 0; i < 10; i++) {
            // A JSON round trip makes a separate copy of user 1006 for each new person, so
            // changing the id does not touch 1006 itself.
            Store.User person = gson.fromJson(gson.toJson(server.store.user("1006")), Store.User.class);
            person.id = server.store.newId();
            server.store.users.add(person);
            Store.Follow fan = new Store.Follow(), follow = new Store.Follow();
            // The chained assignments make the fan edge person to 1001 and the follow edge 1001 to
            // person.
            fan.from = follow.to = person.id;
            fan.to = follow.from = "1001";
            server.store.follows.add(fan);
            server.store.follows.add(follow);
        }
    }

    @Test
    public void followsListReloadedAfterAnUnfollowGoesOnFromPageTwo() {
        logIn(ME);
        tenMutualFollows();
        // With the one seeded follow, two calls give 1 + 10 + 10 = 21 follows.
        tenMutualFollows();   // 21 follows
        myTab().getView().findViewById(R.id.tv_follow).performClick();
        RecyclerView list = start(FollowActivity.class, nextStarted()).findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() > 1);
        // After nextPage the list holds 20 of the 21 follows.
        assertEquals(20, nextPage(list).size());
        list.scrollToPosition(0);
        // Scrolling back and waiting until the first child is adapter position 0 makes the tap
        // below hit the first follow, not a recycled row further down.
        waitFor(() -> list.getChildCount() > 1 && list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        tap(list.getChildAt(0).findViewById(R.id.tv_love));
        waitForToast("已取消");
        // An unfollow reloads the list in place; it must not close the screen.
        assertFalse(((Activity) list.getContext()).isFinishing());
        // The reload after the unfollow holds 10 of the remaining 20 follows, and the next page
        // brings it back to 20, so paging starts again from the reloaded list.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 10);
        assertEquals(20, nextPage(list).size());
    }

    @Test
    public void fansListAppendsTheNextPageAsItArrives() {
        logIn(ME);
        tenMutualFollows();
        myTab().getView().findViewById(R.id.tv_fensi).performClick();
        RecyclerView list = start(FensiActivity.class, nextStarted()).findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() > 1);
        // The 2 seeded fans plus 10 new ones make 12 after the next page arrives.
        assertEquals(12, nextPage(list).size());
    }

    @Test
    public void followsListAppendsTheNextPageAsItArrives() {
        logIn(ME);
        tenMutualFollows();
        myTab().getView().findViewById(R.id.tv_follow).performClick();
        RecyclerView list = start(FollowActivity.class, nextStarted()).findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() > 1);
        // The 1 seeded follow plus 10 new ones make 11.
        assertEquals(11, nextPage(list).size());
    }

    @Test
    public void myOffersAppendTheNextPageAsItArrives() {
        logIn(ME);
        // With the two offers of 1001 already seeded, the 19 added here make 21.
        for (int i = 0; i < 19; i++) {   // 21 offers of 1001, in pages of 20
            Store.Offer offer = new Store.Offer();
            offer.oid = server.store.newId();
            offer.user = "1001";
            offer.title = "唱歌";
            offer.price = "60";
            offer.address = "昆明市五华区";
            server.store.offers.add(offer);
        }
        myTab().getView().findViewById(R.id.tv_my_rent).performClick();
        RecyclerView list = start(MyRentMageActivity.class, nextStarted()).findViewById(R.id.rv_rent_list);
        waitFor(() -> list.getChildCount() > 1);
        // All 21 offers are in the list once the next page has been appended.
        assertEquals(21, nextPage(list).size());
    }

    @Test
    public void readTheWholeBoard() {
        logIn(ME);
        MessageBoardActivity board = board();
        // The first post on the board is shown as the main text of its item.
        assertEquals("照片好看！", text(board, R.id.tv_message_board_text));
        // A reply inside a comment is shown in the form "writer 回复 addressee: text".
        assertNotNull(find(board.getWindow().getDecorView(), "阿杰 回复 小雨: 那就说定了。"));
    }

    @Test
    public void replyToAPostAndToAComment() {
        logIn(ME);
        MessageBoardActivity board = board();
        // Tapping the poster's name opens a dialog with a 回复 button.
        tap(find(board.getWindow().getDecorView(), "阿杰"));
        dialogButton("回复").performClick();
        // An empty reply is refused on the device with a toast.
        click(board, R.id.send_btn);
        assertEquals("评论内容不能为空...", ShadowToast.getTextOfLatestToast());
        type(board, R.id.input_edit, "周六见");
        click(board, R.id.send_btn);
        waitForToast("回复成功");
        // A reply to the post itself shows as "writer: text", without an addressee.
        waitFor(() -> find(board.getWindow().getDecorView(), "小雨: 周六见") != null);
        // Clicking the nested reply offers a reply to its writer, 阿杰.
        find(board.getWindow().getDecorView(), "阿杰 回复 小雨: 那就说定了。").performClick();
        dialogButton("回复").performClick();
        assertEquals("", text(board, R.id.input_edit));   // not the reply sent before
        type(board, R.id.input_edit, "好的");
        click(board, R.id.send_btn);
        waitFor(() -> find(board.getWindow().getDecorView(), "小雨 回复 阿杰: 好的") != null);
        Store.Reply comment = server.store.posts.get(0).replies.get(0);
        // The new reply is the second one under the post's first comment and is addressed to 阿杰,
        // user 1002.
        assertEquals("1002", comment.replies.get(1).to_user);
    }

    @Test
    public void deleteMyCommentAndMyPost() {
        logIn(ME);
        Store.Post mine = new Store.Post();
        mine.id = "9";
        mine.owner = "1001";
        // The post is on 1001's own board and written by 1001, so 1001 may delete it.
        mine.user_id = "1001";
        mine.content = "欢迎留言";
        mine.created_date = Store.now();
        MessageBoardActivity board = board();
        // Clicking the user's own comment opens a dialog with 删除.
        find(board.getWindow().getDecorView(), "小雨: 好呀，周六晚上。").performClick();
        server.store.posts.add(mine);                            // the reload after the delete shows it
        dialogButton("删除").performClick();
        waitForToast("删除成功");
        // The first post's only comment is gone.
        assertTrue(server.store.posts.get(0).replies.isEmpty());
        // Clearing the toasts keeps the earlier 删除成功 from satisfying the second wait below.
        ShadowToast.reset();
        waitFor(() -> find(board.getWindow().getDecorView(), "欢迎留言") != null);
        // The dialog for deleting a post opens from the title row of that post's item, found
        // through the parent of its text.
        tap(((View) find(board.getWindow().getDecorView(), "欢迎留言").getParent()).findViewById(R.id.rl_item_title));
        dialogButton("删除").performClick();
        waitForToast("删除成功");
        // Of the two seeded posts and the added one, two remain, and the added one is gone.
        assertEquals(2, server.store.posts.size());
        assertFalse(server.store.posts.contains(mine));
    }

    @Test
    public void leaveAMessageWithAPicture() throws Exception {
        logIn(ME);
        myTab().getView().findViewById(R.id.tv_fensi).performClick();
        FensiActivity fans = start(FensiActivity.class, nextStarted());
        RecyclerView list = fans.findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() == 2);
        // The first fan row is 木子, user 1003, whose page is opened.
        tap(list.getChildAt(0));
        RentPeopleInfoActivity page = start(RentPeopleInfoActivity.class, nextStarted());
        // The page's rows are bound only after its data loads, so the test waits for the
        // message-board entry.
        waitFor(() -> page.findViewById(R.id.rl_message_board) != null);
        click(page, R.id.rl_message_board);
        PublishMessageActivity publish = start(PublishMessageActivity.class, nextStarted());
        click(publish, R.id.tv_publish);
        // An empty message is refused on the device with a toast.
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.et_content, "下次一起玩桌游");
        click(publish, R.id.iv_picture);
        pick(publish, picture());
        click(publish, R.id.tv_publish);
        waitForToast("发布成功");
        Store.Post post = server.store.posts.get(server.store.posts.size() - 1);
        // The post belongs to the board of 1003 and is written by 1001.
        assertEquals(Arrays.asList("1003", "1001", "下次一起玩桌游"), Arrays.asList(post.owner, post.user_id, post.content));
        assertTrue(post.image.startsWith(server.url() + "files/up/"));
    }

    @Test
    public void customerServiceAndTheWebPages() {
        logIn(ME);
        MyFragment tab = myTab();
        View view = tab.getView();
        view.findViewById(R.id.rl_contact_us).performClick();          // first only asks for the permission
        assertEquals(REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // That first click started only the permission request, with no dial yet.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view.findViewById(R.id.rl_contact_us).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Once the permission is granted, the second click opens the dialler with this number.
        assertEquals("tel:4000000000", dial.getDataString());
        // Each row gives the view's id name, the expected title and the path loaded under the
        // server's address.
        String[][] pages = {{"rl_cooperate", "商家合作", "nny_php/Admin/User/address.html"}, {"rl_manage", "店铺管理", "nny_php/Admin/Index/index"}};
        for (String[] page : pages) {
            // The id is resolved by name at run time from the app's resources.
            view.findViewById(tab.getResources().getIdentifier(page[0], "id", tab.getContext().getPackageName())).performClick();
            WebActivity web = start(WebActivity.class, nextStarted());
            assertEquals(page[1], text(web, R.id.tv_title));
            assertEquals(server.url() + page[2], shadowOf((WebView) web.findViewById(R.id.wv_webView)).getLastLoadedUrl());
        }
        view.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = start(AboutUsActivity.class, nextStarted());
        // Only the version prefix is checked, not a version number.
        assertTrue(text(about, R.id.tv_version).startsWith("版本 "));
    }

    @Test
    public void settingsMenuOpensItsEntriesAndLogsOut() {
        logIn(ME);
        myTab().getView().findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = start(SettingActivity.class, nextStarted());
        Object[][] entries = {{R.id.rl_person_info, PersonEditActivity.class}, {R.id.rl_save, SafeActivity.class},
                {R.id.rl_tong_yong, GeneralActivity.class}};
        for (Object[] entry : entries) {
            click(setting, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // Logging out finishes the settings screen and clears the profile held on the device.
        click(setting, R.id.tv_exit);
        assertTrue(setting.isFinishing());
        assertFalse(PersonManager.getInstance().isHavePersonInfo());
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void aGuestAndAStaleSessionAreSentToLogIn() {
        // No one is logged in for this first part.
        MyFragment tab = myTab();
        clearStarted();
        tab.getView().findViewById(R.id.tv_fensi).performClick();
        // A guest's click on the fan count leads to the login screen instead of the list.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the tab's own request for the header: a guest is logged out locally, quietly
        waitFor(() -> "请登录".equals(PersonManager.getInstance().getPersonInfo().user_name));
        logIn(ME);
        ShadowToast.reset();
        // Changing the stored token makes the session the device holds stale.
        server.store.user("1001").token = "logged-in-elsewhere";
        start(FensiActivity.class);
        // The stale session is rejected with this toast, and the device forgets the profile.
        waitForToast("该账户已在其他设备登录,请重新登录");
        assertFalse(PersonManager.getInstance().isHavePersonInfo());
    }

    @Test
    public void aNameThatIsAPhoneNumberAsksToCompleteTheProfile() {
        // The nick is set to the phone number before logging in, so the profile comes back with
        // it.
        server.store.user("1001").nick = ME;
        logIn(ME);
        personEdit();
        // Opening the editor with such a name shows this dialog at once.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请完善个人资料\n更新头像及昵称会更吸引人哦！", ((TextView) ask.findViewById(R.id.tv_dialog1)).getText().toString());
        ((TextView) ask.findViewById(R.id.bt_dialog)).performClick();
        // The dialog's button closes it.
        assertFalse(ask.isShowing());
    }

    @Test
    public void leavingUnsavedAsksFirst() {
        logIn(ME);
        PersonEditActivity edit = personEdit();
        type(edit, R.id.et_profession, "摄影师");
        click(edit, R.id.tv_back);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_close)).performClick();
        assertTrue(edit.isFinishing());
        // The occupation on the server keeps its seeded value.
        assertEquals("设计师", server.store.user("1001").occupation);
        edit = personEdit();
        click(edit, R.id.rl_tab);
        SelectSkillActivity select = start(SelectSkillActivity.class, nextStarted());
        GridView chosen = select.findViewById(R.id.gv_select);
        // Removing the first chosen skill, 唱歌 (1), leaves only 看电影 (2).
        chosen.performItemClick(chosen.getChildAt(0), 0, 0);
        click(select, R.id.iv_back);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("你选择的技能还未保存", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        ((TextView) ask.findViewById(R.id.tv_save)).performClick();
        waitFor(select::isFinishing);
        assertEquals(Arrays.asList("2"), server.store.user("1001").skills);
    }

    @Test
    public void aReplyToAVanishedPostAndAnUnreachableServerToast() {
        logIn(ME);
        MessageBoardActivity board = board();
        // The post is removed on the server only, so the board still offers a reply to it.
        server.store.posts.remove(0);                            // 阿杰's post goes while the board shows it
        tap(find(board.getWindow().getDecorView(), "阿杰"));
        dialogButton("回复").performClick();
        type(board, R.id.input_edit, "还在吗");
        click(board, R.id.send_btn);
        // The server refuses a reply to a post it no longer has.
        waitForToast("错误");
        // The editor, the rename screen and the skill selector are all opened before the server
        // stops, so each of the next requests fails over the network.
        PersonEditActivity edit = personEdit();
        click(edit, R.id.name_layout);
        ChangeNameActivity change = start(ChangeNameActivity.class, nextStarted());
        click(edit, R.id.rl_tab);
        SelectSkillActivity select = start(SelectSkillActivity.class, nextStarted());
        server.stop();
        click(select, R.id.tv_right);
        waitForToast("技能选择失败");
        click(select, R.id.iv_back);
        // A failed save keeps the choice unsaved, so going back still asks.
        assertEquals("你选择的技能还未保存", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        click(change, R.id.sure);
        waitForToast("网络错误");
        click(edit, R.id.tv_save);
        waitForToast("失败");
        // The failed save keeps the editor open.
        assertFalse(edit.isFinishing());
    }

    // ---- helpers

    /** The profile tab (tab 3 of MainActivity), hosted alone so that the other tabs' routes are not needed. */
    private static MyFragment myTab() {
        // A bare FragmentActivity hosts the tab, with no app-specific host activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment tab = new MyFragment();
        // commitNow builds the fragment's view before returning, so callers can find views in it
        // at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Starts made while the tab was set up are dropped, so nextStarted sees only what later
        // clicks start.
        clearStarted();
        return tab;
    }

    /** PersonEditActivity from the tab's avatar, with the profile loaded. */
    private PersonEditActivity personEdit() {
        myTab().getView().findViewById(R.id.iv_head).performClick();
        PersonEditActivity edit = start(PersonEditActivity.class, nextStarted());
        // A non-empty profession field marks the profile as loaded from the server.
        waitFor(() -> text(edit, R.id.et_profession).length() > 0);
        return edit;
    }

    private static RentPeopleInfoActivity ownPageFrom(MyFragment tab) {
        tab.getView().findViewById(R.id.tv_toinfo).performClick();
        RentPeopleInfoActivity page = start(RentPeopleInfoActivity.class, nextStarted());
        // The wait ends when the page shows the logged-in user's own nick, 小雨.
        waitFor(() -> page.findViewById(R.id.tv_nick) != null && "小雨".equals(text(page, R.id.tv_nick)));
        return page;
    }

    private RentPeopleInfoActivity ownPage() {
        return ownPageFrom(myTab());
    }

    /** My own board, from the foot of my page. */
    private MessageBoardActivity board() {
        RentPeopleInfoActivity page = ownPage();
        RecyclerView list = page.findViewById(R.id.rv_rent_list);
        // Scrolling to the last row makes the list bind the footer that holds the board entry.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> page.findViewById(R.id.rl_more_messageboard) != null);
        click(page, R.id.rl_more_messageboard);
        MessageBoardActivity board = start(MessageBoardActivity.class, nextStarted());
        // The board is ready once its first post's text view exists.
        waitFor(() -> board.findViewById(R.id.tv_message_board_text) != null);
        return board;
    }

    private static GridView skillTab(SelectSkillActivity select, int index) {
        // Fragments are taken by their index in the selector's FragmentManager; the callers use
        // index 1 for the leisure tab.
        return select.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.gv_skill);
    }

    private boolean follows(String from, String to) {
        // A linear scan of the stored edges; it is true as soon as one edge matches.
        for (Store.Follow f : server.store.follows) {
            if (f.from.equals(from) && f.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // The test fails here if the app started a different screen than the step expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume with the copied intent.
        return Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
    }

    /** The next activity started, past the permission requests, which Robolectric lists as started too. */
    private static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An empty queue fails the test instead of looping.
            assertNotNull("no activity started", intent);
        } while (REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    private static void clearStarted() {
        // Each call pops one recorded start, and the loop ends when the queue returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the starts of the steps before
        }
    }

    /** An intent as the receiving activity gets it on a device: a copy, not the sender's objects. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before it can be read back.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Hands the finished callee's result to the caller, as the system does. */
    private static void handBack(Activity caller, Activity callee, int requestCode) {
        ShadowActivity done = shadowOf(callee);
        // The result intent is passed in parcelled form, as across processes.
        shadowOf(caller).callOnActivityResult(requestCode, done.getResultCode(), parcelled(done.getResultIntent()));
    }

    /** A user picks this file in the gallery or the image selector, or takes it with the camera. */
    private static void pick(Activity caller, File file) {
        ShadowActivity.IntentForResult asked;
        boolean selector;
        do {
            // Each pass pops one request made for a result; requests that are not for a picture
            // are skipped.
            asked = shadowOf(caller).getNextStartedActivityForResult();
            assertNotNull("nothing asks for a picture", asked);
            // A request is treated as the image selector when its component is
            // MultiImageSelectorActivity.
            selector = asked.intent.getComponent() != null
                    && asked.intent.getComponent().getClassName().equals(MultiImageSelectorActivity.class.getName());
        } while (!selector && !Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction())
                && !MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction()));
        // For the selector, the pick is made inside it, by the same method, and its result is then
        // handed back to the caller.
        if (selector) {
            MultiImageSelectorActivity gallery = start(MultiImageSelectorActivity.class, asked.intent);
            pick(gallery, file);
            handBack(caller, gallery, asked.requestCode);
            return;
        }
        // A camera request names an output path; the picture is copied there and the result
        // carries no data. Otherwise the result's data is the file's URI.
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output != null) {
                Files.copy(file.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            // A failed copy fails the test.
            throw new AssertionError(e);
        }
        shadowOf(caller).callOnActivityResult(asked.requestCode, Activity.RESULT_OK,
                output != null ? new Intent() : new Intent().setData(Uri.fromFile(file)));
    }

    /** A photo on the device: one of the server's placeholder images. */
    private static File picture() throws Exception {
        // The same cache file is overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // The image is a resource beside the BackendServer class.
        try (InputStream in = BackendServer.class.getResourceAsStream("img/photo3.png")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** The content of the popup window on top. */
    private static View popup() {
        // The loop walks the root views from the last name to the first, so the top window is
        // checked first.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View view = WindowManagerGlobal.getInstance().getRootView(names[i]);
            // TYPE_APPLICATION_PANEL is the window type a PopupWindow uses, which tells a popup
            // apart from activity and dialog windows.
            if (view.isShown() && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                return view;
            }
        }
        throw new AssertionError("no popup");
    }

    private static View dialogButton(String label) {
        // The button is found by its label anywhere in the latest dialog's window.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /** A finger tap at the view's centre, as list rows listen for. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up events go to the root view so touch routing reaches the row's own
        // listeners, as a real finger would.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first shown view under root with this text, or of this class. */
    private static View find(View root, Object what) {
        // A hidden view and everything under it are skipped.
        if (!root.isShown()) {
            return null;
        }
        // A Class argument matches by type; any other argument matches a TextView with equal text.
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth first in child order, so the first match in drawing order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(android.support.v4.app.Fragment fragment, int id) {
        // The fragment overload reads the text of a TextView in the fragment's view.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
