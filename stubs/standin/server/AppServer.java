// Replacement for the app's server, which cannot be had: a local HTTP server on 127.0.0.1 that stores
// what the app posts and answers from it. Point the app at it with SPUtils SERVER_URL = url().
package standin.server;

import com.sun.net.httpserver.HttpServer;

import standin.LocalHttp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    private final HttpServer server;
    private final Map<String, List<String>> deviceLogs = new HashMap<>();

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/device/log", ex -> {
            Map<String, String> form = LocalHttp.form(ex);
            synchronized (this) {
                List<String> logs = deviceLogs.computeIfAbsent(form.get("deviceId"), k -> new ArrayList<>());
                logs.add(form.get("name") + "\n" + form.get("content"));
                LocalHttp.reply(ex, 200, "{\"code\":200,\"count\":" + logs.size() + "}");
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<String> deviceLogs(String deviceId) {
        return new ArrayList<>(deviceLogs.getOrDefault(deviceId, new ArrayList<>()));
    }

    public void stop() {
        server.stop(0);
    }
}
