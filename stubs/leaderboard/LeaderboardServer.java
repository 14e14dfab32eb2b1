// Stand-in for the game's Parse server, not the real one: on 127.0.0.1 at the given port it keeps each
// object POSTed to /parse/classes/<class name> and answers 201 with an objectId and createdAt.
package leaderboard;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LeaderboardServer {
    /** Each object kept: its class name and its JSON body. */
    public final List<String[]> objects = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LeaderboardServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Keeps every request under this path, whatever its method or X-Parse-Application-Id
        // header, and answers with a count as objectId; a real Parse Server rejects an unknown
        // application id.
        server.createContext("/parse/classes/", exchange -> {
            String className = exchange.getRequestURI().getPath().substring("/parse/classes/".length());
            objects.add(new String[] {className, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            byte[] reply = String.format("{\"objectId\":\"%d\",\"createdAt\":\"%tFT%<tT.%<tLZ\"}",
                    objects.size(), ZonedDateTime.now(ZoneOffset.UTC)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(201, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
