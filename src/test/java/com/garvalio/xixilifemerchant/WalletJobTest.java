/*
 * Drives the wallet screens against the test server. The path goes from the 我的 list into
 * WalletActivity, through CashValueActivity's per-channel balance and its amount checks, to a
 * withdrawal whose result refreshes the wallet and then 我的. Robolectric does not carry results
 * between activities built separately, so each result is delivered by hand with receiveResult.
 * Records are read row by row from the adapter, and a pull past either end of the list loads the
 * next page or reloads the first.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garvalio.xixilifemerchant.activity.CashRecordActivity;
import com.garvalio.xixilifemerchant.activity.CashValueActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the wallet's balances, a withdrawal that refreshes the wallet and 我的, the records in pages of 10. */
public class WalletJobTest extends JobTestBase {

    private static String text(Activity activity, int id) {
        return MineJobTest.text(activity.getWindow().getDecorView(), id);
    }

    private CashValueActivity openCash(WalletActivity wallet) {
        // Waits for the bank balance so that the wallet's data has arrived before btn_cash opens
        // the withdrawal screen.
        waitUntil(() -> "2000.00".equals(text(wallet, R.id.tv_bank)));
        click(wallet, R.id.btn_cash);
        // peek leaves the started intent queued, so withdrawRefreshesWalletAndMine can still take
        // it with nextStarted when it delivers the result.
        return launch(CashValueActivity.class, shadowOf(wallet).peekNextStartedActivity());
    }

    private void confirm(CashValueActivity cash, String amount) {
        ((EditText) cash.findViewById(R.id.et_amount)).setText(amount);
        click(cash, R.id.btn_confirm);
    }

    @Test
    public void withdrawRefreshesWalletAndMine() throws Exception {
        MainActivity main = MineJobTest.openMine(this);
        View mine = MineJobTest.mine(main);
        waitUntil(() -> "我的钱包3925.80".equals(MineJobTest.row(mine, 1)));
        ((ListView) mine.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        Intent open = nextStarted(main);
        WalletActivity wallet = launch(WalletActivity.class, open);
        CashValueActivity cash = openCash(wallet);
        // The withdrawal screen first shows 1280.50, the tv_weixin balance, and picking rb_alipay
        // switches it to 645.30.
        assertEquals("3925.80 1280.50 645.30", text(wallet, R.id.tv_total) + " " + text(wallet, R.id.tv_weixin) + " " + text(wallet, R.id.tv_alipay));
        assertEquals("可提现余额：1280.50元", text(cash, R.id.tv_balance));
        ((RadioButton) cash.findViewById(R.id.rb_alipay)).performClick();
        assertEquals("可提现余额：645.30元", text(cash, R.id.tv_balance));
        // 700 is more than the 645.30 Alipay balance, so the screen refuses it with a toast at
        // once.
        confirm(cash, "700");
        assertEquals("提现金额不能大于余额", lastToast());
        // 100 is accepted, and the screen finishes with a toast once the server answers.
        confirm(cash, "100");
        waitUntil(cash::isFinishing);
        assertEquals("提现申请已提交", lastToast());

        // Passes the withdrawal result to the wallet, which must then show 645.30 - 100 = 545.30
        // for Alipay and 3925.80 - 100 = 3825.80 in total.
        shadowOf(wallet).receiveResult(nextStarted(wallet), Activity.RESULT_OK, shadowOf(cash).getResultIntent());
        waitUntil(() -> "545.30".equals(text(wallet, R.id.tv_alipay)));
        assertEquals("3825.80", text(wallet, R.id.tv_total));
        wallet.onBackPressed();
        // Whatever result the wallet holds after Back is handed to main, whose wallet row must
        // then show the new total.
        shadowOf(main).receiveResult(open, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
        waitUntil(() -> "我的钱包3825.80".equals(MineJobTest.row(mine, 1)));
    }

    @Test
    public void recordsComeInPagesOfTen() throws Exception {
        String token = login();
        // Seven withdrawals of 1 to 7 are made through the API, so the newest record, 7.00, comes
        // first.
        for (int i = 1; i <= 7; i++) {
            call(Constant.URL_CASH_VALUE, "userAccessToken", token, "swType", "1", "swMoney", i + "");
        }
        WalletActivity wallet = launch(WalletActivity.class);
        click(wallet, R.id.tv_right);
        CashRecordActivity records = launch(CashRecordActivity.class, nextStarted(wallet));
        ViewGroup refresh = records.findViewById(R.id.refresh_view);
        ListView list = (ListView) refresh.getChildAt(1);
        // 11 is the first page of 10 records plus one header view.
        waitUntil(() -> list.getCount() == 11);
        assertEquals("7.00元微信审核中", row(list, 1));
        assertEquals("500.00元银行卡已拒绝", row(list, 9));
        // The 4 records already stored plus the 7 new ones make 11, a page of 10 and a page of 1.
        // Pulling up therefore brings the count to 12 with the header.
        pull(refresh, 1);
        waitUntil(() -> list.getCount() == 12);
        assertEquals("300.00元微信已到账", row(list, 11));
        // Pulling down at the top reloads only the first page, so the count drops back to 11.
        pull(refresh, -1);
        waitUntil(() -> list.getCount() == 11);
    }

    /** Withdrawal refusals: no amount, none above 0 (also "."), and one the server no longer holds. */
    @Test
    public void cashValueRefusals() throws Exception {
        String token = login();
        CashValueActivity cash = openCash(launch(WalletActivity.class));
        ((RadioButton) cash.findViewById(R.id.rb_bank)).performClick();
        // "." must be refused just as "0" is.
        String[] amounts = {"", "0", "."};
        String[] toasts = {"请输入提现金额", "提现金额必须大于0", "提现金额必须大于0"};
        for (int i = 0; i < amounts.length; i++) {
            confirm(cash, amounts[i]);
            assertEquals(toasts[i], lastToast());
        }
        // A 1500 bank withdrawal made directly leaves 2000 - 1500 = 500 on the server while the
        // screen still shows 2000.00. So 600 passes the screen's check, and only the server's
        // answer refuses it.
        call(Constant.URL_CASH_VALUE, "userAccessToken", token, "swType", "3", "swMoney", "1500");
        confirm(cash, "600");
        // The progress dialog shows that the request was actually sent before the refusal arrived.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitUntil(() -> "提现金额不能大于余额".equals(lastToast()));
        assertFalse(cash.isFinishing());
    }

    private static String row(ListView list, int position) {
        // The adapter builds a fresh row view, so any position can be read whether or not it is on
        // screen. Positions count the header view.
        View row = list.getAdapter().getView(position, null, list);
        return MineJobTest.text(row, R.id.tv_amount) + MineJobTest.text(row, R.id.tv_type) + MineJobTest.text(row, R.id.tv_state);
    }

    /** Scrolls the list to its end (1 bottom, -1 top), then a finger pulls on past it. */
    private static void pull(ViewGroup refresh, int dir) {
        ListView list = (ListView) refresh.getChildAt(1);
        // Scrolls in 400-pixel steps until the list can go no further that way, so the pull starts
        // at the list's edge.
        while (list.canScrollVertically(dir)) {
            list.scrollListBy(dir * 400);
        }
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down is at y 200, and move and up are at 200 - dir * 150: 50 for dir 1, a pull up,
            // and 350 for dir -1, a pull down. All three events share one timestamp.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? 200 : 200 - dir * 150, 0));
        }
    }
}
