/*
 * Stand-in for the paid-auth licence server (POST /v1/verify): it records each request body and
 * always refuses, so no licence check ever passes against it.
 */
package com.galratix.games.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PaidAuthStub implements HttpHandler {
    /** The bodies of the verify requests received, oldest first. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/v1/verify".equals(exchange.getRequestURI().getPath())) {
            StubServer.reply(exchange, 404, "{}");
            return;
        }
        REQUESTS.add(StubServer.body(exchange));
        StubServer.reply(exchange, 403, "{\"error\":\"licence refused\"}");
    }
}
