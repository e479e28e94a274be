// Replacement for the app's server, which cannot be had: a local HTTP server on 127.0.0.1 that stores
// what the app posts and answers from it. Point the app at it with SPUtils SERVER_URL = url().
// Its sign-in is a plain stand-in: accounts that a run adds, refused on a wrong password.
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
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String> lastUseTimes = new HashMap<>();
    private final Map<String, Integer> firmware = new HashMap<>();
    private final List<String> otaRecords = new ArrayList<>();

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
        server.createContext("/user/login", ex -> {
            Map<String, String> form = LocalHttp.form(ex);
            synchronized (this) {
                String[] account = accounts.get(form.get("account"));
                if (account == null || !account[0].equals(form.get("password"))) {
                    LocalHttp.reply(ex, 401, "{\"code\":401}");
                } else {
                    LocalHttp.reply(ex, 200, "{\"code\":200,\"userId\":\"" + account[1] + "\"}");
                }
            }
        });
        server.createContext("/user/lastUseTime", ex -> {
            Map<String, String> form = LocalHttp.form(ex);
            synchronized (this) {
                lastUseTimes.put(form.get("userId"), form.get("time"));
            }
            LocalHttp.reply(ex, 200, "{\"code\":200}");
        });
        server.createContext("/device/update", ex -> {
            Map<String, String> form = LocalHttp.form(ex);
            Integer newest;
            synchronized (this) {
                newest = firmware.get(form.get("deviceId"));
            }
            LocalHttp.reply(ex, 200, "{\"code\":200,\"version\":" + (newest == null ? form.get("version") : newest) + "}");
        });
        server.createContext("/device/ota", ex -> {
            Map<String, String> form = LocalHttp.form(ex);
            synchronized (this) {
                otaRecords.add(form.get("record"));
            }
            LocalHttp.reply(ex, 200, "{\"code\":200}");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized List<String> deviceLogs(String deviceId) {
        return new ArrayList<>(deviceLogs.getOrDefault(deviceId, new ArrayList<>()));
    }

    public synchronized String addAccount(String account, String password) {
        String userId = "u" + (accounts.size() + 1);
        accounts.put(account, new String[]{password, userId});
        return userId;
    }

    public synchronized String lastUseTime(String userId) {
        return lastUseTimes.get(userId);
    }

    public synchronized void setFirmware(int deviceId, int version) {
        firmware.put(String.valueOf(deviceId), version);
    }

    public synchronized List<String> otaRecords() {
        return new ArrayList<>(otaRecords);
    }

    public void stop() {
        server.stop(0);
    }
}
