/*
 * Listener that ICallback and ICallbackPager notify with untyped success data or the Retrofit
 * error.
 */
package com.welvera.welvera.global.network.impl;

import retrofit.RetrofitError;

public interface IResponse {
    void onSuccess(Object... data);
    void onError(RetrofitError error);
}
