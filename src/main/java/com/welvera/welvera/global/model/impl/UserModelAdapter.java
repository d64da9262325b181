/*
 * Gson serializer that writes a UsersModel as the JSON body for login or account activation, as
 * set by the flag given at construction. It writes the username, then the password or activation
 * code, then app and device details and the push registration id.
 */
package com.welvera.welvera.global.model.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.welvera.welvera.global.model.UsersModel;

import java.lang.reflect.Type;

/**
 * Serializing the {@link UsersModel}
 */
public class UserModelAdapter implements JsonSerializer<UsersModel> {
    /**
     * Fixed per instance; SecurityApi builds one with true for activation and false for login.
     */
    private boolean isActivate;

    public UserModelAdapter(boolean isActivate){
        this.isActivate = isActivate;
    }

    @Override
    public JsonElement serialize(UsersModel src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("username", src.getUsername());
        // Only one of password and activationCode is chosen here, but activationCode is added
        // again below, so a login body carries it too.
        if (!isActivate)
            object.addProperty("password", src.getPassword());
        else
            object.addProperty("activationCode", src.getActivationCode());
        object.addProperty("appVersion", src.getAppVersion());
        object.addProperty("osType", src.getOsType());
        object.addProperty("osVersion", src.getOsVersion());
        object.addProperty("deviceModel", src.getDeviceModel());
        // addProperty replaces an existing key, so an activation body still holds one
        // activationCode.
        object.addProperty("activationCode", src.getActivationCode());
        object.addProperty("gcmRegistrationId", src.getGcmRegistrationId());
        return object;
    }
}
