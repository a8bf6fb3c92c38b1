// Backend stand-in for tests and the start class: one request as the handlers see it (query/form parameters by
// case-insensitive name, JSON body, multipart files, the agent found by the `token` header).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    private final Backend b;
    private final HttpExchange ex;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JSONObject body = new JSONObject(true);

    Req(Backend b, HttpExchange ex) throws IOException {
        this.b = b;
        this.ex = ex;
        form(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(header("Content-Type")), type = ct.toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(raw, ct.replaceAll("(?is).*boundary=\"?([^\";]+).*", "$1"));
        } else if (type.contains("x-www-form-urlencoded")) {
            form(new String(raw, StandardCharsets.UTF_8));
        } else if (raw.length > 0) {
            try {
                Object o = JSON.parse(new String(raw, StandardCharsets.UTF_8), Feature.OrderedField);
                if (o instanceof JSONObject) body = (JSONObject) o;
            } catch (RuntimeException notJson) {
                // keep the empty body
            }
        }
    }

    /** Query or form parameter; the name is matched without regard to case; null if absent. */
    public String p(String name) { return params.get(name.toLowerCase()); }

    public JSONObject body() { return body; }

    /** A JSON body field (any case, as a String) or else the parameter of that name. */
    public String in(String name) {
        for (Map.Entry<String, Object> e : body.entrySet())
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue() == null ? null : String.valueOf(e.getValue());
        return p(name);
    }

    public JSONObject agent() {
        String token = header("token");
        if (token == null || token.isEmpty()) return null;
        for (Object o : b.db.getJSONArray("agents"))
            if (token.equals(((JSONObject) o).getString("token"))) return (JSONObject) o;
        return null;
    }

    /** The logged-in agent, or a Halt that answers fail(1001,"请先登录"). */
    public JSONObject me() {
        JSONObject a = agent();
        if (a == null) throw new Backend.Halt(Backend.fail(1001, "请先登录"));
        return a;
    }

    public byte[] file(String part) { return files.get(part.toLowerCase()); }

    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    public String method() { return ex.getRequestMethod(); }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            params.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] raw, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : next;   // drop the CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, end);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1").toLowerCase();
            if (head.contains("filename=")) files.put(name, data);
            else params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] a, byte[] f, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - f.length; i++) {
            for (int j = 0; j < f.length; j++) if (a[i + j] != f[j]) continue outer;
            return i;
        }
        return -1;
    }
}
