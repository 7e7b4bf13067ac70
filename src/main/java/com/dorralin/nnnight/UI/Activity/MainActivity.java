/*
 * Main screen. Four tab fragments share one container, and each is created the first time its tab
 * is picked and only hidden after that. The fragments array, indexed like tabIds, and current hold
 * the state that showTab keeps in step. A recreated activity finds its fragments again by their
 * "tab"+index tags. Location updates start in onStart. The publish item opens the need form only
 * after checkIsLogin passes.
 */
package com.dorralin.nnnight.UI.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;


import com.dorralin.nnnight.Manager.LocationManager;
import com.dorralin.nnnight.Manager.PersonManager;
import com.dorralin.nnnight.R;
import com.dorralin.nnnight.UI.Activity.Rent.OneselfRentNewActivity;
import com.dorralin.nnnight.UI.Fragment.MainPage.EarnFragment;
import com.dorralin.nnnight.UI.Fragment.MainPage.MainFragmentNew;
import com.dorralin.nnnight.UI.Fragment.MainPage.MyFragment;
import com.dorralin.nnnight.UI.Fragment.MainPage.NearFragment;

/**
 * 主页面: hosts the four main-page tabs (home, nearby, earn, mine) above a tab bar, whose 发布
 * item opens the need form.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The order here is the index used by fragments, newTab and the "tab"+index tags.
     */
    private final int[] tabIds = {R.id.tv_tab_home, R.id.tv_tab_near, R.id.tv_tab_earn, R.id.tv_tab_my};
    /**
     * A null slot means that tab has not been created yet.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means no tab is shown, so the first showTab hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tv_tab_publish).setOnClickListener(this);
        // After recreation the fragment manager has already put the saved fragments back. They are
        // looked up by tag and hidden so that showTab(0) shows only one, instead of adding a
        // second copy of tab 0 over the restored ones.
        if (savedInstanceState != null) {
            android.support.v4.app.FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabIds.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    restored.hide(fragments[i]);
                }
            }
            restored.commit();
        }
        // current is -1 in a new instance, so this always shows tab 0, even after restore.
        showTab(0);
    }

    /** The tabs read the last fix as they start (and stop the updates when they stop). */
    @Override
    protected void onStart() {
        // Runs before super.onStart(), which is where the hosted fragments start.
        LocationManager.getInstance().startLocation();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // 发布: publishing a need (找人服务) needs a login
        if (v.getId() == R.id.tv_tab_publish && PersonManager.getInstance().checkIsLogin()) {
            startActivity(new Intent(this, OneselfRentNewActivity.class));
        }
        // The publish id is not in tabIds, so a publish tap never switches the tab.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private Fragment newTab(int index) {
        // default covers index 3, and any other index also gives MyFragment.
        switch (index) {
            case 0:
                return new MainFragmentNew();
            case 1:
                return new NearFragment();
            case 2:
                return new EarnFragment();
            default:
                return new MyFragment();
        }
    }

    /** Shows tab index, creating its fragment the first time; the others stay alive, hidden. */
    private void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            // The old tab is hidden, not removed, so its state and views are kept.
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            // The tag added here is the one onCreate looks up after recreation.
            transaction.add(R.id.fl_main, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(i == index ? Color.parseColor("#E1B971") : Color.parseColor("#666666"));
        }
        // Set last, so the next call hides this tab.
        current = index;
    }
}
