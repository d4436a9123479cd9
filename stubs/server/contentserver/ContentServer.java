/*
 * Stand-in for the servers the app reaches (the wheel content host, the contest entry host and the
 * IP service), which can't be had here. A small HTTP server on 127.0.0.1 that serves the files in
 * stubs/content: text files by name, and for an image the placeholder named after its folder
 * (images/slots/slot.3@2x.png -> slots.png). "?format=json" answers the caller's address as
 * {"ip": ...}; each POST is recorded as an entry.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContentServer implements HttpHandler {

    private final File folder;
    private final HttpServer server;
    private final List<String> entries = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Listens on 127.0.0.1 at a free port.
     */
    public ContentServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The form bodies posted so far.
     */
    public List<String> entries() {
        return new ArrayList<String>(entries);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        String type = "text/plain";
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            String entry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            entries.add(entry);
            System.out.println("Entry received: " + entry);
            body = "OK".getBytes(StandardCharsets.UTF_8);
        } else if ("format=json".equals(query)) {
            // The address is the one the connection came from, which on this loopback-only server
            // is always a loopback address, whereas a public IP service answers the caller's
            // public address.
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            body = ("{\"ip\":\"" + ip + "\"}").getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            File file = new File(path);
            String name = file.getName();
            if (name.endsWith(".png")) {
                name = file.getParentFile().getName() + ".png";
                type = "image/png";
            }
            File content = new File(folder, name);
            if (content.isFile()) {
                body = Files.readAllBytes(content.toPath());
            } else {
                status = 404;
                body = ("No " + path).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
