/*
 * Checks the two ways a session ends: a token the server rejects is cleared and LoginActivity is
 * started, and a request that cannot connect shows the network-error view, whose tap reloads the
 * list.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.activity.CashRecordActivity;
import com.garvalio.xixilifemerchant.activity.LoginActivity;

import org.junit.Test;

import java.net.ServerSocket;

/** Job 15: a refused token goes back to login; a failed request shows the network-error view. */
public class SessionJobTest extends JobTestBase {

    @Test
    public void unknownTokenOpensLogin() {
        // login() is not called, and the server is started fresh for each test, so it never issued
        // this token.
        SPHelper.setString(app, Constant.SP_USER_ACCESS_TOKEN, "stale");
        CashRecordActivity records = launch(CashRecordActivity.class);
        waitUntil(() -> SPHelper.getString(app, Constant.SP_USER_ACCESS_TOKEN).isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted(records).getComponent().getClassName());
    }

    @Test
    public void failedRequestShowsErrorViewWhoseTapReloads() throws Exception {
        login();
        // Port 0 picks a free port, and closing it at once leaves a port that nothing listens on,
        // so the app's proxied requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        CashRecordActivity records = launch(CashRecordActivity.class);
        View error = records.findViewById(R.id.ll_network_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);

        // The proxy is pointed back at the live server before the tap, so the reload can succeed.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        click(records, R.id.tv_network_error);
        assertEquals(View.GONE, error.getVisibility());
        ViewGroup refresh = records.findViewById(R.id.refresh_view);
        ListView list = (ListView) refresh.getChildAt(1);
        // ListView.getCount includes header views, so they are subtracted to count the four
        // records alone.
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() == 4);
    }
}
