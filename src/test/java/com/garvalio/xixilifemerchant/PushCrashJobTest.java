/*
 * Checks the push and crash wiring. A push device token is already stored, and logging in sends it
 * to the server, which records it against the new access token. A notification click with ktype 1
 * opens MessageActivity. The second test installs its own default handler, reruns
 * Application.onCreate, and checks that an uncaught exception is logged under the PgyCrashManager
 * tag and then handed on.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.xixilifemerchant.activity.LoginActivity;
import com.garvalio.xixilifemerchant.activity.MessageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 16 and 17: the push token reaches the server at login, a notification opens messages; crashes are reported. */
public class PushCrashJobTest extends JobTestBase {

    @Test
    public void pushTokenIsSentAtLoginAndNotificationOpensMessages() {
        // The token is read before any activity is launched, so it must already have been stored
        // while the application started.
        String pushToken = SPHelper.getString(app, Constant.SP_PUSH_DEVICE_TOKEN);
        assertFalse(pushToken.isEmpty());

        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        // channelOf looks up, by access token, the push token that the server received with the
        // login.
        assertEquals(pushToken, server.channelOf(SPHelper.getString(app, Constant.SP_USER_ACCESS_TOKEN)));

        UMessage message = new UMessage();
        message.title = "新订单";
        message.text = "设备 A01 有一笔新订单";
        message.extra.put("ktype", "1");
        // The click handler is called directly; it starts MessageActivity through the application
        // with the message title as an extra.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("新订单", opened.getStringExtra("title"));
    }

    @Test
    public void uncaughtExceptionGoesToTheCrashReportThenTheSystemHandler() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        // This handler takes the system's place; it must be installed before onCreate so that the
        // app's crash handling has it to pass the exception on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        app.onCreate(); // as at start, with the system's handler in place
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // join ensures the thread has died and both handlers have run before the checks.
        thread.join();
        assertTrue(ShadowLog.getLogsForTag("PgyCrashManager").stream()
                .anyMatch(log -> log.throwable != null && "boom".equals(log.throwable.getMessage())));
        assertEquals("boom", passedOn[0].getMessage());
    }
}
