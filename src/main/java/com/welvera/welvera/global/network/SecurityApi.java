package com.welvera.welvera.global.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvera.welvera.AppController;
import com.welvera.welvera.global.model.UsersModel;
import com.welvera.welvera.global.model.impl.RequestType;
import com.welvera.welvera.global.model.impl.UserModelAdapter;
import com.welvera.welvera.global.network.impl.ICallback;
import com.welvera.welvera.global.network.impl.ICallbackPager;
import com.welvera.welvera.global.network.impl.IResponse;
import com.welvera.welvera.global.network.impl.ISecurity;

import java.lang.reflect.Modifier;

/**
 * Contains security requests like login, activation etc.
 */
public class SecurityApi {

    /**
     * Connecting to server to log the user in
     *
     * @param usersModel is the informations about user
     * @param response   is {@link IResponse} interface
     */
    public void login(UsersModel usersModel, IResponse response) {
        // Final, transient and static fields are excluded, and UserModelAdapter(false) makes the
        // login body carry the password.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(
                        Modifier.FINAL,
                        Modifier.TRANSIENT,
                        Modifier.STATIC)
                .registerTypeAdapter(UsersModel.class, new UserModelAdapter(false))
                .create();

        AppController.getInstance().createRestAdapterWithGson(gson).create(ISecurity.class).login(usersModel, new ICallback<>(response));
    }

    /**
     * Connecting to the server to activate account
     *
     * @param usersModel     is the information about user
     * @param iResponse is {@link IResponse} interface
     */
    public void activation(UsersModel usersModel, IResponse iResponse) {
        // UserModelAdapter(true) puts the activation code in place of the password in the body.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(
                        Modifier.FINAL,
                        Modifier.TRANSIENT,
                        Modifier.STATIC)
                .registerTypeAdapter(UsersModel.class, new UserModelAdapter(true))
                .create();

        // Page 0 and RequestType.ACTIVATE let the shared pager callback tell this response apart
        // from others.
        AppController.getInstance().createRestAdapterWithGson(gson).create(ISecurity.class).activation(usersModel, new ICallbackPager<>(iResponse, 0, RequestType.ACTIVATE));
    }

    /**
     * Resending activation code to the current user
     *
     * @param userName is the user name
     * @param response is {@link IResponse} interface
     */
    public void resendActivation(String userName, IResponse response) {
        // Sends an empty string as the second argument; the response is tagged RESEND through the
        // pager callback.
        AppController.getInstance().createRestAdapter(false).create(ISecurity.class).resentActivation(userName, "", new ICallbackPager<>(response, 0, RequestType.RESEND));
    }

    /**
     * Sending forgot password request
     *
     * @param message  is {@link String} message
     * @param response is {@link IResponse} interface
     */
    public void forgotPassword(String message, IResponse response) {
        // Uses the plain adapter with the default Gson, sending the message and an empty second
        // argument.
        AppController.getInstance().createRestAdapter(false).create(ISecurity.class).forgotPassword(message, "", new ICallback<>(response));

    }

    /**
     * Sending change password request
     *
     * @param changePassword is change password value
     * @param response       is {@link IResponse} interface
     */
    public void changePassword(String changePassword, IResponse response) {
        AppController.getInstance().createRestAdapter(false).create(ISecurity.class).changePassword(changePassword, "", new ICallback<>(response));

    }


    /**
     * Sending forgot username request
     *
     * @param forgotUsername is forgot username value
     * @param response       is {@link IResponse} interface
     */
    public void forgotUsername(String forgotUsername, IResponse response) {
        AppController.getInstance().createRestAdapter(false).create(ISecurity.class).forgotUsername(forgotUsername, "", new ICallback<>(response));
    }


    /**
     * Requesting the user profile
     *
     * @param response is {@link IResponse} interface
     */
    public void profile(IResponse response) {
        // Takes no input; the result arrives only through the callback.
        AppController.getInstance().createRestAdapter(false).create(ISecurity.class).profile(new ICallback<>(response));
    }
}
