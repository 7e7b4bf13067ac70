package com.dorralin.nnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorralin.nnnight.Manager.NewGoodsManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.LoginActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import io.rong.imkit.RongIM;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the backend stand-in on a free port for each test, the app pointed at
 * it, the app's singletons as a fresh start finds them, and waits for the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("nnnight.server", server.url());
        // Robolectric keeps static fields between tests: forget the managers of the test before.
        for (String name : new String[]{"PersonManager", "LoginManager", "NewGoodsManager", "OrderManager",
                "RentOrderManager", "SalesManager", "LocationManager"}) {
            Class<?> cls = Class.forName("com.dorralin.nnnight.Manager." + name);
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // and the chat stand-in's session
        Field chat = RongIM.class.getDeclaredField("instance");
        chat.setAccessible(true);
        chat.set(null, null);
        PersonManager.getInstance().init();
    }

    @After
    public void stopServer() {
        // Requests, image loads and AsyncTasks that the test set off answer on the main looper. One
        // that lands after the test, while Robolectric sets up the next one, lays views out without
        // an application and fails that test: they land here, within ten seconds.
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        } while (Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> working(t.getKey(), t.getValue()))
                && System.currentTimeMillis() < end);
        server.stop();
    }

    /** A thread of OkHttp, the image loaders or AsyncTask that runs a task rather than waiting for one. */
    private static boolean working(Thread thread, StackTraceElement[] stack) {
        String name = thread.getName();
        if (name.startsWith("OkHttp http")) {
            return true;
        }
        if (!name.startsWith("uil-pool-") && !name.startsWith("fifo-pool-thread-") && !name.startsWith("AsyncTask #")) {
            return false;
        }
        for (StackTraceElement frame : stack) {
            if (frame.getMethodName().equals("getTask")) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper until {@code done} holds; the server answers on other threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a toast with this text shows. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The activity that {@code from} started last, which must be a {@code cls}, brought up. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** The text of a view; "" while it is not there yet (a list's header before its data). */
    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The text of a view inside a row or a dialog. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    /** Logs in through the login screen with a seeded person (password 123456). */
    protected static void logIn(String phone) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_pwd, "123456");
        click(login, R.id.btn_login);
        waitFor(() -> PersonManager.getInstance().isHavePersonInfo());
    }

    /**
     * The main page as the app opens it, its home tab's answer in (one still on its way as the test
     * ends would land in the next test), with the tab of this tab bar id shown.
     */
    protected static MainActivity mainTab(int tabId) {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> !NewGoodsManager.getInstance().love_list.isEmpty());
        click(main, tabId);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Scrolls a load-more list to its loading row, lets the two seconds pass after which the row
     * asks for the next page, and waits for that page with the clock held (no later round runs):
     * the list's data then.
     */
    protected static List<?> nextPage(RecyclerView list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int before = adapter.getData().size();
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 10000;
        while (adapter.getData().size() == before) {
            if (System.currentTimeMillis() > end) {
                fail("no next page");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return adapter.getData();
    }
}
