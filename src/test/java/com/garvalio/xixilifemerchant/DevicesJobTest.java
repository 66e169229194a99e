/*
 * Robolectric test that walks the device drill-down from the home list through schools, floors and
 * devices to one device's detail, checking the text shown at each level. row waits for the list to
 * reach an exact size, scrolls the position into view and waits for its holder. open clicks a row,
 * checks which activity the started intent names and launches it. The stored position makes the
 * distances on the school and floor rows come out the same on every run.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.activity.DeviceDetailActivity;
import com.garvalio.xixilifemerchant.activity.DeviceFloorActivity;
import com.garvalio.xixilifemerchant.activity.DeviceListActivity;
import com.garvalio.xixilifemerchant.activity.DeviceSchoolActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;

import org.junit.Test;

/** Job 5: a device type -> its schools -> a school's floors -> a floor's devices -> a device's detail. */
public class DevicesJobTest extends JobTestBase {

    /** Waits for the screen's list to hold count rows and gives row position. */
    private View row(Activity activity, int count, int position) {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.refresh_view)).getChildAt(1);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        // Scrolling first lets rows beyond the first screen, such as device 6, get a holder.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the row's views, joined by spaces. */
    private static String text(View row, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // A separator is added only between texts, so a single id gives its text alone.
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private <T extends Activity> T open(Class<T> type, View row) {
        // The row's context is the activity that owns it, so the started intent is read from that
        // activity.
        Activity from = (Activity) row.getContext();
        row.performClick();
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    @Test
    public void typeSchoolsFloorsDevicesDetail() throws Exception {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With this stored position the first school is 0m away and the second 2.64km.
        SPHelper.setDouble(app, "sp_longitude", 113.3);
        SPHelper.setDouble(app, "sp_latitude", 23.1);
        // Home lists four device types; row 1 is the washer type with 25 units.
        View type = row(launch(MainActivity.class), 4, 1);
        assertEquals("洗衣机 共25台", text(type, R.id.tv_name, R.id.tv_total));

        DeviceSchoolActivity schools = open(DeviceSchoolActivity.class, type);
        View school = row(schools, 3, 0);
        assertEquals("示例大学 0m 22台设备 空闲中10台", text(school, R.id.tv_name, R.id.tv_distance, R.id.tv_right, R.id.tv_state_0));
        assertEquals("样板学院 2.64km", text(row(schools, 3, 1), R.id.tv_name, R.id.tv_distance));

        View floor = row(open(DeviceFloorActivity.class, school), 10, 0);
        assertEquals("1号楼 15m 12台设备", text(floor, R.id.tv_name, R.id.tv_distance, R.id.tv_right));

        DeviceListActivity devices = open(DeviceListActivity.class, floor);
        assertEquals("洗衣机01 （空闲） 设备编号：XY-1001", text(row(devices, 10, 0), R.id.tv_name, R.id.tv_state, R.id.tv_distance));
        // Rows 2, 5 and 3 cover the offline, fault and running states, besides idle in row 0.
        assertEquals("洗衣机03 （离线）", text(row(devices, 10, 2), R.id.tv_name, R.id.tv_state));
        assertEquals("洗衣机06 （故障）", text(row(devices, 10, 5), R.id.tv_name, R.id.tv_state));
        View running = row(devices, 10, 3);
        assertEquals("洗衣机04 （运行中）", text(running, R.id.tv_name, R.id.tv_state));

        View detail = open(DeviceDetailActivity.class, running).getWindow().getDecorView();
        assertEquals("洗衣机04 运行中 1004", text(detail, R.id.tv_device, R.id.tv_state, R.id.tv_number));
        // Goods, time and amount are each one multi-line text with a line per program, joined here
        // by spaces.
        assertEquals("标准洗\n快速洗\n大件洗 40分钟\n25分钟\n60分钟 4.00元\n3.00元\n6.00元", text(detail, R.id.tv_goods, R.id.tv_time, R.id.tv_amount));
        // without a device the detail closes
        assertTrue(launch(DeviceDetailActivity.class).isFinishing());
    }
}
