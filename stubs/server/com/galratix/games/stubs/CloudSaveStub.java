/*
 * Stand-in for the cloud-save API (hosts cloud-save.example and sbx-cloud-save.example): GET /init
 * issues a web token for the game id, open id and access token headers; /load, /open, /new_open,
 * /commit and /delete need that token and work on snapshots kept in memory per game and user, with
 * their contents and cover image. Replies carry the JSON the SDK's request classes parse. A missing
 * or unknown token answers 503, bad input 400, an unknown snapshot 404.
 */
package com.galratix.games.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CloudSaveStub implements HttpHandler {
    /** Web token to "gameId/openId". */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** "gameId/openId" to snapshots by unique name: {"metadata": {...}, "contents": "..."}. */
    private static final Map<String, Map<String, JSONObject>> SAVES = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String game = exchange.getRequestHeaders().getFirst("X-DMMGAMES-GAME-ID");
        try {
            if (route.equals("GET /init")) {
                String openId = exchange.getRequestHeaders().getFirst("X-DMMGAMES-OPEN-ID");
                if (game == null || openId == null || exchange.getRequestHeaders().getFirst("X-DMMGAMES-ACCESS-TOKEN") == null) {
                    StubServer.reply(exchange, 400, "{\"error\":\"credentials missing\"}");
                    return;
                }
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, game + "/" + openId);
                StubServer.reply(exchange, 200, new JSONObject().put("jsonWebToken", token).toString());
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("X-DMMGAMES-JSON-WEB-TOKEN");
            String owner = token == null ? null : TOKENS.get(token);
            if (owner == null || !owner.startsWith(game + "/")) {
                StubServer.reply(exchange, 503, "{\"error\":\"invalid token\"}");
                return;
            }
            if (!route.matches("GET /load|POST /(open|new_open|commit|delete)")) {
                StubServer.reply(exchange, 404, "{\"error\":\"no such call\"}");
                return;
            }
            Map<String, JSONObject> saves = SAVES.computeIfAbsent(owner, k -> new LinkedHashMap<>());
            synchronized (saves) {
                if (route.equals("GET /load")) {
                    JSONArray list = new JSONArray();
                    for (JSONObject save : saves.values()) {
                        list.put(save.getJSONObject("metadata"));
                    }
                    StubServer.reply(exchange, 200, new JSONObject().put("metadataList", list).toString());
                    return;
                }
                JSONObject body = new JSONObject(StubServer.body(exchange));
                JSONObject given = body.optJSONObject("metadata");
                String name = given != null ? given.optString("uniqueName") : body.optString("uniqueName");
                if (name.isEmpty()) {
                    StubServer.reply(exchange, 400, "{\"error\":\"uniqueName missing\"}");
                    return;
                }
                JSONObject save = saves.get(name);
                if (route.equals("POST /commit")) {
                    given = body.getJSONObject("metadata");
                    String contents = body.getString("contents");
                    String cover = body.optString("coverImage");
                    Base64.getUrlDecoder().decode(contents);
                    Base64.getUrlDecoder().decode(cover);
                    if (save == null) {
                        save = newSave(name, given.optString("deviceName"));
                        saves.put(name, save);
                    }
                    JSONObject m = save.getJSONObject("metadata");
                    for (String key : new String[] {"description", "coverImageUri", "coverImageUrl", "deviceName"}) {
                        m.put(key, given.optString(key));
                    }
                    m.put("playedTime", given.optLong("playedTime"));
                    m.put("progressValue", given.optLong("progressValue"));
                    m.put("coverImageAspectRatio", given.optDouble("coverImageAspectRatio", 0));
                    m.put("hasChangePending", false);
                    m.put("lastModifiedTimestamp", System.currentTimeMillis());
                    if (!cover.isEmpty()) {
                        m.put("coverImage", cover);
                    }
                    save.put("contents", contents);
                } else if (route.equals("POST /new_open") && save == null && body.optBoolean("createIfNotFound")) {
                    save = newSave(name, body.optString("deviceName"));
                    saves.put(name, save);
                }
                if (save == null) {
                    StubServer.reply(exchange, 404, "{\"error\":\"snapshot not found\"}");
                } else if (route.equals("POST /delete")) {
                    saves.remove(name);
                    StubServer.reply(exchange, 200, new JSONObject().put("uniqueName", name).toString());
                } else {
                    StubServer.reply(exchange, 200, save.toString());
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            StubServer.reply(exchange, 400, "{\"error\":\"bad input\"}");
        }
    }

    private static JSONObject newSave(String name, String deviceName) throws JSONException {
        JSONObject m = new JSONObject()
                .put("snapShotId", UUID.randomUUID().toString())
                .put("uniqueName", name)
                .put("description", "")
                .put("lastModifiedTimestamp", System.currentTimeMillis())
                .put("playedTime", 0L)
                .put("coverImageUri", "")
                .put("coverImageUrl", "")
                .put("coverImageAspectRatio", 0)
                .put("progressValue", 0L)
                .put("deviceName", deviceName)
                .put("hasChangePending", false)
                .put("coverImage", "");
        return new JSONObject().put("metadata", m).put("contents", "");
    }
}
