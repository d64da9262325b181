/*
 * Stand-in for the app's REST server: published forms (stubs/server/data/forms.json) and the entries
 * posted to them.
 */
package com.welvera.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FormsApi {

    /** The entries held by each server, oldest first, each as the list answer shows it (id, submittedDate, ...). */
    private static final Map<StubServer, List<JsonObject>> ENTRIES = Collections.synchronizedMap(new WeakHashMap<StubServer, List<JsonObject>>());

    public static List<JsonObject> entries(StubServer server) {
        synchronized (ENTRIES) {
            List<JsonObject> list = ENTRIES.get(server);
            if (list == null) ENTRIES.put(server, list = new CopyOnWriteArrayList<>());
            return list;
        }
    }

    public static void register(final StubServer server) {
        // An entry posted from the app (FormPosterAdapter's body): stored when every required component has a value.
        server.route("POST", "/v1/formdata/save", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) throws Exception {
                if (server.user(r) == null) return new StubServer.Reply(403, new byte[0], "text/plain");
                return save(server, r.json().getAsJsonObject());
            }
        });
        // The published forms, page by page; size is the total count.
        server.route("GET", "/v1/formbuilder/publish/", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) throws Exception {
                if (server.user(r) == null) return new StubServer.Reply(403, new byte[0], "text/plain");
                List<JsonElement> forms = new ArrayList<>();
                for (JsonElement form : publishedForms()) forms.add(form);
                return page(r, forms, "formbuilderList");
            }
        });
        // The entries posted to one form (path /v1/formdata/subscribed/{formId}/{formCode}), newest first.
        server.route("GET", "/v1/formdata/subscribed/", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request r) throws Exception {
                if (server.user(r) == null) return new StubServer.Reply(403, new byte[0], "text/plain");
                String[] parts = r.path.substring("/v1/formdata/subscribed/".length()).split("/");
                if (parts.length != 2) return new StubServer.Reply(404, new byte[0], "text/plain");
                List<JsonElement> found = new ArrayList<>();
                for (JsonObject entry : entries(server))
                    if (parts[0].equals(text(entry, "formId")) && parts[1].equals(text(entry, "formCode"))) found.add(0, entry);
                return page(r, found, "formDataList");
            }
        });
    }

    /** Checks the entry against its form's required components; stores it with an id and the submitted date. */
    static Map<String, Object> save(StubServer server, JsonObject entry) throws Exception {
        JsonObject form = null;
        for (JsonElement f : publishedForms())
            if (f.getAsJsonObject().get("id").getAsString().equals(text(entry, "formId"))) form = f.getAsJsonObject();
        if (form == null) return StubServer.answer("fail", "This form is no longer published");
        Map<String, JsonObject> posted = new HashMap<>();
        if (entry.has("content"))
            for (JsonElement c : entry.getAsJsonArray("content")) posted.put(text(c.getAsJsonObject(), "id"), c.getAsJsonObject());
        for (JsonElement element : form.getAsJsonArray("components")) {
            JsonObject component = element.getAsJsonObject();
            if (!component.has("required") || !component.get("required").getAsBoolean()) continue;
            boolean filled = false;
            JsonObject c = posted.get(text(component, "id"));
            if (c != null && c.has("valueList"))
                for (JsonElement v : c.getAsJsonArray("valueList"))
                    filled |= text(v.getAsJsonObject(), "value") != null && !text(v.getAsJsonObject(), "value").trim().isEmpty();
            if (!filled) return StubServer.answer("fail", text(component, "label") + " is required");
        }
        List<JsonObject> all = entries(server);
        synchronized (all) {
            entry.addProperty("id", "sub-" + (all.size() + 1));
            entry.addProperty("submittedDate", System.currentTimeMillis());
            all.add(entry);
        }
        return StubServer.answer("success", "Your entry was received");
    }

    /** forms.json: the published forms, a JSON array of FormBuilderModel objects (id, formName, formCode, components). */
    static JsonArray publishedForms() throws Exception {
        return StubServer.data("forms.json").getAsJsonArray();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Page `page` (from 0) of `size` items (default 15) as a GeneralModel with the total in `size`. */
    private static Map<String, Object> page(StubServer.Request r, List<JsonElement> all, String listKey) {
        int page = r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 0;
        int size = r.query.containsKey("size") ? Integer.parseInt(r.query.get("size")) : 15;
        int from = Math.min(all.size(), page * size);
        Map<String, Object> answer = StubServer.answer("success", null);
        answer.put("size", all.size());
        answer.put(listKey, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return answer;
    }
}
