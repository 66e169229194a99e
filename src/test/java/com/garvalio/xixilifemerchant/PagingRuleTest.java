package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvalio.xixilifemerchant.activity.DeviceFloorActivity;
import com.garvalio.xixilifemerchant.activity.DeviceListActivity;
import com.garvalio.xixilifemerchant.activity.SelectSchoolActivity;

import org.junit.Test;

/** The rules the lists rest on: pages of 10, the pull gesture's threshold, the list view's header offset. */
public class PagingRuleTest extends JobTestBase {

    /** A finger down at fromY, moved to toY and lifted there (y in the view's own coordinates). */
    static void pull(ViewGroup refreshView, int fromY, int toY) {
        int[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(0, i * 20, actions[i], 100, ys[i], 0);
            refreshView.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Scrolls the screen's list to its top or end, pulls, and checks the count it then keeps. */
    private void pull(Activity activity, boolean atEnd, int fromY, int toY, int count) throws Exception {
        ViewGroup refreshView = activity.findViewById(R.id.refresh_view);
        RecyclerView list = (RecyclerView) refreshView.getChildAt(1);
        list.scrollToPosition(atEnd ? list.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refreshView, fromY, toY);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], Integer.parseInt(extras[i + 1]));
        }
        T activity = launch(type, intent);
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.refresh_view)).getChildAt(1);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        return activity;
    }

    @Test
    public void fullPageTurnsOnPullUpAndShortPageTurnsItOff() throws Exception {
        login();
        // 11 floors in school 1: a full page, then one more, then no further page.
        DeviceFloorActivity floors = open(DeviceFloorActivity.class, "device_type_id", "11", "school_id", "1");
        pull(floors, true, 300, 50, 11);
        pull(floors, true, 300, 50, 11);
    }

    @Test
    public void pullPastTheThresholdCallsTheListenerShortPullDoesNot() throws Exception {
        login();
        // 12 devices on floor 101: a short pull up loads nothing, a long one the second page;
        // then at the top a short pull down keeps both pages, a long one reloads the first alone.
        DeviceListActivity devices = open(DeviceListActivity.class, "device_type_id", "11", "floor_id", "101");
        pull(devices, true, 300, 260, 10);
        pull(devices, true, 300, 50, 12);
        pull(devices, false, 10, 50, 12);
        pull(devices, false, 10, 300, 10);
    }

    @Test
    public void listViewPositionsAreIndexPlusOne() throws Exception {
        login();
        SelectSchoolActivity select = launch(SelectSchoolActivity.class);
        ListView list = (ListView) ((ViewGroup) select.findViewById(R.id.refresh_view)).getChildAt(1);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals("样板学院", picked.getStringExtra("name"));
        assertEquals(2, picked.getIntExtra("id", 0));
    }
}
