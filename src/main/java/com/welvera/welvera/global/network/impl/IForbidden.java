/*
 * Handles every Retrofit error and reacts only to HTTP 403: if the app is subscribed to the
 * security module it posts a security GcmSubscriber event, otherwise it runs LogoutHelper with the
 * stored context. Every error, 403 or not, is returned unchanged.
 */
package com.welvera.welvera.global.network.impl;

import android.content.Context;

import com.welvera.welvera.AppController;
import com.welvera.welvera.forms.worker.gcm.GcmModule;
import com.welvera.welvera.forms.worker.gcm.GcmSubscriber;
import com.welvera.welvera.global.helper.LogoutHelper;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IForbidden implements ErrorHandler{
    private Context context;

    public IForbidden(Context context){
        this.context = context;
    }

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        Response r = retrofitError.getResponse();
        if (r!=null && r.getStatus()==403) {
            // Exactly one of notifying subscribers or logging out happens per 403.
            if (AppController.getInstance().isSubscribed(GcmModule.SECURITY.getModule())) {
                GcmSubscriber gcmSubscriber = new GcmSubscriber();
                gcmSubscriber.setModule(GcmModule.SECURITY);
                AppController.getInstance().getEventBus().post(gcmSubscriber);
            }else{
                new LogoutHelper(context, null, false).execute();
            }
        }
        return retrofitError;
    }
}
