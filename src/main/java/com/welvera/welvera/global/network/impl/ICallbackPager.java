/*
 * Works like ICallback, but keeps the page number and request type given at construction and
 * passes them with the body to onSuccess, so one listener can tell which page of which list
 * arrived. A 403 failure posts the security event before onError.
 */
package com.welvera.welvera.global.network.impl;

import com.welvera.welvera.AppController;
import com.welvera.welvera.forms.worker.gcm.GcmModule;
import com.welvera.welvera.forms.worker.gcm.GcmSubscriber;
import com.welvera.welvera.global.model.impl.RequestType;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ICallbackPager<T> implements Callback<T>{
    private IResponse iResponse;
    private int page;
    private RequestType requestType;
    public ICallbackPager(IResponse iResponse, int page, RequestType requestType) {
        this.iResponse = iResponse;
        this.page = page;
        this.requestType = requestType;
    }

    @Override public void success(T t, Response response) {
        // Arguments arrive in the order page, body, request type; listeners index the varargs
        // array that way. With a null listener the result is dropped.
        if (iResponse != null) iResponse.onSuccess(page, t, requestType);
    }

    @Override public void failure(RetrofitError error) {
        Response r = error.getResponse();
        if (r!=null && r.getStatus() == 403) {
            GcmSubscriber gcmSubscriber = new GcmSubscriber();
            gcmSubscriber.setModule(GcmModule.SECURITY);
            AppController.getInstance().getEventBus().post(gcmSubscriber);
        }
        if (iResponse != null) iResponse.onError(error);
    }
}
