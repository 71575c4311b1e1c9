// Stand-in for the app's web and upload server, which can't be had: a small HTTP server on this
// machine (com.sun.net.httpserver) that stores an uploaded file and answers its Path, and serves the
// files of its folder; the JDK's server sends a Date header with every answer.
// Run: java server.StubServer PORT [FOLDER]  (FOLDER defaults to stubs/www)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class StubServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/www"));
        System.out.println("stub server at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port), serving and storing files in root. */
    public static HttpServer start(int port, File root) throws IOException {
        final Path dir = root.getCanonicalFile().toPath();
        Files.createDirectories(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/upload")) {
                    upload(exchange, dir);
                } else {
                    serve(exchange, dir);
                }
            } catch (Exception e) {
                answer(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, Path dir) throws IOException {
        Path file = dir.resolve("." + exchange.getRequestURI().getPath()).normalize();
        if (Files.isDirectory(file)) {
            file = file.resolve("index.html");
        }
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        String type = Files.probeContentType(file);
        answer(exchange, 200, Files.readAllBytes(file), type != null ? type : "application/octet-stream");
    }

    /** Stores the file part of a multipart form and answers {"Path": "<its URL>"}. */
    private static void upload(HttpExchange exchange, Path dir) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf(boundary, start + boundary.length());
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            int nameAt = headers.indexOf("filename=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                name = new File(name.replace('\\', '/')).getName();
                Files.write(dir.resolve(name), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + name;
                answer(exchange, 200, ("{\"Path\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            start = next;
        }
        answer(exchange, 400, "no file in the upload".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    private static void answer(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }
}
