/*
 * Tests MessageActivity's two pages, order messages (type 6) and system messages (type 5), against
 * the local MerchantServer. Each page is found through its fragment's type argument. The first
 * test loads pages of 10 and pulls up for the rest. It taps an order row to mark it read and
 * cross-checks the server's unread counts through call(). It also checks that the tabs and the
 * pager stay in step. The second test restarts the server on a seed without the omsg lines, so the
 * order page is empty while the system page still fills.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvalio.stub.MerchantServer;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.activity.MessageActivity;
import com.garvalio.xixilifemerchant.activity.WebTextActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

/** Job 6: order and system messages in step with their tabs, pages of 10, a tap marks read; none: the empty view. */
public class MessagesJobTest extends JobTestBase {

    /** The page of the given message type (6 order, 5 system). */
    private static ViewGroup page(MessageActivity messages, int type) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their type argument, not by their pager position; the
            // method returns null if no fragment has the type.
            if (f.getArguments().getInt("type") == type) {
                return (ViewGroup) f.getView();
            }
        }
        return null;
    }

    private static RecyclerView list(ViewGroup page) {
        // The list is taken to be refresh_view's second child, so this breaks if the layout
        // reorders those children.
        return (RecyclerView) ((ViewGroup) page.findViewById(R.id.refresh_view)).getChildAt(1);
    }

    /** The row's content, "" while the list is not laid out. */
    private static String text(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A row that is not laid out has no view holder, so returning an empty string lets
        // waitUntil keep polling instead of throwing.
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    /** The server's unread count under key. */
    private int unread(String token, String key) {
        try {
            // Asks the server directly with the token, so the count reflects what the app has sent
            // rather than what it shows.
            return call(Constant.URL_MSG_NO_READ, "userAccessToken", token).getJSONObject("data").getInt(key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void ordersAndSystemMessagesMarkedReadOnTap() throws Exception {
        String token = login();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_right);
        // Clicking tv_right only records the started intent, so that intent is replayed through
        // launch to build MessageActivity.
        MessageActivity messages = launch(MessageActivity.class, nextStarted(main));
        ViewPager pager = messages.findViewById(R.id.vp_fragment);
        RadioButton orderTab = messages.findViewById(R.id.rb_msg_0);
        RadioButton systemTab = messages.findViewById(R.id.rb_msg_1);

        ViewGroup orderPage = page(messages, 6);
        RecyclerView orders = list(orderPage);
        // The first page holds 10 rows; scrolling to the last row and pulling up from y 300 to 50
        // loads the second page, which brings the total to 12.
        waitUntil(() -> orders.getAdapter().getItemCount() == 10);
        orders.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        PagingRuleTest.pull(orderPage.findViewById(R.id.refresh_view), 300, 50);
        waitUntil(() -> orders.getAdapter().getItemCount() == 12);

        // newest first: row 2 is order message 2, unread, paid 3.00
        orders.scrollToPosition(0);
        // After scrolling back to the top, row 2 gets a view holder only after a layout pass,
        // hence the wait.
        waitUntil(() -> orders.findViewHolderForAdapterPosition(2) != null);
        View order = orders.findViewHolderForAdapterPosition(2).itemView;
        // iv_image is visible on an unread row; after the tap it must be gone, and the server's
        // unread order count must drop to 3.
        assertEquals(View.VISIBLE, order.findViewById(R.id.iv_image).getVisibility());
        order.performClick();
        waitUntil(() -> text(orders, 2).endsWith("支付金额：3.00"));
        assertEquals(View.GONE, orders.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_image).getVisibility());
        waitUntil(() -> unread(token, "noOrderCount") == 3);

        // Clicking the system tab moves the pager to page 1, and setting the pager checks the
        // matching radio button, so the link holds both ways.
        systemTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(orderTab.isChecked());
        pager.setCurrentItem(1);
        assertTrue(systemTab.isChecked());

        RecyclerView notices = list(page(messages, 5));
        waitUntil(() -> notices.getAdapter().getItemCount() == 10 && notices.findViewHolderForAdapterPosition(0) != null);
        // Tapping a system message opens WebTextActivity with the notice's title and content as
        // extras, and the server's system unread count must then be 1.
        notices.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = nextStarted(messages);
        assertEquals(WebTextActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("系统升级通知", web.getStringExtra(WebTextActivity.WEB_TITLE));
        assertTrue(web.getStringExtra(WebTextActivity.WEB_CONTENT).contains("系统将于本周日凌晨升级"));
        waitUntil(() -> unread(token, "noSysCount") == 1);
    }

    @Test
    public void noMessagesShowsTheEmptyView() throws Exception {
        Path seed = Files.createTempFile("seed", ".txt");
        seed.toFile().deleteOnExit();
        // Copies the seed without its omsg lines and restarts the server on the copy. The proxy
        // port is repointed because the new server binds another free port.
        Files.write(seed, Files.readAllLines(Paths.get(MerchantServer.SEED)).stream()
                .filter(line -> !line.startsWith("omsg")).collect(Collectors.toList()));
        server.stop();
        server = MerchantServer.start(0, seed.toString());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        login();
        MessageActivity messages = launch(MessageActivity.class);
        // The order page must show ll_empty, while the system page still fills to 10 rows with its
        // empty view hidden.
        View empty = page(messages, 6).findViewById(R.id.ll_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        waitUntil(() -> list(page(messages, 5)).getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, page(messages, 5).findViewById(R.id.ll_empty).getVisibility());
    }
}
