// Stand-in for the game's servers (startup config, reports, downloads) and the push server: a small loopback
// HTTP server that serves files from a folder on GET/HEAD (a Range "bytes=N-" gets the rest from N) and logs
// every other request (reports) with its body.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final ExecutorService executor;
    private final File root;

    private StubServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
        this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static StubServer start(int port, File root) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StubServer stub = new StubServer(http, root);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    stub.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        http.setExecutor(stub.executor);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        if ("GET".equals(method) || "HEAD".equals(method)) {
            File file = find(uri.getPath());
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            if ("HEAD".equals(method)) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-.*")) {
                // A resumed download: the rest of the file from the first byte asked for.
                int from = (int) Math.min(data.length, Long.parseLong(range.substring(6, range.indexOf('-'))));
                // Any end in the Range is ignored, so bytes=10-19 still sends everything from byte
                // 10, and a start past the end gives a 206 with an empty body, where standard HTTP
                // range handling sends only bytes 10 to 19 or answers 416.
                data = Arrays.copyOfRange(data, from, data.length);
                exchange.sendResponseHeaders(206, data.length == 0 ? -1 : data.length);
            } else {
                exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            }
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
            return;
        }
        String target = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        String entry = method + " " + target + " " + readBody(exchange.getRequestBody());
        System.out.println("StubServer " + entry);
        requests.add(entry);
        exchange.sendResponseHeaders(200, -1);
    }

    private File find(String path) throws IOException {
        if (path == null) {
            return null;
        }
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(stub.port());
        Thread.currentThread().join();
    }
}
