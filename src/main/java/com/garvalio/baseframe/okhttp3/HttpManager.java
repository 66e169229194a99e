/*
 * Sends form or multipart POST requests asynchronously through one shared OkHttp client and
 * returns results to the caller's HttpCallback on the main thread. doPOST and uploadImages build
 * the body, and enqueue sends it. The OkHttp callback turns a network failure, a non-2xx status or
 * a JSON envelope into a code and text, which sendResult posts through the main-looper Handler.
 * Server codes other than the local ones pass through unchanged.
 */
package com.garvalio.baseframe.okhttp3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求管理，异步POST，结果回到主线程
 */
public class HttpManager {
    /**
     * Server success code; only with this code can data replace msg as the returned text.
     */
    public static final int CODE_SUCCESS = 900;
    /**
     * Local codes: 902 when the request could not complete, 903 for a non-2xx status, and 904 when
     * the body is not a JSON object carrying code.
     */
    public static final int CODE_REQUEST_FAILED = 902;
    public static final int CODE_HTTP_ERROR = 903;
    public static final int CODE_DATA_ERROR = 904;

    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    /**
     * Static, so all instances share one connection pool and dispatcher.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    /**
     * Posts results to the main thread, because OkHttp runs enqueued callbacks on background
     * threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public HttpManager(Context context) {
    }

    /**
     * 表单POST请求
     */
    public void doPOST(int requestId, HttpCallback callback, String url, Map<String, String> params) {
        doPOST(requestId, callback, url, params, null);
    }

    /**
     * POST请求，有文件时以multipart上传，每个文件一个"file"部分
     */
    public void doPOST(int requestId, HttpCallback callback, String url, Map<String, String> params, List<String> files) {
        RequestBody body;
        // Null or empty files keep the body a URL-encoded form; otherwise params become multipart
        // text parts next to the files.
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            addFiles(builder, files);
            body = builder.build();
        }
        enqueue(requestId, callback, url, body);
    }

    /**
     * 上传图片，只含文件部分
     */
    public void uploadImages(int requestId, HttpCallback callback, String url, List<String> paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // paths must be non-null. An empty list leaves the multipart body with no parts, which
        // OkHttp's build rejects.
        addFiles(builder, paths);
        enqueue(requestId, callback, url, builder.build());
    }

    private void addFiles(MultipartBody.Builder builder, List<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            // Every file goes under the part name file with type image/jpeg, whatever its
            // extension.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_JPEG, file));
        }
    }

    private void enqueue(final int requestId, final HttpCallback callback, String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendResult(callback, requestId, CODE_REQUEST_FAILED, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // The status code is still readable after close; a 500 reply reports 903 with
                    // 500 in the text.
                    sendResult(callback, requestId, CODE_HTTP_ERROR, "服务器异常(" + response.code() + ")");
                    return;
                }
                // string() reads the whole body and closes it.
                parseResult(callback, requestId, response.body().string());
            }
        });
    }

    /**
     * 解析返回数据 {"code":900,"msg":"...","data":...}
     */
    private void parseResult(HttpCallback callback, int requestId, String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            json = null;
        }
        // Unparsable text, a JSON array and an object without code all map to 904.
        if (json == null || !json.has("code")) {
            sendResult(callback, requestId, CODE_DATA_ERROR, "数据格式错误");
            return;
        }
        int code = json.optInt("code");
        String returnStr = json.optString("msg");
        Object data = json.opt("data");
        // For example, {code:900,msg:ok,data:{id:1}} returns the text {"id":1}, while data [] or
        // missing data returns ok; code 905 returns its msg with 905.
        if (code == CODE_SUCCESS && !isEmptyData(data)) {
            returnStr = data.toString();
        }
        sendResult(callback, requestId, code, returnStr);
    }

    private boolean isEmptyData(Object data) {
        if (data == null || data == JSONObject.NULL) return true;
        if (data instanceof JSONArray) return ((JSONArray) data).length() == 0;
        if (data instanceof JSONObject) return ((JSONObject) data).length() == 0;
        // Other values count as empty only when their text is empty, so data of 0 or false is
        // kept.
        return data.toString().length() == 0;
    }

    private void sendResult(final HttpCallback callback, final int requestId, final int code, final String returnStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.httpCallBack(requestId, code, returnStr);
            }
        });
    }
}
