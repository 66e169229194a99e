/*
 * Robolectric tests that drive MainActivity's statistics tab against the seeded server data. They
 * cover the totals for a day, a chosen day, a date range, the month and the year; the drill-down
 * from a payment line through schools and floors to orders; and the recharge list tabs. openTab
 * logs in, switches to the tab, selects a period page and waits for its list, leaving main, pager
 * and tv_total set for the test body. row forces a measure and layout before asking for a holder,
 * because RecyclerView only creates holders during layout.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalio.baseframe.adapter.ListFragmentPagerAdapter;
import com.garvalio.baseframe.utils.TimeUtil;
import com.garvalio.xixilifemerchant.activity.CountFloorActivity;
import com.garvalio.xixilifemerchant.activity.CountSchoolActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.activity.OrderListActivity;
import com.garvalio.xixilifemerchant.activity.RechargeActivity;
import com.garvalio.xixilifemerchant.fragment.CountFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Jobs 7-9: the statistics tab (seed: today 12.00 in four orders, yesterday 6.00, two days ago 4.00),
 * its drill-down to the orders, and the recharge list.
 */
public class CountJobTest extends JobTestBase {
    private MainActivity main;
    private ViewPager pager;
    private TextView tv_total;

    /** Logs in, opens 统计 and selects its tab i; returns that tab's page. */
    private View openTab(int i) throws Exception {
        login();
        main = launch(MainActivity.class);
        click(main, R.id.rb_main_1);
        pager = main.findViewById(R.id.vp_body);
        // tv_total sits beside the pager in its parent, not inside a page, so one field serves
        // every period.
        tv_total = ((View) pager.getParent()).findViewById(R.id.tv_total);
        ((TabLayout) main.findViewById(R.id.tab_date)).getTabAt(i).select();
        // Looking the fragment up through the pager adapter gives the selected page's root view,
        // which holds that period's list and date controls.
        View page = ((ListFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        RecyclerView list = inner(page.findViewById(R.id.recycler_fragment));
        // At least one row means the period's first fetch has come back.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return page;
    }

    /** Picks the date days after today in the latest date picker. */
    private void pick(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // A date picker must already be open; the caller taps the date field first.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's date callback, and whatever it posts, before
        // the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        // A fixed 1080 by 4000 pixel size is tall enough for the first rows to be laid out and get
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i);
    }

    /** The list inside a pull-to-refresh view. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T inner(View pull) {
        // The list is the second child of the pull-to-refresh layout.
        return (T) ((ViewGroup) pull).getChildAt(1);
    }

    private double total() {
        // Parses tv_total as a number so the month and year totals can be compared by size.
        return Double.parseDouble(tv_total.getText().toString());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsByPeriodTypeAndPayWay() throws Exception {
        // Page 2 is the day page. It opens on today, whose seeded orders sum to 12.00.
        View day = openTab(2);
        waitUntil(() -> tv_total.getText().toString().equals("12.00"));
        RecyclerView list = inner(day.findViewById(R.id.recycler_fragment));
        View washer = row(list, 0).itemView;
        assertEquals("洗衣机 11.00", text(washer, R.id.tv_name) + " " + text(washer, R.id.tv_total));
        assertEquals("吹风机 1.00", text(row(list, 1).itemView, R.id.tv_name) + " " + text(row(list, 1).itemView, R.id.tv_total));
        // Row 1 of the washer's nested payment list is Alipay, with one order for 3.00.
        View alipay = row(washer.findViewById(R.id.rv_pay), 1).itemView;
        assertEquals("支付宝 3.00 1", text(alipay, R.id.tv_name) + " " + text(alipay, R.id.tv_amount) + " " + text(alipay, R.id.tv_number));

        day.findViewById(R.id.tv_date).performClick();
        // Moving the day back by one shows yesterday's seed, 6.00, and the date label follows.
        pick(-1);
        waitUntil(() -> tv_total.getText().toString().equals("6.00"));
        assertEquals(TimeUtil.format(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd"), text(day, R.id.tv_date));

        pager.setCurrentItem(3);
        View range = ((ListFragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        waitUntil(() -> tv_total.getText().toString().equals("12.00"));
        range.findViewById(R.id.ll_time_0).performClick();
        // A start date of tomorrow lies after the end date, so the query is refused with a toast.
        pick(1);
        range.findViewById(R.id.btn_query).performClick();
        assertEquals("开始时间不能大于结束时间", lastToast());
        range.findViewById(R.id.ll_time_0).performClick();
        pick(-2);
        range.findViewById(R.id.btn_query).performClick();
        // Two days ago through the end takes in all three seeded days: 12.00 + 6.00 + 4.00 =
        // 22.00.
        waitUntil(() -> tv_total.getText().toString().equals("22.00"));

        // the month holds today, the year holds the month
        pager.setCurrentItem(1);
        // Only a lower bound is checked, since the month and year can hold more orders than the
        // seeded days, and yesterday may fall in the previous month.
        waitUntil(() -> total() >= 12);
        double month = total();
        pager.setCurrentItem(0);
        waitUntil(() -> total() >= month);
    }

    @Test
    public void periodPagesShowAfterRecreate() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.rb_main_1);
        // recreate rebuilds the activity and its fragments; the loop then checks the restored
        // CountFragment.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CountFragment) {
                // Four children means every period page has its view attached in the restored
                // pager.
                assertEquals(4, ((ViewPager) f.getView().findViewById(R.id.vp_body)).getChildCount());
            }
        }
    }

    @Test
    public void payLineDrillsDownToOrders() throws Exception {
        View day = openTab(2);
        RecyclerView list = inner(day.findViewById(R.id.recycler_fragment));
        RecyclerView pays = row(list, 0).itemView.findViewById(R.id.rv_pay);
        // Row 2 of the washer's payment lines is balance payment. Tapping its count starts the
        // drill-down with the payment way's name as an extra.
        row(pays, 2).itemView.findViewById(R.id.ll_number).performClick();
        Intent intent = nextStarted(main);
        assertEquals("余额支付", intent.getStringExtra("name"));

        CountSchoolActivity schools = launch(CountSchoolActivity.class, intent);
        RecyclerView rows = inner(schools.findViewById(R.id.refresh_view));
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        View school = row(rows, 0).itemView;
        // The balance-paid orders come from one school with 4.00, and then from one floor.
        assertEquals("样板学院 4.00", text(school, R.id.tv_name) + " " + text(school, R.id.tv_amount));
        school.performClick();

        CountFloorActivity floors = launch(CountFloorActivity.class, nextStarted(schools));
        RecyclerView floorRows = inner(floors.findViewById(R.id.refresh_view));
        waitUntil(() -> floorRows.getAdapter().getItemCount() == 1);
        assertEquals("东区宿舍", text(row(floorRows, 0).itemView, R.id.tv_name));
        row(floorRows, 0).itemView.performClick();

        OrderListActivity orders = launch(OrderListActivity.class, nextStarted(floors));
        RecyclerView orderRows = inner(orders.findViewById(R.id.refresh_view));
        // The floor holds two orders; row 1 is the 4.00 balance payment, shown with a plus sign.
        waitUntil(() -> orderRows.getAdapter().getItemCount() == 2);
        View order = row(orderRows, 1).itemView;
        assertEquals("余额支付 +4.00元", text(order, R.id.tv_type) + " " + text(order, R.id.tv_amount));
    }

    @Test
    public void rechargeListTabs() throws Exception {
        openTab(0);
        ((View) pager.getParent()).findViewById(R.id.tv_right).performClick();
        Intent intent = nextStarted(main);
        RechargeActivity recharge = launch(RechargeActivity.class, intent);
        ViewPager tabs = recharge.findViewById(R.id.vp_fragment);
        // Expected rows for each recharge tab, in tab order.
        int[] counts = {6, 2, 4};
        for (int i = 0; i < 3; i++) {
            ((TabLayout) recharge.findViewById(R.id.tab_recharge)).getTabAt(i).select();
            // Each tab's page is looked up through the adapter after it is selected, the same way
            // openTab does it.
            View page = ((ListFragmentPagerAdapter) tabs.getAdapter()).getItem(i).getView();
            ListView list = inner(page.findViewById(R.id.refresh_view));
            int count = counts[i];
            waitUntil(() -> list.getCount() == count + 1); // and a header
        }
    }
}
