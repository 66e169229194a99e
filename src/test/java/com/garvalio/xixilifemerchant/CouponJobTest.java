/*
 * Robolectric tests for the coupon activity screens: opening one from the list, creating one
 * through the form and its pickers, and the form's checks. pick taps a field, runs the picker
 * activity it starts, clicks a row and hands the picker's result back to the form; date sets a day
 * in the dialog the field opens. The create test then returns the form's result to the list, which
 * shows the new entry first.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.activity.CouponActivity;
import com.garvalio.xixilifemerchant.activity.CouponCreateActivity;
import com.garvalio.xixilifemerchant.activity.CouponDetailActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: the activity list, a detail, and a new activity made with the pickers that then shows in the list. */
public class CouponJobTest extends JobTestBase {

    private static String text(View root, int id) {
        return MineJobTest.text(root, id);
    }

    /** The row view at position, laid out as the screen shows it. */
    private static View row(CouponActivity coupons, int position) {
        RecyclerView list = (RecyclerView) ((ViewGroup) coupons.findViewById(R.id.refresh_view)).getChildAt(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Returns null until layout has made a holder for the position, so callers can poll it
        // inside waitUntil.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the field, picks the row at position in the picker it opens and hands the choice back. */
    @SuppressWarnings("unchecked")
    private String pick(CouponCreateActivity form, int id, int position) throws Exception {
        click(form, id);
        // The started intent names the picker class, which is loaded by name so any picker screen
        // works here.
        Intent intent = nextStarted(form);
        Activity picker = launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        ListView list = (ListView) ((ViewGroup) picker.findViewById(R.id.refresh_view)).getChildAt(1);
        // The row must exist before it can be clicked, so this waits until the picker's list has
        // loaded past the position.
        waitUntil(() -> list.getCount() > position);
        list.performItemClick(null, position, position);
        // The picker's result code and data reach the form through receiveResult, keyed by the
        // intent that started the picker.
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return text(form.getWindow().getDecorView(), id);
    }

    /** Taps a date field and sets the day of January 2030 in the date picker it shows. */
    private void date(CouponCreateActivity form, int id, int day) {
        click(form, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January in DatePickerDialog.
        dialog.updateDate(2030, 0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
    }

    private void confirm(CouponCreateActivity form, String toast) {
        click(form, R.id.btn_confirm);
        assertEquals(toast, lastToast());
    }

    private static void set(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Opens the form and waits for the coupon types it fetches for its picker. */
    private CouponCreateActivity openForm(CouponActivity coupons) {
        click(coupons, R.id.tv_right);
        // peekNextStartedActivity leaves the intent queued, so the test body can still take it
        // with nextStarted.
        CouponCreateActivity form = launch(CouponCreateActivity.class, shadowOf(coupons).peekNextStartedActivity());
        waitUntil(() -> !SPHelper.getString(app, Constant.SP_COUPON_TYPE).isEmpty());
        return form;
    }

    @Test
    public void listDetailAndNewActivity() throws Exception {
        MainActivity main = MineJobTest.openMine(this);
        ((ListView) MineJobTest.mine(main).findViewById(R.id.list_view)).performItemClick(null, 2, 2);
        CouponActivity coupons = launch(CouponActivity.class, nextStarted(main));
        waitUntil(() -> row(coupons, 0) != null);
        row(coupons, 0).performClick();
        View detail = launch(CouponDetailActivity.class, nextStarted(coupons)).getWindow().getDecorView();
        assertEquals("开学季洗衣优惠 进行中 示例大学 已领37张", text(detail, R.id.tv_name) + " " + text(detail, R.id.tv_state) + " "
                + text(detail, R.id.tv_school) + " " + text(detail, R.id.tv_number));

        CouponCreateActivity form = openForm(coupons);
        // Taken after openForm's peek, this is the form's launch intent. It is used later to
        // return the form's result to the list.
        Intent create = nextStarted(coupons);
        confirm(form, "请输入活动标题");
        set(form, R.id.et_title, "新学期活动");
        // With a title set, the coupon category is the next field the form asks for.
        confirm(form, "请选择优惠券类别");
        assertEquals("样板学院", pick(form, R.id.tv_school, 2));
        waitUntil(() -> !SPHelper.getString(app, Constant.SP_DEVICE_TYPE).isEmpty()); // cached by 首页
        assertEquals("吹风机", pick(form, R.id.tv_device, 2));
        assertEquals("折扣券", pick(form, R.id.tv_type, 2));
        set(form, R.id.et_number, "50");
        date(form, R.id.tv_time_0, 1);
        date(form, R.id.tv_time_1, 31);
        assertEquals("2030-01-31", text(form.getWindow().getDecorView(), R.id.tv_time_1));
        set(form, R.id.et_content, "满5减1");
        click(form, R.id.btn_confirm);
        // The form finishes once the server accepts the submission; the toast is checked after
        // that.
        waitUntil(form::isFinishing);
        assertEquals("申请已提交，请等待审核", lastToast());

        // Handing the form's result code to the list makes it reload. After that a second row
        // exists, and the new activity is first and pending review.
        shadowOf(coupons).receiveResult(create, shadowOf(form).getResultCode(), null);
        waitUntil(() -> row(coupons, 1) != null);
        View first = row(coupons, 0);
        assertEquals("新学期活动 审核中 样板学院", text(first, R.id.tv_name) + " " + text(first, R.id.tv_state) + " " + text(first, R.id.tv_school));
    }

    /** Each missing field toasted in turn; the picker reopens on the chosen date; the server refuses an end before the start. */
    @Test
    public void missingFieldsAndEndBeforeStart() throws Exception {
        login();
        CouponCreateActivity form = openForm(launch(CouponActivity.class));
        set(form, R.id.et_title, "活动");
        // Only the title and type are set, so the count check is the first to fail.
        pick(form, R.id.tv_type, 1);
        confirm(form, "请输入大于0的整数");
        set(form, R.id.et_number, "0");
        // Zero fails the same greater-than-zero check as an empty field.
        confirm(form, "请输入大于0的整数");
        set(form, R.id.et_number, "10");
        confirm(form, "请选择开始时间");
        date(form, R.id.tv_time_0, 20);
        confirm(form, "请选择结束时间");
        // An end day of 10 before a start day of 20 passes the local checks; only the content is
        // reported missing.
        date(form, R.id.tv_time_1, 10);
        confirm(form, "请输入活动内容");
        click(form, R.id.tv_time_0);
        // Reopening the start field shows the day already chosen, 20.
        assertEquals(20, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getDayOfMonth());

        set(form, R.id.et_content, "内容");
        click(form, R.id.btn_confirm);
        // The refusal comes from the server, so the test waits for the toast instead of asserting
        // at once.
        waitUntil(() -> "结束时间不能早于开始时间".equals(lastToast()));
        assertFalse(form.isFinishing());
        // After the refusal the form stays open and the confirm button takes taps again.
        assertTrue(form.findViewById(R.id.btn_confirm).isClickable());
    }
}
