/*
 * Checks the 我的 tab of MainActivity. The header shows the cached merchant name and phone, the
 * wallet row shows the balance fetched from the server, and the head image appears once it has
 * loaded. The menu rows and the message icon must each start their own screen. The static helpers
 * take the test as a parameter so other test classes can reach its protected login, launch and
 * click.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalio.xixilifemerchant.activity.CouponActivity;
import com.garvalio.xixilifemerchant.activity.MainActivity;
import com.garvalio.xixilifemerchant.activity.MessageActivity;
import com.garvalio.xixilifemerchant.activity.ModifyPwdActivity;
import com.garvalio.xixilifemerchant.activity.UserDataActivity;
import com.garvalio.xixilifemerchant.activity.WalletActivity;
import com.garvalio.xixilifemerchant.fragment.MineFragment;

import org.junit.Test;

/** Job 10: 我的 shows the merchant and its balance; the menu and the message icon open their screens. */
public class MineJobTest extends JobTestBase {

    /** Logs in, opens MainActivity and its 我的 tab (also used by the profile and wallet tests). */
    static MainActivity openMine(JobTestBase t) throws Exception {
        // Logging in first caches the token and the merchant that MainActivity reads; rb_main_2 is
        // the third tab.
        t.login();
        shadowOf(t.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = t.launch(MainActivity.class);
        t.click(main, R.id.rb_main_2);
        return main;
    }

    static View mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Takes the first MineFragment whether or not it is visible; the method returns null
            // if none has been added.
            if (f instanceof MineFragment) return f.getView();
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The menu row as shown: its label and its value. */
    static String row(View mine, int position) {
        ListView menu = mine.findViewById(R.id.list_view);
        // A null convertView makes the adapter inflate a fresh row, so this reads the row even
        // when the ListView has not laid it out.
        View row = menu.getAdapter().getView(position, null, menu);
        return text(row, R.id.tv_text) + text(row, R.id.tv_sub);
    }

    @Test
    public void mineShowsMerchantAndOpensScreens() throws Exception {
        MainActivity main = openMine(this);
        View mine = mine(main);
        assertEquals("测试商户", text(mine, R.id.tv_name));
        assertEquals(PHONE, text(mine, R.id.tv_text));
        // The label and the value are joined without a space; the balance comes from a request, so
        // the test polls until the row matches.
        waitUntil(() -> "我的钱包3925.80".equals(row(mine, 1)));
        waitUntil(() -> ((ImageView) mine.findViewById(R.id.iv_head)).getDrawable() instanceof BitmapDrawable);

        ListView menu = mine.findViewById(R.id.list_view);
        Class<?>[] screens = {UserDataActivity.class, WalletActivity.class, CouponActivity.class, ModifyPwdActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Positions 0 to 3 map in order to the four screens in the array, and each click is
            // checked against its started intent before the next click.
            menu.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        mine.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
