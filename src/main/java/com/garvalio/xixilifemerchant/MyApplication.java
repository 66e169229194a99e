/*
 * Application entry point that runs once per process: it installs itself as the default
 * uncaught-exception handler, sets up push notifications and registers the crash reporter. A crash
 * is reported to the Pgyer crash service and then passed to the handler that was installed before.
 * backToLogin is reached through getInstance from any screen: it wipes the stored token and
 * merchant info and restarts the login screen. Push registration saves the device token under
 * SP_PUSH_DEVICE_TOKEN. The notification click handler decides, from the message's ktype extra,
 * whether to open MessageActivity.
 */
package com.garvalio.xixilifemerchant;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.baseframe.utils.StringUtil;
import com.garvalio.xixilifemerchant.activity.LoginActivity;
import com.garvalio.xixilifemerchant.activity.MessageActivity;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

/**
 * 捕捉未处理的异常并上报
 */
public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * Set in onCreate. It is null until the Application has been created, so getInstance must not
     * be used earlier.
     */
    private static MyApplication mInstance;
    private Thread.UncaughtExceptionHandler originalHandler;  // 系统默认的UncaughtException处理类

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before the handler is installed, because the next line passes mInstance
        // and not this.
        mInstance = this;
        // The previous handler is kept so crashes can still reach it after reporting; without it
        // the default crash/terminate behaviour would be lost.
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(mInstance);// 设置该CrashHandler为程序的默认处理器

        initPush();
        PgyCrashManager.register(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash reporter call takes an Exception, so a non-Exception Throwable such as an
        // Error is wrapped before it is reported.
        PgyCrashManager.reportCaughtException(getApplicationContext(), ex instanceof Exception ? (Exception) ex : new Exception(ex));
        ex.printStackTrace();
        // The crash is handed on only when a previous handler existed; otherwise this method
        // simply returns after reporting.
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, ex);
        }
    }


    /**
     * 清除登录信息并跳转到登陆页
     */
    public void backToLogin() {
        // Both values are overwritten with empty strings rather than removed. BaseActivity.post
        // skips empty tokens, so no token is sent after this.
        SPHelper.setString(mInstance, Constant.SP_USER_ACCESS_TOKEN, "");
        SPHelper.setString(mInstance, Constant.SP_MERCHANT_INFO, "");
        Intent intent = new Intent(mInstance, LoginActivity.class);
        // NEW_TASK is required because the activity is started from the Application context, not
        // from an Activity. CLEAR_TOP drops any activities above an existing LoginActivity in its
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mInstance.startActivity(intent);
    }

    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //开启debug模式，方便定位错误
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                // Only the ktype extra decides the click behaviour: a non-empty value opens
                // MessageActivity with the title and text, and an empty or missing value falls
                // back to the SDK's default handling.
                String type = uMessage.extra.get("ktype");
                //不为空才将标题和内容传出去
                if (StringUtil.notEmpty(type)) {
                    Intent intent = new Intent(context, MessageActivity.class);
                    intent.putExtra("title", uMessage.title);
                    intent.putExtra("text", uMessage.text);
                    if ("1".equals(type)) {
                        //如果是详情
                    } else if ("2".equals(type)) {
                        //如果是系统内容
                    }
                    // The launch does not come from an activity stack, so a new task flag is
                    // needed to start the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    super.handleMessage(context, uMessage);
                }
            }
        });
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                UmLog.i("MerchantPush", "device token: " + deviceToken);
                // An empty token is ignored, so a token saved earlier is not overwritten with an
                // empty one.
                if (!TextUtils.isEmpty(deviceToken)) {
                    SPHelper.setString(MyApplication.this, Constant.SP_PUSH_DEVICE_TOKEN, deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

}
