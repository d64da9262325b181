/*
 * Builds the JSON object for one submission, holding formId, formCode, formName, submittedBy and a
 * content array with one object per component. Other stored fields, such as deviceId,
 * submittedDate, userId, isDraft and theData, are not written. The content comes from the
 * in-memory component list, not from theData. Each component object has the same shape as
 * ComponentsTypeAdapter's, apart from how valueList is handled.
 */
package com.welvera.welvera.forms.model.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.forms.model.PointModel;

import java.lang.reflect.Type;

public class FormPosterAdapter implements JsonSerializer<FormDataListModel> {

    @Override
    public JsonElement serialize(FormDataListModel object, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray jsonArray, contentArray;
        JsonObject contentJson, jsonObject, contentObject;

        jsonObject = new JsonObject();

        // These values come straight from the model and may be null; Gson omits null properties
        // unless serializeNulls is set.
        jsonObject.addProperty("formId", object.getFormId());
        jsonObject.addProperty("formCode", object.getFormCode());
        jsonObject.addProperty("formName", object.getFormName());
        jsonObject.addProperty("submittedBy", object.getSubmittedBy());

        jsonArray = new JsonArray();

        // getContent() must not be null here, or the loop throws NullPointerException; rows loaded
        // back from the table have null content until it is set again.
        for (ComponentsModel components : object.getContent()) {
            // A fresh array is made per component, so each component's valueList holds only its
            // own values.
            contentArray = new JsonArray();
            contentObject = new JsonObject();
            contentObject.addProperty("component", components.getComponent() != null ? components.getComponent().getType() : null);
            contentObject.addProperty("id", components.getId());
            contentObject.addProperty("label", components.getLabel());
            // Unlike ComponentsTypeAdapter, valueList is always written, as an empty array when
            // the component has no values.
            if (components.getValueList() != null)
                for (ContentModel model : components.getValueList()) {
                    contentJson = new JsonObject();
                    contentJson.addProperty("label", model.getLabel());
                    contentJson.addProperty("value", model.getValue());

                    contentArray.add(contentJson);
                }
            contentObject.add("valueList", contentArray);
            if (components.getComponent() != null){
                // Location components always get a point; without one, or with a null coordinate
                // list, the coordinates are written as [0.0, 0.0].
                if (components.getComponent() == ComponentsType.LOCATION)
                    if (components.getPoint() != null) {
                        PointModel point = components.getPoint();
                        contentJson = new JsonObject();

                        // Takes the first two coordinate entries in order, so a list shorter than
                        // two throws IndexOutOfBoundsException.
                        JsonPrimitive lat = new JsonPrimitive(point.getCoordinates() != null ? point.getCoordinates().get(0) : 0.0);
                        JsonPrimitive lng = new JsonPrimitive(point.getCoordinates() != null ? point.getCoordinates().get(1) : 0.0);
                        JsonArray coordinates = new JsonArray();
                        coordinates.add(lat);
                        coordinates.add(lng);

                        contentJson.addProperty("type", "Point");
                        contentJson.add("coordinates", coordinates);

                        contentObject.add("point", contentJson);
                    } else {
                        contentJson = new JsonObject();

                        JsonPrimitive lat = new JsonPrimitive(0.0);
                        JsonPrimitive lng = new JsonPrimitive(0.0);
                        JsonArray coordinates = new JsonArray();
                        coordinates.add(lat);
                        coordinates.add(lng);

                        contentJson.addProperty("type", "Point");
                        contentJson.add("coordinates", coordinates);

                        contentObject.add("point", contentJson);
                    }

            }
            jsonArray.add(contentObject);
        }

        // Components keep their list order in the content array.
        jsonObject.add("content", jsonArray);

        return jsonObject;
    }
}
