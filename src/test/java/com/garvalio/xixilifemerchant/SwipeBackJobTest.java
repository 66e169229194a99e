/*
 * Simulates edge swipes by dispatching down, move and up events straight to an activity. It checks
 * which swipes finish WebTextActivity and that MainActivity ignores a full swipe. A
 * HoldingFragment on the back stack shows that Back reaches the fragment first: while hold is true
 * it keeps Back, and once released the entry is popped before a further Back closes the screen.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.garvalio.baseframe.backpressed.BackHandledFragment;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.activity.WebTextActivity;

import org.junit.Test;

/** Job 19: a swipe from the left edge closes a screen where enabled; Back asks the shown fragment first. */
public class SwipeBackJobTest extends JobTestBase {

    /** A fragment that keeps Back while hold is set. */
    public static class HoldingFragment extends BackHandledFragment {
        /**
         * Left mutable so that the test can release Back partway through.
         */
        boolean hold = true;

        @Override
        public boolean onBackPressed() {
            return hold;
        }
    }

    /** A finger down at fromX, moved and lifted at toX, halfway down the screen. */
    private static void swipe(Activity activity, float fromX, float toX) {
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Events are 20 ms apart and y stays at 300, so only the horizontal travel changes.
            MotionEvent event = MotionEvent.obtain(0, i * 20, actions[i], xs[i], 300, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void swipeFromTheLeftEdgeClosesWhereEnabled() throws Exception {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        WebTextActivity web = launch(WebTextActivity.class);
        // Starts mid-screen, so even a long swipe is not an edge swipe.
        swipe(web, width / 2f, width - 1);
        // Starts at the edge but travels less than a quarter of the width, too short to close the
        // screen.
        swipe(web, 5, width / 4f);
        assertFalse(web.isFinishing());
        // An edge swipe reaching mid-screen is enough to finish the screen.
        swipe(web, 5, width / 2f);
        assertTrue(web.isFinishing());

        login();
        // MainActivity is opened logged in and with location granted. A swipe across the full
        // width from the edge must still leave it open.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class);
        swipe(main, 5, width - 1);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backGoesToTheFragmentFirst() {
        WebTextActivity web = launch(WebTextActivity.class);
        HoldingFragment fragment = new HoldingFragment();
        web.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The tv_left click must reach the fragment, which keeps Back, so the screen stays open
        // and the back-stack entry remains.
        click(web, R.id.tv_left);
        assertFalse(web.isFinishing());
        assertEquals(1, web.getSupportFragmentManager().getBackStackEntryCount());

        // let go: Back pops the fragment's entry first, then closes the screen
        fragment.hold = false;
        web.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
        assertEquals(0, web.getSupportFragmentManager().getBackStackEntryCount());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
