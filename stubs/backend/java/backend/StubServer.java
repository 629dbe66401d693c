// Stand-in for the app's backend, NOT the real service: a small local server written from the
// app's own calls, so the app can run here. State (users, tokens, follows, notification cursors,
// bug reports) lives in memory; the catalogue is data read from stubs/backend/catalogue.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static boolean started;
    private static JSONObject cat;
    private static final Set<String> pictures = new HashSet<>();
    private static final Map<String, String> users = new HashMap<>(), tokens = new HashMap<>();
    private static final Map<String, Set<String>> follows = new HashMap<>(), sent = new HashMap<>();
    private static final List<JSONObject> bugs = new ArrayList<>();

    /**
     * Starts the server on 127.0.0.1:80 and, over TLS with the certificate in backend.p12, on 127.0.0.1:443, once per
     * JVM, unless something already listens on 80.
     */
    public static synchronized void startIfFree() {
        if (started) return;
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 80), 500);
            return;
        } catch (IOException free) {
            // nothing listens: ours to serve
        }
        try {
            String file = System.getProperty("backend.catalogue", "stubs/backend/catalogue.json");
            String text = new String(Files.readAllBytes(Paths.get(file)), UTF_8);
            cat = new JSONObject(text);
            // the pictures the data names: its /img/ URLs, and the in-app entries' images on their sites' paths
            for (Matcher m = Pattern.compile("//[^/\"]+(/img/[^\"]+)\"").matcher(text); m.find(); )
                pictures.add(m.group(1));
            JSONArray inapp = cat.getJSONArray("inapp");
            for (int i = 0; i < inapp.length(); i++) {
                String source = inapp.getJSONObject(i).getString("s");
                if (source.matches("at|af"))
                    pictures.add((source.equals("at") ? "/animetube/file/serie/" : "/wp-content/uploads/")
                            + inapp.getJSONObject(i).getString("image"));
            }
            JSONObject u = cat.getJSONObject("users");
            for (Iterator<String> i = u.keys(); i.hasNext(); ) {
                String k = i.next();
                users.put(k, u.getString(k));
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            char[] pass = "standin".toCharArray();
            try (FileInputStream in = new FileInputStream(Paths.get(file).resolveSibling("backend.p12").toFile())) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            Executor workers = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            });
            for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), secure}) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(workers);
                // started from a daemon thread, so the dispatcher is a daemon too and never holds the JVM
                Thread t = new Thread(server::start);
                t.setDaemon(true);
                t.start();
                t.join();
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend not started", e);
        }
    }

    /** The bug reports received so far: {user, title, content, android}. */
    public static synchronized List<JSONObject> bugs() {
        return new ArrayList<>(bugs);
    }

    public static void main(String[] args) throws InterruptedException {
        startIfFree();
        System.out.println(started ? "stand-in backend on 127.0.0.1:80 and 443" : "port 80 already in use");
        if (started) Thread.currentThread().join();
    }

    private static void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceAll("/+$", ""), q = x.getRequestURI().getRawQuery();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        if (pictures.contains(path)) {
            type = "image/png";
            body = png(path.substring(path.lastIndexOf('/') + 1));
        } else {
            JSONObject r;
            try {
                Map<String, String> p = form(q);
                p.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
                // a token or password is taken over TLS only
                if (!(x instanceof HttpsExchange) && (p.containsKey("token") || p.containsKey("password")))
                    throw new SecurityException();
                synchronized (StubServer.class) {
                    r = route(path, q == null ? "" : q, p);
                }
                if (r == null) {
                    code = 404;
                    r = new JSONObject();
                }
            } catch (SecurityException e) {
                code = 401;
                r = new JSONObject();
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                code = 500;
                r = new JSONObject();
            }
            body = r.toString().getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null)
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        return m;
    }

    private static JSONObject route(String path, String q, Map<String, String> p) throws JSONException {
        String user = tokens.get(p.get("token")), token = p.get("token"), s[] = path.split("/");
        switch (path) {
            case "/users/register":
            case "/users/login":
                return account(path.endsWith("login"), p.getOrDefault("username", ""), p.getOrDefault("password", ""));
            case "/anime/lastepisodes":
                return q.contains("notification=true") ? notifications(need(user), token) : last(need(user));
            case "/anime/airing":
            case "/users/following":
                return series(need(user), path.startsWith("/users"));
            case "/file/API/api2.php": {
                boolean sheet = "sheet".equals(p.get("action"));
                JSONObject a = find("series", sheet ? "id" : "category", p.get(sheet ? "id" : "category"));
                if (a == null || !sheet && !"episodes".equals(p.get("action"))) return null;
                return sheet ? new JSONObject().put("youtube", a.getString("youtube")).put("except", a.getString("except"))
                        : data(a.getJSONArray("episodes"));
            }
            case "/anime/check": {
                String url = cat.getJSONObject("check").optString(String.valueOf(p.get("url")), null);
                return url == null ? null : new JSONObject().put("url", url);
            }
            case "/bug":
                bugs.add(new JSONObject().put("user", need(user)).put("title", p.get("bug::title"))
                        .put("content", p.get("bug::content")).put("android", p.get("bug::android")));
                return new JSONObject().put("success", true);
            case "/bug/response": {
                need(user);
                JSONArray out = new JSONArray(), all = cat.getJSONArray("answers");
                for (int i = 0; i < all.length(); i++)
                    if (all.getJSONObject(i).getString("user").equals(user))
                        out.put(without(all.getJSONObject(i), "user"));
                return data(out);
            }
            case "/anime/youtube":
            case "/anime/upcoming":
                return data(cat.getJSONArray(s[2]));
            case "/inapp1.json": {
                JSONArray out = new JSONArray(), all = cat.getJSONArray("inapp");
                for (int i = 0; i < all.length(); i++)
                    out.put(without(all.getJSONObject(i), "except", "episodes"));
                return data(out);
            }
            case "/anime/info": {
                JSONObject a = find("inapp", "url", p.get("url"));
                return a == null || !a.getString("s").equals(p.get("source")) ? null
                        : data(new JSONObject().put("except", a.getString("except")).put("episodes", a.getJSONArray("episodes")));
            }
        }
        if (s.length == 5 && path.startsWith("/anime/follow/") && s[4].matches("new|remove")) {
            Set<String> f = follows.computeIfAbsent(need(user), k -> new HashSet<>());
            if (s[4].equals("new")) f.add(s[3]);
            else f.remove(s[3]);
            return new JSONObject().put("success", true);
        }
        if (s.length == 4 && path.startsWith("/anime/count/")) {
            int n = 0;
            for (Set<String> f : follows.values()) n += f.contains(s[3]) ? 1 : 0;
            return new JSONObject().put("users", n);
        }
        if (s.length == 4 && path.startsWith("/anime/youtube/")) {
            JSONArray a = cat.getJSONObject("playlists").optJSONArray(s[3]);
            return a == null ? null : data(a);
        }
        if (s.length == 3 && path.startsWith("/message/")) {
            JSONObject m = cat.getJSONObject("messages").optJSONObject(s[2]);
            return m == null ? null : data(m);
        }
        return null;
    }

    private static String need(String user) {
        if (user == null) throw new SecurityException();
        return user;
    }

    private static JSONObject account(boolean login, String u, String pw) throws JSONException {
        String known = users.get(u), msg = u.trim().isEmpty() ? "Nome utente vuoto"
                : login ? (known == null ? "Utente non registrato" : known.equals(pw) ? null : "Password errata")
                : known != null ? "Nome utente già registrato" : pw.isEmpty() ? "Password vuota" : null;
        if (msg != null) return new JSONObject().put("success", false).put("message", msg);
        users.put(u, pw);
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return new JSONObject().put("success", true).put("token", t);
    }

    private static boolean follows(String user, String category) {
        return follows.getOrDefault(user, Collections.emptySet()).contains(category);
    }

    private static JSONObject last(String user) throws JSONException {
        JSONArray out = new JSONArray(), all = cat.getJSONArray("last");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = without(all.getJSONObject(i));
            out.put(e.put("followed", follows(user, e.getString("category"))));
        }
        return data(out);
    }

    private static JSONObject notifications(String user, String token) throws JSONException {
        JSONArray out = new JSONArray(), all = cat.getJSONArray("last");
        Set<String> done = sent.computeIfAbsent(token, k -> new HashSet<>());
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (follows(user, e.getString("category")) && done.add(e.getString("id")))
                out.put(new JSONObject().put("title", e.getString("title")).put("id", e.getString("id"))
                        .put("num", e.getString("num")));
        }
        return data(out);
    }

    private static JSONObject series(String user, boolean onlyFollowed) throws JSONException {
        JSONArray out = new JSONArray(), all = cat.getJSONArray("series");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = without(all.getJSONObject(i), "episodes", "youtube", "except");
            boolean f = follows(user, a.getString("category"));
            if (f || !onlyFollowed) out.put(a.put("isFollowed", f));
        }
        return data(out);
    }

    private static JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray a = cat.getJSONArray(list);
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getString(key).equals(value)) return a.getJSONObject(i);
        return null;
    }

    private static JSONObject without(JSONObject o, String... keys) throws JSONException {
        JSONObject c = new JSONObject(o.toString());
        for (String k : keys) c.remove(k);
        return c;
    }

    private static JSONObject data(Object d) throws JSONException {
        return new JSONObject().put("data", d);
    }

    /** A 1x1 PNG in one colour worked out from the picture's name, so image loaders get a real picture. */
    private static byte[] png(String name) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(o);
        d.writeLong(0x89504E470D0A1A0AL);
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put((byte) 2).array());
        Deflater z = new Deflater();
        int rgb = name.hashCode();
        z.setInput(new byte[]{0, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        z.finish();
        byte[] buf = new byte[64];
        chunk(d, "IDAT", Arrays.copyOf(buf, z.deflate(buf)));
        chunk(d, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 c = new CRC32();
        c.update(type.getBytes(UTF_8));
        c.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) c.getValue());
    }
}
