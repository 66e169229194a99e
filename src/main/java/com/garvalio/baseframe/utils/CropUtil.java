/*
 * Lets the user pick an image and cuts the largest centered square from it. That square is scaled
 * to 300 by 300 and saved as a JPEG in the cache directory, and the listener gets the bitmap and
 * path. showCrop stores the activity and listener in the shared instance, so it must run before
 * the forwarded onActivityResult, and a later showCrop replaces both.
 */
package com.garvalio.baseframe.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择图片并裁剪成正方形头像，保存为 JPEG 后回调
 * 调用方的 onActivityResult 需转交给 {@link #onActivityResult(int, int, Intent)}
 */
public class CropUtil {

    public static final int REQUEST_PICK = 1001;
    private static final int HEAD_SIZE = 300;

    private static CropUtil mInstance;

    private Activity mActivity;
    private OnPicSelectListener mListener;

    public interface OnPicSelectListener {
        void onPicSelect(Bitmap bitmap, String path);
    }

    public static synchronized CropUtil getIntence() {
        if (mInstance == null) {
            mInstance = new CropUtil();
        }
        return mInstance;
    }

    public void showCrop(Activity activity, OnPicSelectListener listener) {
        mActivity = activity;
        mListener = listener;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
            Bitmap src = BitmapFactory.decodeStream(in);
            in.close();
            if (src == null) {
                return;
            }
            // 取中间的正方形，缩放成头像大小
            int size = Math.min(src.getWidth(), src.getHeight());
            // An 800x600 image gives size 600 and offsets (100, 0); a 600x800 image gives offsets
            // (0, 100).
            Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
            Bitmap head = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);

            // The timestamp makes a new file for each pick; earlier files stay in the cache.
            File file = new File(mActivity.getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            head.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            mListener.onPicSelect(head, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
