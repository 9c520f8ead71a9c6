/*
 * Receives ApiRequest.send's result: the body on success, else an error message.
 */
package com.example.kingnew.network.apiInterface;

/**
 * 异步请求回调，在主线程执行
 */
public interface CommonOkhttpReqListener {
    void onSuccess(String response);

    void onError(String error);
}
