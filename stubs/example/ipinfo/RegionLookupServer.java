/*
 * A small working replacement for the region lookup server that AppActivity.getAddress asks,
 * which can't be reached here. It listens on 127.0.0.1 and answers GET /getIp with
 * {"data":{"province":…,"city":…}} for the caller's address, looked up in the table it was
 * started with (address → {province, city}); an address not in the table gets {"data":{}}.
 * Point the app at it with the system property region.lookup.url = url().
 */
package example.ipinfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class RegionLookupServer implements AutoCloseable {
    private final HttpServer server;

    private RegionLookupServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of 127.0.0.1 with this table of address → {province, city}. */
    public static RegionLookupServer start(Map<String, String[]> table) throws IOException {
        final Map<String, String[]> regions = new HashMap<>(table);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"GET".equals(exchange.getRequestMethod()) || !"/getIp".equals(exchange.getRequestURI().getPath())) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                // Clients reach this server only over loopback, so the address looked up is always
                // a loopback one, unlike a public lookup server, which sees the caller's public
                // address.
                String[] region = regions.get(exchange.getRemoteAddress().getAddress().getHostAddress());
                byte[] body;
                try {
                    JSONObject data = new JSONObject();
                    if (region != null) {
                        data.put("province", region[0]).put("city", region[1]);
                    }
                    body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return new RegionLookupServer(server);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/getIp";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
