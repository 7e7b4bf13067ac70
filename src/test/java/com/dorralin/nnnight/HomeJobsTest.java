package com.dorralin.nnnight;

import static com.dorralin.nnnight.RentJobsTest.fix;
import static com.dorralin.nnnight.RentJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.UI.Activity.Goods.SearchActivity;
import com.dorralin.nnnight.UI.Activity.Goods.ShopActivity;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.SettingActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import com.dorralin.nnnight.UI.Activity.Other.CityPickerActivity;
import com.dorralin.nnnight.UI.Activity.Other.GeneralActivity;
import com.dorralin.nnnight.UI.Activity.Other.MoveLoveActivity;
import com.dorralin.nnnight.UI.Activity.Other.WebActivity;
import com.dorralin.nnnight.UI.Activity.Rent.RentPeopleInfoActivity;
import com.google.gson.Gson;
import com.zhouwei.mzbanner.MZBannerView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area B: the home tab, the nearby tab, city picking, articles, the searches, the image cache. */
public class HomeJobsTest extends JobTest {

    /** The banner, the recommended shops, three articles and three people tiles; a tap opens a shop. */
    @Test
    public void homePageShowsBannerShopsArticlesAndPeople() {
        logIn("13900000001");
        MainActivity main = start(MainActivity.class);
        ViewPager shops = (ViewPager) ((MZBannerView<?>) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> shops.getAdapter() != null);
        assertEquals(server.store.shops.size(), shops.getAdapter().getCount());
        assertEquals("昆明市", text(main, R.id.tv_city));   // no fix yet: the default city
        // a seeded notice is unread: the message icon has its badge
        assertEquals(R.mipmap.main_massage1, shadowOf(((ImageView) main.findViewById(R.id.ib_msg)).getDrawable()).getCreatedFromResId());
        for (int id : new int[]{R.id.iv_love_1, R.id.iv_love_2, R.id.iv_love_3, R.id.iv_square, R.id.iv_rent, R.id.iv_skill}) {
            waitFor(() -> ((ImageView) main.findViewById(id)).getDrawable() != null);
        }

        click(main, R.id.iv_love_2);
        assertEquals(server.store.articles.get(1).title, text(next(main, WebActivity.class), R.id.tv_title));
        shops.getChildAt(0).performClick();
        startedOnly(main, ShopActivity.class);
        assertEquals("滇味小馆", NewGoodsManager.getInstance().current_Shop.name);   // the best-selling shop comes first
    }

    /** The badge shows unread notices only: none for a guest, none once the user has read them all. */
    @Test
    public void homeBadgeOnlyForUnreadNotices() {
        assertEquals(R.mipmap.main_massage, loadedMessageIcon());   // a guest
        logIn("13900000002");
        server.store.notices.forEach(n -> n.read_by.add("1002"));
        assertEquals(R.mipmap.main_massage, loadedMessageIcon());
    }

    /** The home page's message icon once the page has loaded (the banner is filled after the icon). */
    private static int loadedMessageIcon() {
        MainActivity main = start(MainActivity.class);
        ViewPager shops = (ViewPager) ((MZBannerView<?>) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> shops.getAdapter() != null);
        return shadowOf(((ImageView) main.findViewById(R.id.ib_msg)).getDrawable()).getCreatedFromResId();
    }

    /** The picked city shows on the home page again and goes to the search as its city. */
    @Test
    public void pickedCityShowsOnTheHomePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> !NewGoodsManager.getInstance().love_list.isEmpty());   // an answer after the test would land in the next one
        click(main, R.id.tv_city);
        CityPickerActivity picker = next(main, CityPickerActivity.class);
        ListView cities = picker.findViewById(R.id.lv_city);
        assertEquals("昆明市", cities.getAdapter().getItem(0));
        assertEquals("大理市", cities.getAdapter().getItem(1));
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());

        NewGoodsManager.getInstance().love_list.clear();
        controller.pause().stop().restart().resume();
        waitFor(() -> !NewGoodsManager.getInstance().love_list.isEmpty());   // the page's reload
        assertEquals("大理市", text(main, R.id.tv_city));
        click(main, R.id.iv_search);
        assertEquals("大理市", startedOnly(main, SearchActivity.class).getStringExtra("city"));
    }

    /** The article list opens the tapped article in the web page screen. */
    @Test
    public void articleListOpensTheArticle() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_loves);
        MoveLoveActivity loves = next(main, MoveLoveActivity.class);
        RecyclerView list = loves.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        assertEquals(server.store.articles.size(), ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        tap(list, 2, 0);
        WebActivity web = next(loves, WebActivity.class);
        assertEquals(server.store.articles.get(2).title, text(web, R.id.tv_title));
        assertEquals(server.store.articles.get(2).article_url, shadowOf((WebView) web.findViewById(R.id.wv_webView)).getLastLoadedUrl());
    }

    /** Nearby shops of the city, nearest first with their distance; a tap opens the shop. */
    @Test
    public void nearbyShopsNearestFirst() {
        MainActivity main = start(MainActivity.class);
        fix(102.7980, 24.8890);   // at 趣玩桌游吧
        click(main, R.id.tv_tab_near);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_near_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("趣玩桌游吧", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(first.findViewById(R.id.tv_distance).isShown());
        assertEquals(4, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());   // 昆明市 only

        tap(list, 0, 0);
        startedOnly(main, ShopActivity.class);
        assertEquals("3", NewGoodsManager.getInstance().current_Shop.id);
    }

    /** Nearby people (others only), nearest first, in a grid with price; a tap opens that person. */
    @Test
    public void nearbyPeopleOpenAPerson() {
        logIn("13900000001");
        MainActivity main = start(MainActivity.class);
        fix(100.2676, 25.6065);   // at 老周's
        click(main, R.id.tv_tab_near);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView grid = main.findViewById(R.id.square_rv_list);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 1);
        assertEquals(5, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
        View first = grid.getLayoutManager().findViewByPosition(0);
        String nick = ((TextView) first.findViewById(R.id.tv_name)).getText().toString();
        assertEquals("老周", nick);
        assertTrue(((TextView) first.findViewById(R.id.tv_price)).getText().toString().startsWith("¥"));

        tap(grid, 0, 0);
        startedOnly(main, RentPeopleInfoActivity.class);
        String shown = PersonManager.getInstance().getPersonInfo().user_showid;
        assertEquals(nick, server.store.user(shown).nick);
        assertFalse(shown.equals("1001"));
    }

    /** The nearby lists load more: shops, then people, append the next page as it arrives. */
    @Test
    public void nearbyListsAppendTheNextPageAsItArrives() {
        Gson gson = new Gson();
        for (int i = 0; i < 7; i++) {   // 11 shops in 昆明市
            Store.Shop shop = gson.fromJson(gson.toJson(server.store.shop("3")), Store.Shop.class);
            shop.id = server.store.newId();
            server.store.shops.add(shop);
        }
        for (int i = 0; i < 5; i++) {   // 11 people who offer a skill
            Store.User person = gson.fromJson(gson.toJson(server.store.user("1006")), Store.User.class);
            person.id = server.store.newId();
            Store.Offer offer = gson.fromJson(gson.toJson(server.store.offers.get(0)), Store.Offer.class);
            offer.user = person.id;
            server.store.users.add(person);
            server.store.offers.add(offer);
        }
        MainActivity main = mainTab(R.id.tv_tab_near);
        RecyclerView shops = main.findViewById(R.id.rv_near_list);
        waitFor(() -> shops.getAdapter() != null && shops.getChildCount() > 1);
        assertEquals(11, nextPage(shops).size());

        TabLayout tabs = main.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView people = main.findViewById(R.id.square_rv_list);
        waitFor(() -> people.getAdapter() != null && people.getChildCount() > 1);
        assertEquals(11, nextPage(people).size());
    }

    /** Hot keywords, a keyword search in the selected city, the history; a tap opens the shop. */
    @Test
    public void searchShopsByKeyword() {
        SearchActivity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.tfl_tag);
        waitFor(() -> hot.getChildCount() == server.store.hotKeywords.size());
        enter(search, "KTV");
        ListView result = search.findViewById(R.id.lv_search_result);
        waitFor(result::isShown);
        assertEquals(1, result.getAdapter().getCount());   // 洱海之声KTV is in 大理市
        assertEquals("KTV", ((TextView) ((ViewGroup) search.findViewById(R.id.ht_tag)).getChildAt(0)).getText().toString());

        result.performItemClick(result.getChildAt(0), 0, 0);
        startedOnly(search, ShopActivity.class);
        assertEquals("星光KTV", NewGoodsManager.getInstance().current_Shop.name);
        assertEquals("13800000101", NewGoodsManager.getInstance().current_Shop.apply_phone);
    }

    /** Without a GPS fix the search opens all the same; a blank keyword sends nothing; a manager's name finds the shop; the trash clears the history; no answer toasts. */
    @Test
    public void searchRulesAndFailure() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_search);
        SearchActivity search = next(main, SearchActivity.class);
        ListView result = search.findViewById(R.id.lv_search_result);
        enter(search, "   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result.isShown());

        choose(search, R.id.tv_manager, "经理");
        enter(search, "王经理");
        waitFor(result::isShown);
        assertEquals("星光KTV", ((TextView) result.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        click(search, R.id.im_history);
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.ht_tag)).getChildCount());

        server.stop();
        enter(search, "酒吧");
        waitForToast("木有搜到~");
        assertFalse(result.isShown());
        assertTrue(search.findViewById(R.id.rl_hot_search).isShown());
    }

    /** People by skill, nearest first; a tap opens the person and closes the search. */
    @Test
    public void searchPeopleBySkill() {
        SearchActivity search = openSearch();
        choose(search, R.id.tv_skill, "技能");
        enter(search, "唱歌");
        RecyclerView grid = search.findViewById(R.id.rv_search_result);
        waitFor(() -> grid.isShown() && grid.getChildCount() == 1);
        View row = grid.getLayoutManager().findViewByPosition(0);
        assertEquals("小雨", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥60", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_distance)).getText().toString().endsWith("km"));

        tap(grid, 0, 0);
        startedOnly(search, RentPeopleInfoActivity.class);
        assertEquals("1001", PersonManager.getInstance().getPersonInfo().user_showid);
        assertTrue(search.isFinishing());
    }

    /** The image cache (where the image loader keeps the home page's images) is measured and cleared. */
    @Test
    public void generalSettingsClearTheImageCache() throws Exception {
        start(MainActivity.class);
        File cache = new File(Environment.getExternalStorageDirectory(), "littleNight/imageDiskCache");
        waitFor(() -> cache.list() != null && cache.list().length > 0);
        Files.write(new File(cache, "large").toPath(), new byte[3 << 19]);   // 1.5 MB more

        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_tong_yong);
        GeneralActivity general = next(setting, GeneralActivity.class);
        assertEquals("1.5MB", text(general, R.id.tv_fileSize));
        click(general, R.id.rl_clear);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0MB", text(general, R.id.tv_fileSize));
        assertEquals(0, cache.list().length);
    }

    /** The home page's search, with a GPS fix (the search screen reads it as it starts). */
    private SearchActivity openSearch() {
        MainActivity main = start(MainActivity.class);
        fix(102.7123, 25.0406);
        click(main, R.id.iv_search);
        return next(main, SearchActivity.class);
    }

    /** Types the keyword and presses Enter. */
    private static void enter(SearchActivity search, String keyword) {
        type(search, R.id.tv_search, keyword);
        search.findViewById(R.id.tv_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Picks a search type in the type dialog. */
    private static void choose(SearchActivity search, int id, String label) {
        click(search, R.id.rl_select);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        assertEquals(label, text(search, R.id.tv_select));
    }


    /** The screen {@code from} started last is a {@code cls}, whose content is another area's job. */
    private static Intent startedOnly(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
