/*
 * Serializes a form component to JSON by hand for Gson, writing only component, id, label,
 * valueList and, for location components, point. FormDataListModel registers it when storing
 * drafts, so these keys are what ends up in the saved draft text. Components of any other type, or
 * with no type, get no point key.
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
import com.welvera.welvera.forms.model.PointModel;

import java.lang.reflect.Type;

public class ComponentsTypeAdapter implements JsonSerializer<ComponentsModel> {

    @Override
    public JsonElement serialize(ComponentsModel components, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray jsonArray;
        JsonObject jsonObject, contentJson;

        // Created up front but attached only when the component has a value list, so a null list
        // leaves valueList out entirely.
        jsonArray = new JsonArray();
        jsonObject = new JsonObject();

        // A component with a null type is written without its type.
        jsonObject.addProperty("component", components.getComponent() != null ? components.getComponent().getType() : null);
        jsonObject.addProperty("id", components.getId());
        jsonObject.addProperty("label", components.getLabel());

        if (components.getValueList() != null) {
            for (ContentModel model : components.getValueList()) {
                contentJson = new JsonObject();

                contentJson.addProperty("label", model.getLabel());
                contentJson.addProperty("value", model.getValue());

                jsonArray.add(contentJson);
            }
            jsonObject.add("valueList", jsonArray);
        }

        if (components.getComponent() != null) {
            // A location component always gets a point, even without coordinates, defaulting to
            // the origin.
            if (components.getComponent() == ComponentsType.LOCATION) {
                if (components.getPoint() != null) {
                    PointModel point = components.getPoint();
                    contentJson = new JsonObject();

                    // The first two coordinate entries are written in order. A list with fewer
                    // than two entries throws IndexOutOfBoundsException, and a null list falls
                    // back to 0.0. For coordinates [3.1, 101.6] this writes
                    // {"type":"Point","coordinates":[3.1,101.6]}.
                    JsonPrimitive lat = new JsonPrimitive(point.getCoordinates() != null ? point.getCoordinates().get(0) : 0.0);
                    JsonPrimitive lng = new JsonPrimitive(point.getCoordinates() != null ? point.getCoordinates().get(1) : 0.0);
                    JsonArray coordinates = new JsonArray();
                    coordinates.add(lat);
                    coordinates.add(lng);

                    contentJson.addProperty("type", "Point");
                    contentJson.add("coordinates", coordinates);

                    jsonObject.add("point", contentJson);
                } else {
                    contentJson = new JsonObject();

                    JsonPrimitive lat = new JsonPrimitive(0.0);
                    JsonPrimitive lng = new JsonPrimitive(0.0);
                    JsonArray coordinates = new JsonArray();
                    coordinates.add(lat);
                    coordinates.add(lng);

                    contentJson.addProperty("type", "Point");
                    contentJson.add("coordinates", coordinates);

                    jsonObject.add("point", contentJson);
                }
            }
        }

        // Nested ContentModel values keep only their label and value.
        return jsonObject;
    }
}
