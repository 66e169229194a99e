package com.garvalio.baseframe.okhttp3;

/**
 * 网络请求回调，在主线程执行
 */
public interface HttpCallback {
    /**
     * @param requestId    请求ID
     * @param responseCode 返回码：服务器的code，或 902 请求失败、903 HTTP状态错误、904 数据格式错误
     * @param returnStr    code为900且有data时为data的JSON文本，否则为msg
     */
    void httpCallBack(int requestId, int responseCode, String returnStr);
}
