/*
 * Adapts the request listener for presenters. A transport error, or a response that checkResponse
 * rejects, becomes one fail call; an accepted response goes to ok.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.exception.ApiException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.ToastUtils;

/** Reply of an ApiRequest for the presenters: a server error or failure goes to fail(msg). */
abstract class ApiReply implements CommonOkhttpReqListener {
    private final Context context;
    private final String fallback;

    ApiReply(Context context, String fallback) {
        this.context = context;
        this.fallback = fallback;
    }

    abstract void ok(String response) throws Exception;

    abstract void fail(String msg);

    @Override
    public void onError(String error) {
        fail(ToastUtils.errorMessage(error, context, fallback));
    }

    @Override
    public void onSuccess(String response) {
        try {
            // An ApiException's message is passed on as is. Any other exception, such as a parse
            // failure thrown inside ok, goes through errorMessage with the fallback text.
            ApiException.checkResponse(response, context);
            ok(response);
        } catch (ApiException ex) {
            fail(ex.getMessage());
        } catch (Exception ex) {
            fail(ToastUtils.errorMessage(ex.getMessage(), context, fallback));
        }
    }
}
