// Stand-in for the studio's promotion server, which is not part of this project: a small HTTP server on
// this machine answering the requests the promotion code makes, from the data files in stubs/promotion/
// (the widget JSON, the promotions.php lines and the promoted games' images). "{server}" in the data
// stands for this server's own address.
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PromotionServer {
    private final HttpServer server;

    public PromotionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Promotion/", this::answer);
        server.start();
    }

    /** The address to give PixelEngineSettings.PromotionServer. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().substring("/Promotion/".length());
        byte[] reply;
        try (InputStream in = PromotionServer.class.getResourceAsStream("/promotion/" + path)) {
            reply = in == null ? null : in.readAllBytes();
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (!path.endsWith(".png")) {
            String text = new String(reply, StandardCharsets.UTF_8).replace("{server}", address());
            if (body.contains("getVersionOnly=true")) {
                // the version check wants the acknowledgement and the two versions only
                text = String.join("\n", java.util.Arrays.copyOf(text.split("\n"), 3));
            }
            reply = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "application/octet-stream" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
