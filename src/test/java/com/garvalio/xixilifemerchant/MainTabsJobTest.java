/*
 * Checks that each of MainActivity's three radio tabs swaps its own fragment into fl_main, and
 * that Back must be pressed twice in quick succession to exit. shown() scans the fragment manager
 * for the visible fragment in fl_main. tab() clicks a button and idles the looper so the fragment
 * transaction commits before the check.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;

import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.fragment.CountFragment;
import com.garvalio.xixilifemerchant.fragment.HomeFragment;
import com.garvalio.xixilifemerchant.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the three tabs of MainActivity and Back twice to exit; job 18: no update, no dialog. */
public class MainTabsJobTest extends JobTestBase {

    /** The one tab fragment shown in fl_main. */
    private Class<?> shown(MainActivity main) {
        Class<?> type = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main && f.isVisible()) {
                // Fails if a second visible fragment is found in the container.
                assertEquals(null, type);
                type = f.getClass();
            }
        }
        return type;
    }

    private void tab(MainActivity main, int id) {
        ((RadioButton) main.findViewById(id)).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        login();
        // Location permission is granted up front so MainActivity starts with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class);
        // No update is primed here, so no AlertDialog may appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(HomeFragment.class, shown(main));
        tab(main, R.id.rb_main_1);
        assertEquals(CountFragment.class, shown(main));
        tab(main, R.id.rb_main_2);
        assertEquals(MineFragment.class, shown(main));
        tab(main, R.id.rb_main_0);
        assertEquals(HomeFragment.class, shown(main));

        // The first Back only toasts. After a 1.1 s pause the next Back counts as a first press
        // again, so the activity stays open; only a third, quick press finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序！", lastToast());
        Thread.sleep(1100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
