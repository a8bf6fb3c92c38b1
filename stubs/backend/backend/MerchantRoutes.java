// Backend stand-in for tests and the start class: the merchant application (进件) routes, computed from Backend.db.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Backend stand-in, merchant applications (进件): ApplyMerchant/* routes over db "applications", "mccs",
 * "settlements" and "certTypes", seeded from merchant.json. List states: "0" 审核中 (also new ones),
 * "1" 已驳回, "2" 待账户验证, "3" 待签约, "4" 已完成.
 */
public class MerchantRoutes {
    /** requestType -> saved part; 5 is unused, 6 is the Alipay block. */
    private static final String[] PARTS = {"contactInfo", "subjectInfo", "businessInfo", "settlementInfo", "bankAccountInfo", null, "requestAlipayApply"};
    private static final String[] STATES = {"subjectInfoState", "businessInfoState", "bankAccountInfoState", "contactInfoState", "settlementInfoState", "alipayInfoState"};

    interface AgentHandler {
        Object handle(Req r, JSONObject agent) throws Exception;
    }

    public static void register(final Backend b) {
        try (InputStream in = MerchantRoutes.class.getResourceAsStream("merchant.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            synchronized (b.db) {
                b.db.putAll(seed);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        on(b, "GetPage", (r, ag) -> {
            String state = r.p("state"), name = r.p("merchantName");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : apps(b)) {
                JSONObject a = (JSONObject) o;
                String n = a.getString("merchantName") == null ? "" : a.getString("merchantName");
                if (ag.getString("id").equals(a.getString("agentId")) && (empty(state) || state.equals(a.getString("state")))
                        && (empty(name) || n.contains(name))) {
                    rows.add(obj("id", a.get("id"), "merchantName", n, "state", a.get("state"), "createTime", a.get("createTime")));
                }
            }
            rows.sort(Comparator.comparing((JSONObject x) -> x.getString("createTime"))
                    .thenComparing(x -> Long.parseLong(x.getString("id"))).reversed());
            return Backend.page(rows, r);
        });
        on(b, "Get", (r, ag) -> {
            JSONObject a = own(b, ag, r.p("applyId"));
            if (a == null) return Backend.fail(1004, "申请不存在");
            JSONObject d = obj("applyId", a.get("id"), "applyState", a.get("applyState"), "requestWxApply", a.get("requestWxApply"));
            if (a.containsKey("requestAlipayApply")) d.put("requestAlipayApply", a.get("requestAlipayApply"));
            return Backend.ok(d);
        });
        on(b, "Apply", (r, ag) -> {
            JSONObject body = r.body();
            Integer type = body.getInteger("requestType");
            if (type == null || type < 0 || type >= PARTS.length || PARTS[type] == null) return Backend.fail(1003, "requestType 无效");
            JSONObject part = type == 6 ? body.getJSONObject("requestAlipayApply")
                    : body.getJSONObject("requestWxApply") == null ? null : body.getJSONObject("requestWxApply").getJSONObject(PARTS[type]);
            if (part == null) return Backend.fail(1003, "缺少" + PARTS[type]);
            String id = body.getString("applyId");
            JSONObject a;
            if (empty(id)) {
                id = b.newId();
                while (find(b, id) != null) id = b.newId();
                JSONObject st = new JSONObject(true);
                for (String s : STATES) st.put(s, "0");
                a = obj("id", id, "agentId", ag.getString("id"), "areaId", promoterArea(ag), "merchantName", "", "state", "0",
                        "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "applyState", st, "requestWxApply", new JSONObject(true));
                apps(b).add(a);
            } else if ((a = own(b, ag, id)) == null) {
                return Backend.fail(1004, "申请不存在");
            }
            JSONObject wx = a.getJSONObject("requestWxApply");
            if (type == 6) a.put("requestAlipayApply", part);
            else wx.put(PARTS[type], part);
            a.getJSONObject("applyState").put(type == 6 ? "alipayInfoState" : PARTS[type] + "State", "1");
            String name = str(wx, "subjectInfo", "businessLicenseInfo", "merchantName");
            if (empty(name)) name = str(wx, "businessInfo", "merchantShortname");
            if (!empty(name)) a.put("merchantName", name);
            String area = str(wx, "businessInfo", "salesInfo", "bizStoreInfo", "bizAddressCode");
            if (!empty(area)) a.put("areaId", area);
            return Backend.ok(obj("applyId", id));
        });
        on(b, "GetFailReson", (r, ag) -> texts(own(b, ag, r.p("applyId")), "failReason", "alipayDescription", "wxDescription"));
        on(b, "GetSignUrl", (r, ag) -> texts(own(b, ag, r.p("applyId")), "signUrl", "wxSignUrl", "alipaySignUrl"));
        on(b, "GetAlipayMccs", (r, ag) -> {
            String parent = r.p("parentMccCode") == null ? "" : r.p("parentMccCode");
            JSONArray rows = new JSONArray();
            for (Object o : b.db.getJSONArray("mccs")) {
                JSONObject m = (JSONObject) o;
                if (parent.equals(m.getString("parentMccCode"))) rows.add(obj("mccCode", m.get("mccCode"), "name", m.get("name")));
            }
            return rows.isEmpty() ? Backend.fail(1005, "暂无数据") : Backend.ok(rows);
        });
        on(b, "GetMccName", (r, ag) -> {
            for (Object o : b.db.getJSONArray("mccs")) {
                JSONObject m = (JSONObject) o;
                if (m.getString("mccCode").equals(r.p("mccCode"))) return Backend.ok(m.getString("name"));
            }
            return Backend.fail(1004, "类目不存在");
        });
        on(b, "GetSettlements", (r, ag) -> {
            JSONArray list = empty(r.p("subjectType")) ? null : b.db.getJSONObject("settlements").getJSONArray(r.p("subjectType"));
            return list == null ? Backend.fail(1003, "请先选择主体类型") : Backend.ok(list);
        });
        on(b, "GetCertTypes", (r, ag) -> Backend.ok(b.db.getJSONObject("certTypes")));
        on(b, "GetCertTypeName", (r, ag) -> {
            String code = r.p("certType") != null ? r.p("certType") : r.p("code");
            for (String k : b.db.getJSONObject("certTypes").keySet()) {
                if (k.equalsIgnoreCase(code)) return Backend.ok(b.db.getJSONObject("certTypes").getString(k));
            }
            return Backend.fail(1004, "证件类型不存在");
        });
    }

    private static void on(final Backend b, String path, final AgentHandler h) {
        b.route("ApplyMerchant/" + path, r -> {
            JSONObject ag = r.agent();
            return ag == null ? Backend.fail(1001, "请先登录") : h.handle(r, ag);
        });
    }

    /** The district where the agent is a promoter (roleType "0"), if any. */
    private static String promoterArea(JSONObject agent) {
        JSONArray roles = agent.getJSONArray("roles");
        for (int i = 0; roles != null && i < roles.size(); i++) {
            if ("0".equals(roles.getJSONObject(i).getString("roleType"))) return roles.getJSONObject(i).getString("areaId");
        }
        return null;
    }

    private static JSONArray apps(Backend b) {
        return b.db.getJSONArray("applications");
    }

    private static JSONObject find(Backend b, String id) {
        for (Object o : apps(b)) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject own(Backend b, JSONObject agent, String id) {
        JSONObject a = find(b, id);
        return a != null && agent.getString("id").equals(a.getString("agentId")) ? a : null;
    }

    /** A reply of two texts from an application's sub-object ("" where none is stored). */
    private static JSONObject texts(JSONObject a, String key, String k1, String k2) {
        if (a == null) return Backend.fail(1004, "申请不存在");
        JSONObject src = a.getJSONObject(key) == null ? new JSONObject() : a.getJSONObject(key);
        return Backend.ok(obj(k1, src.getString(k1) == null ? "" : src.getString(k1), k2, src.getString(k2) == null ? "" : src.getString(k2)));
    }

    private static String str(JSONObject o, String... path) {
        for (int i = 0; i < path.length - 1 && o != null; i++) o = o.getJSONObject(path[i]);
        return o == null ? null : o.getString(path[path.length - 1]);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
