/*
 * Adds a JSON content type and an app version header to every request, and a token header when the
 * stored user has one.
 */
package com.welvera.welvera.global.network.impl;

import com.welvera.welvera.global.model.UsersModel;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

public class IHeaders implements RequestInterceptor {
    @Override public void intercept(RequestFacade request) {
        final UsersModel usersModel = new UsersModel();
        String token = usersModel.getUser().getToken();
        request.addHeader("Content-Type", "application/json");
        if (token!=null) request.addHeader("token", token);
        request.addHeader("appVersion", "v0.9 (Beta)");
    }
}
