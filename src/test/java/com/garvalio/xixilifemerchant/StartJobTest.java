/*
 * Drives the launcher screen through Robolectric, starting from the manifest's own launch intent.
 * WelcomeActivity first starts PermissionsActivity. Once READ_PHONE_STATE is granted, it finishes
 * and starts LoginActivity, or MainActivity when login() has stored a token. When the permission
 * is denied, a tips dialog appears, and its negative button finishes the permission screen.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.garvalio.baseframe.permission.PermissionsActivity;
import com.garvalio.xixilifemerchant.activity.LoginActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the launcher screen asks for the phone state, then moves on to login or main. */
public class StartJobTest extends JobTestBase {

    private Intent launcherIntent() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Makes sure the tests start the screen the manifest actually launches, not just the class
        // looked up by name.
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void welcomeAsksForPermissionThenOpensLogin() {
        // The controller is kept so that the screen can be paused and resumed after the grant
        // below.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup();
        WelcomeActivity welcome = controller.get();
        Intent ask = nextStarted(welcome);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A pause and resume runs the screen's onResume again, so it sees the permission granted
        // after it first started.
        controller.pause().resume();
        waitUntil(welcome::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void refusedPermissionShowsTheTips() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, launcherIntent());
        PermissionsActivity permissions = launch(PermissionsActivity.class, nextStarted(welcome));
        // The result callback is called directly with a denial, as the system would after the user
        // refuses.
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请允许APP读取电话状态", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void storedTokenOpensMain() throws Exception {
        login();
        // The permission is granted before launch, so the screen can move straight on, and the
        // token stored by login() selects MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity welcome = launch(WelcomeActivity.class, launcherIntent());
        waitUntil(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
