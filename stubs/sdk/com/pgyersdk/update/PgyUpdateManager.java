// Stand-in for the Pgyer update SDK: answers "no update" unless a test declares a newer build
// with setUpdate(versionName, downloadUrl). Nothing is asked over the network.
package com.pgyersdk.update;

import android.content.Context;

public class PgyUpdateManager {

    private static String mVersionName;
    private static String mDownloadUrl;

    public interface OnUpdateListener {

        void onUpdateAvailable(String versionName, String downloadUrl);

        void onNoUpdateAvailable();
    }

    /** 测试用：声明有新版本；versionName 为 null 时恢复为无更新 */
    public static void setUpdate(String versionName, String downloadUrl) {
        mVersionName = versionName;
        mDownloadUrl = downloadUrl;
    }

    public static void checkUpdate(Context context, OnUpdateListener listener) {
        if (mVersionName != null) {
            listener.onUpdateAvailable(mVersionName, mDownloadUrl);
        } else {
            listener.onNoUpdateAvailable();
        }
    }
}
