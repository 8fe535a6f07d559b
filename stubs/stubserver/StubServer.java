// Stand-in for the config server and the ad server: answers GET and POST on loopback with the file
// of the request's path under a folder (404 when there is none), and keeps the requests it got.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubServer {

    /** Each request as {method, path, body}. */
    public final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());

    private final HttpServer server;

    public StubServer(int port, final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                String path = exchange.getRequestURI().getPath();
                requests.add(new String[]{exchange.getRequestMethod(), path, body.toString("UTF-8")});
                File file = new File(folder, path);
                byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
