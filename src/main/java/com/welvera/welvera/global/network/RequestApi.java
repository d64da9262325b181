/*
 * Sends the form and brochure calls to the server. Each method builds a fresh REST adapter from
 * AppController, creates the IRequest proxy and passes a callback that forwards to the caller's
 * IResponse. The list calls use ICallbackPager with the page number and no request type. Form
 * submission builds its own Gson so that FormPosterAdapter shapes the body.
 */
package com.welvera.welvera.global.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvera.welvera.AppController;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.impl.FormPosterAdapter;
import com.welvera.welvera.global.helper.Debug;
import com.welvera.welvera.global.network.impl.ICallback;
import com.welvera.welvera.global.network.impl.ICallbackPager;
import com.welvera.welvera.global.network.impl.IRequest;
import com.welvera.welvera.global.network.impl.IResponse;

import java.lang.reflect.Modifier;

/**
 * Builds request for getting and sending information from server
 */
public class RequestApi {
    /**
     * Getting form builder from server
     *
     * @param page     is a paging purpose
     * @param response is {@link IResponse} interface
     */
    public void getFormBuilder(int page, IResponse response) {
        AppController.getInstance().createRestAdapter(true).create(IRequest.class).formBuilder(page, new ICallbackPager<>(response, page, null));
    }

    public void getBrochures(int page, IResponse response){
        AppController.getInstance().createRestAdapter(true).create(IRequest.class).brochureList(page, new ICallbackPager<>(response, page, null));
    }

    public void getSubmittedForms(String formId, String ownerId, int page, IResponse response) {
        AppController.getInstance().createRestAdapter(true).create(IRequest.class).submittedForms(formId, ownerId, page, new ICallbackPager<>(response, page, null));
    }

    public void submitForm(FormDataListModel model, IResponse response) {
        // Fields marked final, transient or static are skipped, and FormDataListModel is written
        // by FormPosterAdapter; the same Gson serves the log line and the request.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(
                        Modifier.FINAL,
                        Modifier.TRANSIENT,
                        Modifier.STATIC
                )
                .registerTypeAdapter(FormDataListModel.class, new FormPosterAdapter())
                .create();
        // Logs the whole JSON body at error level before it is sent.
        Debug.logError(gson.toJson(model));
        AppController.getInstance().createRestAdapterWithGson(gson).create(IRequest.class).postForm(model, new ICallback<>(response));
    }
}
