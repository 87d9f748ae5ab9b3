/*
 * Stand-in for the app-list servers that MainAcitivity and ExitActivity name, which can't be
 * reached here: a loopback HTTP server. A POST with the form field packagename is answered with
 * {"data": [{"AppName", "PkgName", "AppIcon"}, ...]} listing the apps of apps.tsv (name, package,
 * icon file, tab-separated), each AppIcon a URL on this server, which serves the icons under
 * /icons/. Run alone: java stubs/catalog/src/catalog/CatalogServer.java [port] [catalog folder]
 */
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogServer {

    /** Starts the server on 127.0.0.1 (port 0 picks a free one), reading the catalog folder. */
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/icons/", exchange -> {
            Path icon = folder.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(icon)) reply(exchange, 200, "image/png", Files.readAllBytes(icon));
            else reply(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!exchange.getRequestMethod().equals("POST") || formField(form, "packagename") == null) {
                reply(exchange, 400, "text/plain", "POST the form field packagename".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort() + "/icons/";
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (String line : Files.readAllLines(folder.resolve("apps.tsv"), StandardCharsets.UTF_8)) {
                String[] app = line.split("\t");
                if (app.length < 3) continue;
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                json.append("{\"AppName\":").append(quote(app[0]))
                        .append(",\"PkgName\":").append(quote(app[1]))
                        .append(",\"AppIcon\":").append(quote(base + app[2])).append('}');
            }
            reply(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name))
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return null;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/catalog"));
        System.out.println("catalog on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
