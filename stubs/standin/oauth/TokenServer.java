// Stand-in for the share provider's OAuth token service (a sign-in service, not rebuilt): a local HTTP
// server on 127.0.0.1 that hands out one-time authorization codes and answers the code grant with a token.
package standin.oauth;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.LocalHttp;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TokenServer {
    private final HttpServer server;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final String clientId;
    private final String clientSecret;

    public TokenServer(String clientId, String clientSecret) throws Exception {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/token", this::token);
        server.start();
    }

    public String tokenUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/oauth/token";
    }

    /** What the provider's consent page does: a one-time code for this redirect address. */
    public String issueCode(String redirectUri) {
        String code = UUID.randomUUID().toString();
        codes.put(code, redirectUri);
        return code;
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange ex) throws java.io.IOException {
        Map<String, String> form = LocalHttp.form(ex);
        String redirect = form.get("code") == null ? null : codes.remove(form.get("code"));
        String reply;
        int status;
        if (!"authorization_code".equals(form.get("grant_type")) || !clientId.equals(form.get("client_id"))
                || !clientSecret.equals(form.get("client_secret"))) {
            status = 401;
            reply = "{\"error\":\"invalid_client\"}";
        } else if (redirect == null || !redirect.equals(form.get("redirect_uri"))) {
            status = 400;
            reply = "{\"error\":\"invalid_grant\",\"error_description\":\"unknown or used code\"}";
        } else {
            status = 200;
            reply = "{\"access_token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\",\"expires_in\":5184000}";
        }
        LocalHttp.reply(ex, status, reply);
    }
}
