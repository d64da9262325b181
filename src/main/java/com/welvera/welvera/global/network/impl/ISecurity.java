/*
 * Declares asynchronous login, profile, password and account activation or recovery endpoints,
 * each answering with a GeneralModel through the supplied callback.
 */
package com.welvera.welvera.global.network.impl;

import com.welvera.welvera.global.model.GeneralModel;
import com.welvera.welvera.global.model.UsersModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ISecurity {
    @POST("/login")
    void login(@Body UsersModel usersModel, Callback<GeneralModel> object);

    @GET("/profile")
    void profile(Callback<GeneralModel> object);

    /**
     * Here and in the resend and both forgot calls, the user value travels as a query parameter,
     * while the separate String parameter is sent as the POST body.
     */
    @POST("/changePassword")
    void changePassword(@Query("password") String password, @Body String nullbody, Callback<GeneralModel> object);

    @POST("/activation")
    void activation(@Body UsersModel usersModel, Callback<GeneralModel> object);

    @POST("/activation/resend")
    void resentActivation(@Query("username") String username, @Body String nullbody, Callback<GeneralModel> object);

    @POST("/forgotPassword")
    void forgotPassword(@Query("username") String username, @Body String nullbody, Callback<GeneralModel> object);

    @POST("/forgotUsername")
    void forgotUsername(@Query("email") String email, @Body String nullbody, Callback<GeneralModel> object);

}
