/*
 * Adapts a Retrofit callback to the app's IResponse listener: a success passes the body straight
 * through, and a failure goes to onError after a 403 status first posts a security-module
 * GcmSubscriber event on the app's event bus.
 */
package com.welvera.welvera.global.network.impl;

import com.welvera.welvera.AppController;
import com.welvera.welvera.forms.worker.gcm.GcmModule;
import com.welvera.welvera.forms.worker.gcm.GcmSubscriber;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ICallback<T> implements Callback<T> {
    private IResponse iResponse;

    public ICallback(IResponse iResponse) {
        this.iResponse = iResponse;
    }

    @Override public void success(T t, Response response) {
        iResponse.onSuccess(t);
    }

    @Override public void failure(RetrofitError error) {
        Response r = error.getResponse();
        // Network failures carry no response, so the null check keeps the status read from
        // throwing.
        if (r!=null && r.getStatus()==403) {
            GcmSubscriber gcmSubscriber = new GcmSubscriber();
            gcmSubscriber.setModule(GcmModule.SECURITY);
            AppController.getInstance().getEventBus().post(gcmSubscriber);
        }
        iResponse.onError(error);
    }
}
