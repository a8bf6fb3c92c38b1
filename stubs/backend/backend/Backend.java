// Backend stand-in for tests and the start class: an in-process HTTP server (JDK HttpServer + fastjson) on a free
// port that answers the app's API paths, whatever the host, from in-memory data seeded from data.json and merchant.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** Thrown from a handler to answer with a ready reply, e.g. {@code r.me()} without a login. */
    public static class Halt extends RuntimeException {
        public final JSONObject reply;
        public Halt(JSONObject reply) { super(reply.getString("msg"), null, false, false); this.reply = reply; }
    }

    public final JSONObject db;
    public List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService pool;
    private int nextId = 1001;

    private Backend(JSONObject db) { this.db = db; }

    public static Backend start() throws IOException {
        Backend b = new Backend(load("data.json"));
        CoreRoutes.register(b);
        MerchantRoutes.register(b);
        b.fillDates();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        b.pool = Executors.newCachedThreadPool(run -> { Thread t = new Thread(run, "backend"); t.setDaemon(true); return t; });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.server.start();
        b.log("backend at " + b.origin());
        return b;
    }

    /** Reads a JSON object from the class path beside this class (backend/name). */
    public static JSONObject load(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("backend/" + name + " is not on the class path");
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    public String origin() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public String url(String relative) { return origin() + "/" + relative; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public void route(String path, Handler h) { routes.put(key(path), h); }

    /** Serves fixed bytes at a path (downloads, uploaded images). */
    public void serve(String path, byte[] bytes, String contentType) { files.put(key(path), new Object[]{bytes, contentType}); }

    public synchronized String newId() { return String.valueOf(nextId++); }

    public void log(String line) { log.add(line); System.err.println("[backend] " + line); }

    public static JSONObject ok(Object data) { return ok(data, "成功"); }

    public static JSONObject ok(Object data, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", 2000);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    public static JSONObject page(List<?> rows, Req r) {
        int index = num(r.p("pageIndex"), 1), size = num(r.p("pageSize"), 15);
        if (index < 1) index = 1;
        if (size < 1) size = 15;
        int from = (index - 1) * size;
        if (from >= rows.size()) return fail(1005, "暂无数据");
        JSONObject d = new JSONObject(true);
        d.put("pageData", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
        d.put("total", rows.size());
        return ok(d);
    }

    static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; }
    }

    private static String key(String path) { return path.replaceAll("^/+|/+$", "").toLowerCase(); }

    /** Rows seeded with "daysAgo" (or "monthsAgo") get year, month, day and createTime relative to today. */
    private void fillDates() {
        LocalDateTime now = LocalDateTime.now();
        for (Object v : db.values()) {
            if (!(v instanceof JSONArray)) continue;
            for (Object o : (JSONArray) v) {
                if (!(o instanceof JSONObject)) continue;
                JSONObject row = (JSONObject) o;
                if (row.containsKey("daysAgo")) {
                    String time = row.containsKey("time") ? row.getString("time") : "12:00";
                    LocalDateTime t = now.toLocalDate().minusDays(row.getIntValue("daysAgo")).atTime(
                            Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3, 5)));
                    row.put("year", "" + t.getYear());
                    row.put("month", "" + t.getMonthValue());
                    row.put("day", "" + t.getDayOfMonth());
                    row.put("createTime", t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    row.remove("daysAgo");
                    row.remove("time");
                }
                if (row.containsKey("monthsAgo")) {
                    YearMonth m = YearMonth.from(now).minusMonths(row.getIntValue("monthsAgo"));
                    row.put("year", "" + m.getYear());
                    row.put("month", "" + m.getMonthValue());
                    row.remove("monthsAgo");
                }
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        String path = key(ex.getRequestURI().getPath());
        log.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            Object[] f = files.get(path);
            Handler h = routes.get(path);
            if (f != null) {
                out = (byte[]) f[0];
                type = (String) f[1];
            } else if (h == null) {
                status = 404;
                out = json(fail(404, "接口不存在: " + path));
            } else {
                Req r = new Req(this, ex);
                Object reply;
                try {
                    synchronized (db) { reply = h.handle(r); }
                } catch (Halt halt) {
                    reply = halt.reply;
                }
                out = reply instanceof String ? ((String) reply).getBytes(StandardCharsets.UTF_8) : json(reply);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            status = 500;
            out = json(fail(500, String.valueOf(e)));
        }
        if (System.getProperty("backend.trace") != null)
            System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status
                    + (type.startsWith("application/json") ? " " + new String(out, StandardCharsets.UTF_8) : ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static byte[] json(Object o) { return JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8); }
}
