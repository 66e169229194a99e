// Stand-in for the Umeng push SDK: keeps the click handler and makes this install's device token.
// There is no push server here; a notification reaches the app only through getNotificationClickHandler().
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    private static PushAgent mInstance;

    private Context mContext;
    private boolean mDebugMode;
    private int mPlaySound;
    private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PushAgent(context);
        }
        return mInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setNotificationPlaySound(int playSound) {
        mPlaySound = playSound;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    /** 测试用：取出已设置的点击处理器，向它投递一条通知 */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }

    /** 本机的 token 只生成一次并保存，每次注册都回调 onSuccess */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences sp = mContext.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }
}
