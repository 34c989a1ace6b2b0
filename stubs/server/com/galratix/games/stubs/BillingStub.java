/*
 * Stand-in for the billing API (billing-api.example and its sandbox host), answering unpaid. The
 * products and their prices come from stubs/billing-products.json; every user (the open id header)
 * has 0 points unless test code puts a balance into POINTS. Orders and receipts are kept in memory.
 * Buying an order deducts its price from the user's points, or is refused with code 416. Each
 * user's games id is the Base64 X.509 public key of an RSA key made for that user, and the purchase
 * data of the user's receipts is signed SHA1withRSA with its private key. The SDK reads an order's
 * price, in millionths of a point, under "timestampNanos" and the balance under "requestTime".
 */
package com.galratix.games.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingStub implements HttpHandler {
    /** Points by open id; a user missing here has 0. Only test code puts balances here. */
    public static final Map<String, Long> POINTS = new ConcurrentHashMap<>();
    /** Orders not yet bought or deleted, by order id (openId, productId, micros, developerPayload). */
    public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    /** Set by test code: every request is then answered 503 with this url in the error details. */
    public static volatile String maintenanceUrl;

    private static final Map<String, JSONObject> RECEIPTS = new ConcurrentHashMap<>();
    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (maintenanceUrl != null) {
                StubServer.reply(exchange, 503, new JSONObject().put("code", 503)
                        .put("details", new JSONArray().put(new JSONObject().put("url", maintenanceUrl))).toString());
                return;
            }
            String user = exchange.getRequestHeaders().getFirst("X-DMMGAMES-OPEN-ID");
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            if (route.equals("POST /v1/batch/skus")) {
                JSONArray ids = new JSONObject(StubServer.body(exchange)).getJSONArray("productId");
                JSONArray skus = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject product = catalogue().optJSONObject(ids.getString(i));
                    if (product != null) {
                        skus.put(product);
                    }
                }
                StubServer.reply(exchange, 200, new JSONObject().put("skus", skus).toString());
            } else if (user == null) {
                error(exchange, 401);
            } else if (route.equals("GET /v1/sdk/initialize")) {
                String gamesId = Base64.getEncoder().encodeToString(key(user).getPublic().getEncoded());
                StubServer.reply(exchange, 200, new JSONObject().put("gamesId", gamesId)
                        .put("gamesIdSignature", sign(user, gamesId))
                        .put("pointChargeUrl", "https://billing-api.example/charge")
                        .put("legalCommerceUrl", "https://billing-api.example/legal/points")
                        .put("appLegalCommerceUrl", "https://billing-api.example/legal/app").toString());
            } else if (route.equals("GET /v1/users/point-balance")) {
                StubServer.reply(exchange, 200, new JSONObject().put("requestTime", points(user)).toString());
            } else if (route.equals("POST /v1/orders")) {
                JSONObject body = new JSONObject(StubServer.body(exchange));
                JSONObject product = catalogue().optJSONObject(body.optString("productId"));
                if (product == null) {
                    error(exchange, 404);
                    return;
                }
                JSONObject order = new JSONObject().put("openId", user).put("productId", product.getString("productId"))
                        .put("micros", product.getLong("price_amount_micros") * body.optInt("quantity", 1))
                        .put("developerPayload", body.optString("developerPayload"));
                String orderId = UUID.randomUUID().toString();
                ORDERS.put(orderId, order);
                replyOrder(exchange, orderId, order);
            } else if (route.startsWith("DELETE /v1/orders/")) {
                String orderId = route.substring("DELETE /v1/orders/".length());
                JSONObject order = ORDERS.get(orderId);
                if (order == null || !order.getString("openId").equals(user)) {
                    error(exchange, 404);
                    return;
                }
                ORDERS.remove(orderId);
                replyOrder(exchange, orderId, order);
            } else if (route.equals("GET /v1/receipts")) {
                JSONArray owned = new JSONArray();
                JSONArray consumed = new JSONArray();
                JSONArray pending = new JSONArray();
                for (Map.Entry<String, JSONObject> receipt : RECEIPTS.entrySet()) {
                    if (receipt.getValue().getString("openId").equals(user)) {
                        if (receipt.getValue().getBoolean("consumed")) {
                            consumed.put(receipt.getKey());
                        } else {
                            owned.put(receipt.getValue().getJSONObject("detail"));
                        }
                    }
                }
                for (Map.Entry<String, JSONObject> order : ORDERS.entrySet()) {
                    if (order.getValue().getString("openId").equals(user)) {
                        pending.put(order.getKey());
                    }
                }
                StubServer.reply(exchange, 200, new JSONObject().put("receiptDetails", owned)
                        .put("consumedDetails", consumed).put("pendingDetails", pending).toString());
            } else if (route.equals("POST /v1/receipts")) {
                String orderId = new JSONObject(StubServer.body(exchange)).optString("orderId");
                JSONObject order = ORDERS.get(orderId);
                if (order == null || !order.getString("openId").equals(user)) {
                    error(exchange, 404);
                    return;
                }
                long price = order.getLong("micros") / 1000000;
                synchronized (POINTS) {
                    if (points(user) < price) {
                        error(exchange, 416);
                        return;
                    }
                    POINTS.put(user, points(user) - price);
                }
                ORDERS.remove(orderId);
                String token = UUID.randomUUID().toString();
                String purchaseData = new JSONObject().put("orderId", orderId)
                        .put("productId", order.getString("productId"))
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", order.getString("developerPayload"))
                        .put("purchaseToken", token).toString();
                JSONObject receipt = new JSONObject().put("openId", user).put("consumed", false)
                        .put("detail", new JSONObject().put("productId", order.getString("productId"))
                                .put("purchaseData", purchaseData).put("signature", sign(user, purchaseData)));
                RECEIPTS.put(token, receipt);
                StubServer.reply(exchange, 200, new JSONObject().put("detail", receipt.getJSONObject("detail")).toString());
            } else if (route.startsWith("DELETE /v1/receipts/")) {
                JSONObject receipt = RECEIPTS.get(route.substring("DELETE /v1/receipts/".length()));
                if (receipt == null || !receipt.getString("openId").equals(user) || receipt.getBoolean("consumed")) {
                    error(exchange, 404);
                    return;
                }
                receipt.put("consumed", true);
                StubServer.reply(exchange, 200, new JSONObject().put("detail", receipt.getJSONObject("detail")).toString());
            } else {
                error(exchange, 404);
            }
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long points(String user) {
        return POINTS.getOrDefault(user, 0L);
    }

    private static void replyOrder(HttpExchange exchange, String orderId, JSONObject order) throws IOException, JSONException {
        StubServer.reply(exchange, 200, new JSONObject().put("orderId", orderId)
                .put("timestampNanos", order.getLong("micros")).toString());
    }

    private static void error(HttpExchange exchange, int code) throws IOException, JSONException {
        StubServer.reply(exchange, code, new JSONObject().put("code", code).toString());
    }

    /** The catalogue file's products by product id. */
    private static JSONObject catalogue() throws IOException, JSONException {
        JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/billing-products.json")), StandardCharsets.UTF_8));
        JSONObject byId = new JSONObject();
        for (int i = 0; i < products.length(); i++) {
            byId.put(products.getJSONObject(i).getString("productId"), products.getJSONObject(i));
        }
        return byId;
    }

    private static KeyPair key(String user) {
        return KEYS.computeIfAbsent(user, u -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                return generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static String sign(String user, String data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key(user).getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
