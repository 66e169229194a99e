/*
 * Requests runtime permissions on a page of its own. checkPermission starts it with the tips text
 * and the permission list when any permission is missing, and onCreate asks the system for them.
 * The result either closes the page or shows a dialog that offers the app's settings page or
 * leaving the app.
 */
package com.garvalio.baseframe.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限申请页面：申请权限，全部允许则关闭；被拒绝时提示去设置或退出
 */
public class PermissionsActivity extends Activity {
    private static final String EXTRA_TIPS = "tips";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0;

    /**
     * 检查权限，全部已允许返回true；否则打开本页面申请并返回false
     */
    public static boolean checkPermission(Activity activity, String tips, String... permissions) {
        for (String permission : permissions) {
            // The first missing permission triggers the request, and the whole array is passed on,
            // so permissions already granted are asked for again along with the rest.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, PermissionsActivity.class);
                intent.putExtra(EXTRA_TIPS, tips);
                intent.putExtra(EXTRA_PERMISSIONS, permissions);
                activity.startActivity(intent);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // The array comes only from the extra put by checkPermission, with request code 0.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 结果为空表示申请被中断，按拒绝处理
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Any single denial turns the result false; for example, [granted, denied] leads to
            // the dialog.
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            finish();
        } else {
            showTipsDialog();
        }
    }

    private void showTipsDialog() {
        // The dialog cannot be dismissed by back or an outside touch, so the user must choose
        // settings or exit.
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(EXTRA_TIPS))
                .setCancelable(false)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        // The page closes after opening settings; the caller learns the new state
                        // only by calling checkPermission again.
                        finish();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes this activity and the ones below it in the task that share its
                        // affinity.
                        finishAffinity();
                    }
                })
                .show();
    }
}
