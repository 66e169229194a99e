/*
 * Asks PgyUpdateManager for a newer build. Only when one exists does it show a confirm dialog,
 * whose positive button hands the download URL to the system through ACTION_VIEW. The no-update
 * callback is empty, so otherwise nothing appears.
 */
package com.garvalio.baseframe.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.pgyersdk.update.PgyUpdateManager;

/**
 * 检查更新
 */
public class UpdateUtil {

    /**
     * 静默检查更新：没有新版本时不提示；有新版本时弹窗，确定后打开下载地址
     *
     * @param color 确定按钮的文字颜色
     */
    public static void checkUpdateSilent(final Activity activity, final int color) {
        PgyUpdateManager.checkUpdate(activity, new PgyUpdateManager.OnUpdateListener() {
            @Override
            public void onUpdateAvailable(String versionName, final String downloadUrl) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("发现新版本")
                        .setMessage("新版本 " + versionName + "，是否立即更新？")
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                            }
                        })
                        .show();
                // getButton returns a button only after show() has built the dialog, so the color
                // has to be set here, after show().
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            }

            // Left empty so that a check with no update stays silent.
            @Override
            public void onNoUpdateAvailable() {
            }
        });
    }
}
