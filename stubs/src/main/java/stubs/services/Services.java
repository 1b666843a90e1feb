// Stand-in: starts the web services the mod calls (community preset server, Minecraft sign-in, premium/licence) on 127.0.0.1.
package stubs.services;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Services {
    public static final String COMMUNITY = "swordcore.communityUrl";
    public static final String PREMIUM = "swordcore.premiumUrl";
    public static final String SESSION = "swordcore.sessionUrl";
    private static final Map<String, HttpServer> RUNNING = new HashMap<>();

    private Services() {
    }

    /** Starts each service not running yet and points its system property at it. */
    public static synchronized void startAll() {
        start(SESSION, SessionService::handle);
        start(COMMUNITY, new CommunityServer()::handle);
        start(PREMIUM, PremiumService::handle);
    }

    /** Stops the service whose address is in this property (COMMUNITY, PREMIUM, SESSION); startAll starts it afresh. */
    public static synchronized void stop(String property) {
        HttpServer server = RUNNING.remove(property);
        if (server != null) {
            server.stop(0);
        }
    }

    private static void start(String property, Handler handler) {
        if (RUNNING.containsKey(property)) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> respond(exchange, handler));
            // Started from a daemon thread so that its dispatcher thread, which inherits that, never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            RUNNING.put(property, server);
            System.setProperty(property, "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (IOException | InterruptedException exception) {
            throw new IllegalStateException("could not start " + property, exception);
        }
    }

    /** Sends what the handler returns: a JsonElement as JSON, a String as text, null as 204; a Refused as its status. */
    private static void respond(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        String type = "application/json";
        Object result;
        try {
            result = handler.handle(exchange);
        } catch (Refused refused) {
            status = refused.status;
            result = null;
        } catch (RuntimeException badRequest) {
            status = 400;
            result = null;
        } catch (Exception failed) {
            status = 502;
            result = null;
        }
        if (result instanceof String) {
            type = "text/plain; charset=utf-8";
        }
        byte[] bytes = result == null ? new byte[0] : result.toString().getBytes(StandardCharsets.UTF_8);
        if (status == 200 && result == null) {
            status = 204;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.getAsJsonObject();
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    interface Handler {
        Object handle(HttpExchange exchange) throws Exception;
    }

    /** A request the service refuses, answered with this HTTP status and no body. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status) {
            super("HTTP " + status, null, false, false);
            this.status = status;
        }
    }
}
