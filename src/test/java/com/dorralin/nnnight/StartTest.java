package com.dorralin.nnnight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import java.time.Duration;
import java.util.List;
import com.dorralin.nnnight.UI.Activity.LoginAndPerson.GuideActivity;
import com.dorralin.nnnight.UI.Activity.MainActivity;
import com.dorralin.nnnight.UI.Activity.StartActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends JobTest {

    @Test
    public void launcherLeadsThroughTheGuideToTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
        assertTrue(launchers.get(0).activityInfo.name.endsWith("StartActivity"));

        StartActivity start = Robolectric.buildActivity(StartActivity.class, main).setup().get();
        // the splash asks for the storage; the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.isFinishing());
        GuideActivity guide = next(start, GuideActivity.class);
        click(guide, R.id.btn_enter);
        MainActivity mainActivity = next(guide, MainActivity.class);
        assertTrue(mainActivity.findViewById(R.id.fl_main).isShown());
    }
}
