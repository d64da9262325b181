/*
 * Declares asynchronous form and brochure endpoints; each method returns nothing and delivers a
 * GeneralModel to the supplied callback, which for paged lists can be an ICallbackPager.
 */
package com.welvera.welvera.global.network.impl;

import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.global.model.GeneralModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface IRequest {
    /**
     * Page size matching the size query IPagination can add; the annotations below do not
     * reference it.
     */
    public static final int SIZE = 15;
    @GET("/formbuilder/publish/")
    void formBuilder(@Query("page") int page, Callback<GeneralModel> object);

    @GET("/formdata/subscribed/{formId}/{formCode}")
    void submittedForms(@Path("formId") String formId,@Path("formCode") String formCode, @Query("page") int page, Callback<GeneralModel> object);

    @GET("/brochures/?withBody=true")
    void brochureList(@Query("page") int page, Callback<GeneralModel> object);

    @POST("/formdata/save")
    void postForm(@Body FormDataListModel formDataListModel, Callback<GeneralModel> object);
}
