/*
 * Stand-in for the account server that the app posts to (POST /RegisterHandler.ashx, form
 * fields, JSON replies). A small program on the JDK's HttpServer; users live in memory.
 * Start: java stubs/server/accountserver/AccountServer.java [port]   (default 8090)
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
    static final String[] FIELDS = {"user_loginName", "user_type", "user_key", "user_nickName", "user_sex",
            "user_age", "user_email", "user_phone", "user_loginMB", "user_loginWX", "user_loginQQ",
            "user_loginWB", "user_loginFB"};
    /** user_accountType 0..4: the user field that holds that kind of login */
    static final String[] ACCOUNTS = {"user_loginMB", "user_loginWX", "user_loginQQ", "user_loginWB", "user_loginFB"};

    private final List<Map<String, String>> users = new ArrayList<>();
    private final HttpServer server;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/RegisterHandler.ashx", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AccountServer s = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("account server on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply;
        synchronized (users) {
            reply = answer(form);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(Map<String, String> form) {
        String cmd = form.getOrDefault("cmdType", "").toLowerCase();
        String name = form.getOrDefault("user_loginName", form.getOrDefault("loginName", ""));
        switch (cmd) {
            case "thridregister": {
                if (name.isEmpty()) return result("0", null);
                String type = form.getOrDefault("user_type", "");
                Map<String, String> user = find("user_loginName", name, type);
                if (user == null) {
                    user = new LinkedHashMap<>();
                    for (String f : FIELDS) user.put(f, form.getOrDefault(f, ""));
                    user.put("user_key", UUID.randomUUID().toString().replace("-", ""));
                    int kind = parseInt(type);
                    if (kind >= 0 && kind < ACCOUNTS.length) user.put(ACCOUNTS[kind], name);
                    users.add(user);
                }
                return result("1", user);
            }
            case "isregisted":
                return result(find("user_loginName", name, null) != null || find("user_loginMB", name, null) != null ? "1" : "0", null);
            case "bindaccount":
            case "unbindaccount": {
                Map<String, String> user = authorised(name, form.get("user_key"));
                int kind = parseInt(form.get("user_accountType"));
                if (user == null || kind < 0 || kind >= ACCOUNTS.length) return result("0", null);
                String field = ACCOUNTS[kind];
                if (cmd.equals("unbindaccount")) {
                    user.put(field, "");
                    return result("1", user);
                }
                String account = form.getOrDefault("user_loginAccount", "");
                Map<String, String> owner = find(field, account, null);
                if (account.isEmpty() || (owner != null && owner != user)) return result("0", null);
                user.put(field, account);
                return result("1", user);
            }
            case "updateuserinfo": {
                Map<String, String> user = authorised(name, form.getOrDefault("user_key", form.get("userKey")));
                String field = form.getOrDefault("updateFeild", "");
                if (user == null || !user.containsKey(field) || field.equals("user_key") || field.equals("user_loginName")) {
                    return result("0", null);
                }
                user.put(field, form.getOrDefault("updateValue", ""));
                return result("1", user);
            }
            default:
                return result("0", null);
        }
    }

    private Map<String, String> find(String field, String value, String type) {
        for (Map<String, String> u : users) {
            if (value.equals(u.get(field)) && (type == null || type.equals(u.get("user_type")))) return u;
        }
        return null;
    }

    private Map<String, String> authorised(String name, String key) {
        for (Map<String, String> u : users) {
            if (u.get("user_loginName").equals(name) && u.get("user_key").equals(key)) return u;
        }
        return null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String result(String result, Map<String, String> user) {
        StringBuilder json = new StringBuilder("{\"result\":\"").append(result).append('"');
        if (user != null) {
            for (Map.Entry<String, String> e : user.entrySet()) {
                json.append(",\"").append(e.getKey()).append("\":\"").append(escape(e.getValue())).append('"');
            }
        }
        return json.append('}').toString();
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }
}
