/*
 * Stand-in for the app's REST server: brochures (stubs/server/data/brochures.json), paged.
 * GET /v1/brochures/?withBody=true&page=N&size=S answers page N (0-based) of the brochures, highest
 * orderIndex first, with the total count; without a signed-in user's token it answers 403.
 */
package com.welvera.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BrochuresApi {

    public static void register(StubServer server) {
        server.route("GET", "/v1/brochures/", r -> {
            if (server.user(r) == null)
                return new StubServer.Reply(403, StubServer.GSON.toJson(StubServer.answer("fail", "Forbidden"))
                        .getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : (JsonArray) StubServer.data("brochures.json")) all.add(e);
            Collections.sort(all, Comparator.comparingInt((JsonElement e) -> -e.getAsJsonObject().get("orderIndex").getAsInt()));
            int size = Integer.parseInt(r.query.getOrDefault("size", "15"));
            int page = Integer.parseInt(r.query.getOrDefault("page", "0"));
            int from = Math.min(all.size(), page * size);
            Map<String, Object> answer = StubServer.answer("success", null);
            answer.put("brochureList", all.subList(from, Math.min(all.size(), from + size)));
            answer.put("total", all.size());
            return answer;
        });
    }
}
