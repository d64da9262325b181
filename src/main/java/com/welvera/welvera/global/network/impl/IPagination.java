/*
 * Adds the same headers as IHeaders, but only sends the token when a stored user exists and its
 * token is non-empty.
 */
package com.welvera.welvera.global.network.impl;

import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.UsersModel;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

public class IPagination implements RequestInterceptor {
    /**
     * Fixed at construction; decides whether every request through this interceptor gets the size
     * query.
     */
    boolean addSize;
    public IPagination(boolean addSize){
        this.addSize = addSize;
    }

    @Override public void intercept(RequestFacade request) {
        request.addHeader("Content-Type", "application/json");
        request.addHeader("appVersion", "v0.9 (Beta)");
        if (new UsersModel().getUser()!=null && !ValidateInput.isEmpty(new UsersModel().getUser().getToken())) {
            request.addHeader("token", new UsersModel().getUser().getToken());
        }
        // The value 15 matches IRequest.SIZE.
        if (addSize) request.addQueryParam("size", "15");
    }
}
