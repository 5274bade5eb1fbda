package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's server (a real one can't be had): one small in-memory HTTP server on
 * loopback. Each request's query and form body become one parameter map; the login SDK's actions
 * and the aggregator's calls each answer the requests that are theirs, from that map and the state
 * kept here.
 */
public class GameServer {
    /** A group of server actions: answers a request, or null when the path or action isn't its. */
    public interface Actions {
        String answer(String path, Map<String, String> params);
    }

    /** Login tokens the login SDK issued for a chosen sub-account, mapped to that sub-account's id. */
    public final Map<String, String> channelUsers = new ConcurrentHashMap<>();
    private final Actions[] actions;
    private final HttpServer server;

    private GameServer(int port) throws IOException {
        actions = new Actions[]{new SdkActions(this), new AggregatorActions(this), GameServer::unionPage};
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given loopback port, 0 for a free one. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String answer = null;
        for (Actions group : actions) {
            answer = group.answer(exchange.getRequestURI().getPath(), params);
            if (answer != null) break;
        }
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The union SDK's privacy pages (huounion_sdk_params.properties): a title and a line of text each. */
    private static String unionPage(String path, Map<String, String> params) {
        String[] pages = {"/huounion/protocol.html", "用户协议", "/huounion/policy.html", "隐私政策", "/huounion/third.html", "第三方共享清单"};
        for (int i = 0; i < pages.length; i += 2) {
            if (pages[i].equals(path)) {
                return "<html><head><title>" + pages[i + 1] + "</title></head><body><p>请在使用本游戏前阅读《" + pages[i + 1] + "》。</p></body></html>";
            }
        }
        return null;
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
