// Stand-in for the maker's config server that ServerConfig calls: a loopback HTTP server that
// answers GET .../get_videokit_android_config.php?app_id=ID with {"config": <ID.json>} from its
// data folder (stubs/appconfig holds the app's own), and 404 for an app_id with no file there.
// ServerConfig is pointed at url() through the system property config.server.
package appconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {
    public static final String PATH = "/config/get_videokit_android_config.php";
    private final File dataDir;
    private HttpServer server;

    public ConfigServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Listens on a free loopback port. */
    public ConfigServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::answer);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String appId = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("app_id=")) appId = pair.substring(7);
        }
        File file = appId != null && appId.matches("[\\w.]+") ? new File(dataDir, appId + ".json") : null;
        byte[] body;
        int status;
        if (file != null && file.isFile()) {
            status = 200;
            body = ("{\"config\": " + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}")
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = "unknown app_id".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
