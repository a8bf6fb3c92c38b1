// Backend stand-in for tests and the start class: the agent, area, bank, address, wallet, income, package,
// WeChat account and version routes, all computed from Backend.db.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import static backend.Backend.fail;
import static backend.Backend.ok;
import static backend.Backend.page;

class CoreRoutes {
    private final Backend b;
    private final Map<String, JSONObject> areas = new LinkedHashMap<>();
    private final Map<String, String> parents = new HashMap<>();
    private final Random random = new Random();

    private CoreRoutes(Backend b) {
        this.b = b;
        index(b.db.getJSONArray("areas"), "0");
    }

    static void register(Backend b) {
        CoreRoutes c = new CoreRoutes(b);
        c.account();
        c.profile();
        c.lookups();
        c.centres();
        c.money();
        c.wechat();
        byte[] apk = new byte[4096];
        new Random(7).nextBytes(apk);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
        b.serve("files/app.apk", apk, "application/vnd.android.package-archive");
    }

    // ---- login, register, codes, password

    private void account() {
        b.route("Agent/Login", r -> {
            JSONObject a = find("agents", "userPhone", trim(r.p("phone")));
            if (a == null || !s(a, "password").equals(r.p("password"))) return fail(1003, "账号或密码错误");
            if (empty(s(a, "token"))) a.put("token", UUID.randomUUID().toString().replace("-", ""));
            return ok(o("token", a.get("token"), "trueName", s(a, "trueName"), "userPhone", s(a, "userPhone")), "登录成功");
        });
        b.route("Agent/SendVerificationCode", r -> {
            String phone = trim(r.p("phone")), type = trim(r.p("type"));
            if (!phone.matches("1\\d{10}")) return fail(1002, "请输入正确的手机号");
            if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) return fail(1002, "验证码类型错误");
            boolean known = find("agents", "userPhone", phone) != null;
            if (type.equals("3") && known) return fail(1002, "该手机号已注册");
            if (!type.equals("3") && !known) return fail(1002, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            b.db.getJSONObject("codes").put(phone + "_" + type, code);
            b.log("code " + phone + " " + type + " " + code);
            return ok("验证码已发送", "验证码已发送");
        });
        b.route("Agent/Register", r -> {
            String phone = trim(r.in("phone")), password = trim(r.in("password"));
            if (find("agents", "userPhone", phone) != null) return fail(1002, "该手机号已注册");
            if (!takeCode(phone, trim(r.in("code")), "3")) return fail(1002, "验证码错误");
            if (password.length() < 6) return fail(1002, "密码至少6位");
            String id = b.newId();
            list("agents").add(o("id", id, "agentId", id, "trueName", "用户" + phone.substring(phone.length() - 4),
                    "userPhone", phone, "password", password, "alipayNumber", "", "alipayName", "", "idCardNumber", "",
                    "roles", new JSONArray()));
            return ok("注册成功", "注册成功");
        });
        b.route("Agent/UpdatePassword", r -> {
            String phone = r.in("phone");
            JSONObject a;
            String password;
            if (phone != null) {
                a = find("agents", "userPhone", trim(phone));
                password = trim(r.in("newPassword"));
                if (a == null) return fail(1002, "该手机号未注册");
                if (!takeCode(trim(phone), trim(r.in("code")), "1", "2")) return fail(1002, "验证码错误");
            } else {
                a = r.me();
                password = trim(r.in("newpassword"));
                if (!s(a, "password").equals(trim(r.in("oldpassword")))) return fail(1002, "原密码错误");
            }
            if (password.length() < 6) return fail(1002, "密码至少6位");
            a.put("password", password);
            a.remove("token");
            return ok("密码修改成功", "密码修改成功");
        });
    }

    private boolean takeCode(String phone, String code, String... types) {
        JSONObject codes = b.db.getJSONObject("codes");
        for (String t : types)
            if (!code.isEmpty() && code.equals(codes.getString(phone + "_" + t))) {
                codes.remove(phone + "_" + t);
                return true;
            }
        return false;
    }

    // ---- the agent's own data: phone, profile, Alipay, bank card, addresses, feedback

    private void profile() {
        b.route("Agent/GetPhone", r -> ok(s(r.me(), "userPhone")));
        b.route("Agent/GetPersonIndex", r -> {
            JSONObject a = r.me();
            return ok(o("trueName", s(a, "trueName"), "userPhone", s(a, "userPhone"),
                    "alipayNumber", s(a, "alipayNumber"), "alipayName", s(a, "alipayName")));
        });
        b.route("Agent/UpdateAlipayNumber", r -> {
            JSONObject a = r.me();
            String number = trim(r.in("alipayNumber")), name = trim(r.in("alipayName"));
            if (number.isEmpty() || name.isEmpty()) return fail(1002, "请填写支付宝账号和姓名");
            a.put("alipayNumber", number);
            a.put("alipayName", name);
            return ok(null, "支付宝账号保存成功");
        });
        b.route("Agent/GetAgentBankInfo", r -> {
            JSONObject a = r.me(), card = a.getJSONObject("bankCard");
            JSONObject d = o("trueName", s(a, "trueName"), "idCardNumber", s(a, "idCardNumber"));
            if (card == null) {
                JSONObject reply = fail(1005, "暂未绑定银行卡");
                reply.put("data", d);
                return reply;
            }
            JSONObject branch = find("branches", "id", s(card, "bankId"));
            d.putAll(o("branchName", branch == null ? "" : s(branch, "bankName"), "bankNumber", s(card, "bankNumber"),
                    "bankName", s(card, "bankName"), "bankId", s(card, "bankId")));
            return ok(d);
        });
        b.route("Agent/UpdateBankInfo", r -> {
            JSONObject a = r.me();
            String bankId = trim(r.in("bankId")), bankName = trim(r.in("bankName")), number = trim(r.in("bankNumber"));
            if (bankName.isEmpty()) return fail(1002, "请选择开户银行");
            if (!number.matches("\\d{12,19}")) return fail(1002, "请输入正确的银行卡号");
            if (!bankId.isEmpty() && find("branches", "id", bankId) == null) return fail(1002, "开户支行不存在");
            a.put("bankCard", o("bankName", bankName, "bankId", bankId, "bankNumber", number));
            return ok(null, "银行卡保存成功");
        });
        b.route("AgentAddress/GetPage", r -> {
            String me = id(r.me());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where("addresses", x -> me.equals(s(x, "agentId"))))
                rows.add(pick(x, "addressId", "trueName", "phone", "areaName", "storeAddress", "isDefault"));
            rows.sort(Comparator.comparing(x -> -x.getIntValue("isDefault")));
            return page(rows, r);
        });
        b.route("AgentAddress/Get", r -> {
            JSONObject x = mine("addresses", "addressId", r.in("addressId"), r.me());
            return x == null ? fail(1005, "暂无数据")
                    : ok(pick(x, "addressId", "trueName", "phone", "areaId", "areaName", "storeAddress", "isDefault"));
        });
        b.route("AgentAddress/Save", r -> {
            JSONObject a = r.me();
            String[] keys = {"trueName", "phone", "areaId", "areaName", "storeAddress"};
            for (String k : keys) if (trim(r.in(k)).isEmpty()) return fail(1002, "请填写完整的地址信息");
            String addressId = trim(r.in("addressId"));
            JSONObject x = addressId.isEmpty() ? null : mine("addresses", "addressId", addressId, a);
            if (!addressId.isEmpty() && x == null) return fail(1002, "地址不存在");
            if (x == null) list("addresses").add(x = o("addressId", b.newId(), "agentId", id(a)));
            for (String k : keys) x.put(k, trim(r.in(k)));
            int isDefault = "1".equals(trim(r.in("isDefault"))) ? 1 : 0;
            if (isDefault == 1)
                for (JSONObject y : where("addresses", y -> id(a).equals(s(y, "agentId")))) y.put("isDefault", 0);
            x.put("isDefault", isDefault);
            return ok(o("addressId", x.get("addressId")), "保存成功");
        });
        b.route("AgentAddress/Del", r -> {
            JSONObject x = mine("addresses", "addressId", r.in("addressId"), r.me());
            if (x == null) return fail(1002, "地址不存在");
            list("addresses").remove(x);
            return ok("删除成功", "删除成功");
        });
        b.route("feedback/addfeedback", r -> {
            String content = trim(r.in("content"));
            if (content.isEmpty()) return fail(1002, "请输入反馈内容");
            JSONObject a = r.agent();
            list("feedback").add(o("id", b.newId(), "agentId", a == null ? "" : id(a), "content", content,
                    "contact", trim(r.in("contact")), "createTime", LocalDate.now().toString()));
            return ok("反馈成功", "感谢您的反馈");
        });
    }

    // ---- areas, banks, version, uploads

    private void lookups() {
        b.route("Area/Gets", r -> {
            String parent = trim(r.p("parentAreaId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : areas.values())
                if (parent.equals(parents.get(s(x, "id"))))
                    rows.add(o("id", s(x, "id"), "name", s(x, "name"), "level", "" + level(s(x, "id"))));
            return rows.isEmpty() ? fail(1005, "暂无数据") : ok(rows);
        });
        b.route("Area/GetAreas", r -> {
            List<String> names = new ArrayList<>();
            for (String id = trim(r.p("areaId")); areas.containsKey(id); id = parents.get(id))
                names.add(0, s(areas.get(id), "name"));
            return names.isEmpty() ? fail(1005, "暂无数据") : ok(names);
        });
        b.route("ApplyMerchant/GetBanks", r -> ok(b.db.getJSONArray("banks")));
        b.route("Bank/GetPage", r -> {
            String q = trim(r.p("bankName"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where("branches", x -> s(x, "bankName").contains(q))) rows.add(pick(x, "id", "bankName"));
            return page(rows, r);
        });
        b.route("sys/getnewversion", r -> {
            JSONObject v = (JSONObject) b.db.getJSONObject("version").clone();
            v.put("DownUrl", b.url(s(v, "DownUrl")));
            String asked = trim(r.p("version"));
            boolean same = asked.equals(s(v, "Version")) || asked.equals(s(v, "AndroidVersionCode"));
            return o("Code", 2000, "Msg", same ? "已是最新版本" : "发现新版本", "Data", v);
        });
        b.route("image/uploadimage", r -> {
            byte[] bytes = r.file("file");
            if (bytes == null || bytes.length == 0) return fail(1002, "请选择要上传的图片");
            String name = "uploads/" + b.newId() + ".jpg";
            b.serve(name, bytes, "image/jpeg");
            b.log("upload " + name + " " + bytes.length + " bytes");
            return ok(b.url(name), "上传成功");
        });
    }

    // ---- roles, operation centres, merchants, promoters

    private void centres() {
        b.route("AgentRoleDetail/GetRoles", r -> {
            JSONObject a = r.me();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject role : roles(a))
                rows.add(o("areaName", empty(s(role, "areaId")) ? "推荐人" : areaName(s(role, "areaId")),
                        "roleType", s(role, "roleType"), "areaId", s(role, "areaId"), "agentId", id(a)));
            return rows.isEmpty() ? fail(1005, "暂无数据") : ok(rows);
        });
        b.route("AreaCenter/GetAreaCenter", r -> {
            String areaId = trim(r.p("areaId"));
            JSONObject c = b.db.getJSONObject("areaCenters").getJSONObject(areaId);
            if (c == null) return fail(1005, "暂无数据");
            List<JSONObject> sons = new ArrayList<>();
            for (String child : areas.keySet()) {
                JSONObject sc = b.db.getJSONObject("areaCenters").getJSONObject(child);
                if (areaId.equals(parents.get(child)) && sc != null)
                    sons.add(o("areaId", child, "areaName", areaName(child),
                            "principalName", s(sc, "principalName"), "principalPhone", s(sc, "principalPhone")));
            }
            return ok(o("principalName", s(c, "principalName"), "principalPhone", s(c, "principalPhone"),
                    "agentCount", promoters(areaId).size(),
                    "merchantCount", where("applications", x -> under(appArea(x), areaId)).size(),
                    "sonAreaCenters", sons));
        });
        b.route("ApplyMerchant/GetPageByAreaId", r -> {
            // type "1": the logged-in agent's own merchants; type "0": the area's merchants, narrowed to
            // agentId when it names another agent (a promoter), or when no area is given.
            String agentId = trim(r.p("agentId")), areaId = trim(r.p("areaId")), me = id(r.me());
            String who = "1".equals(trim(r.p("type"))) ? me
                    : agentId.isEmpty() || agentId.equals(me) && !areaId.isEmpty() ? null : agentId;
            List<JSONObject> apps = where("applications",
                    x -> (who == null || who.equals(s(x, "agentId"))) && (areaId.isEmpty() || under(appArea(x), areaId)));
            apps.sort(Comparator.comparing((JSONObject x) -> s(x, "createTime")).reversed());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : apps)
                rows.add(o("applyId", s(x, "id"), "merchantName", merchantName(x), "areaName", areaName(appArea(x)),
                        "state", s(x, "state"), "createTime", s(x, "createTime")));
            return page(rows, r);
        });
        b.route("Agent/GetPage", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : promoters(trim(r.p("areaId"))))
                rows.add(o("agentId", id(a), "trueName", s(a, "trueName"), "userPhone", s(a, "userPhone")));
            return page(rows, r);
        });
        b.route("Agent/GetAgentDetail", r -> {
            JSONObject a = agentParam(r);
            if (a == null) return fail(1005, "暂无数据");
            return ok(o("trueName", s(a, "trueName"), "userPhone", s(a, "userPhone"), "areas", roleAreas(a).size(),
                    "applys", where("applications", x -> id(a).equals(s(x, "agentId"))).size()));
        });
        b.route("Agent/GetAreas", r -> {
            JSONObject a = agentParam(r);
            List<JSONObject> rows = new ArrayList<>();
            if (a != null) for (String areaId : roleAreas(a)) rows.add(o("areaId", areaId, "areaName", areaName(areaId)));
            return rows.isEmpty() ? fail(1005, "暂无数据") : ok(rows);
        });
    }

    /** agentId "" or absent means the logged-in agent. */
    private JSONObject agentParam(Req r) {
        String agentId = trim(r.p("agentId"));
        return agentId.isEmpty() ? r.me() : find("agents", "id", agentId);
    }

    private List<JSONObject> promoters(String areaId) {
        return where("agents", a -> roles(a).stream().anyMatch(
                role -> "0".equals(s(role, "roleType")) && (areaId.isEmpty() || under(s(role, "areaId"), areaId))));
    }

    private Set<String> roleAreas(JSONObject a) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject role : roles(a)) if (!empty(s(role, "areaId"))) ids.add(s(role, "areaId"));
        return ids;
    }

    private static String appArea(JSONObject app) {
        return first(app, "areaId", "requestWxApply.businessInfo.salesInfo.bizStoreInfo.bizAddressCode");
    }

    private static String merchantName(JSONObject app) {
        return first(app, "merchantName", "requestWxApply.businessInfo.merchantShortname",
                "requestWxApply.subjectInfo.businessLicenseInfo.merchantName");
    }

    // ---- wallet, orders, income, packages

    private void money() {
        b.route("Agent/GetTotal", r -> {
            String me = id(r.me());
            LocalDate today = LocalDate.now(), week = today.minusDays(6);
            List<JSONObject> w = where("wallet", x -> me.equals(s(x, "agentId")));
            List<JSONObject> packs = where("packages", x -> me.equals(s(x, "agentId")));
            List<JSONObject> apps = where("applications", x -> me.equals(s(x, "agentId")));
            return ok(o("agentMoney", sum(w, x -> true),
                    "money", sum(w, x -> date(x).getYear() == today.getYear() && date(x).getMonth() == today.getMonth()),
                    "weekMoney", sum(w, x -> !date(x).isBefore(week)),
                    "packages", packs.size(), "weekPackages", count(packs, x -> !date(x).isBefore(week)),
                    "patients", apps.size(), "weekPatients", count(apps, x -> !date(x).isBefore(week))));
        });
        b.route("WalletResult/GetPage", r -> {
            boolean byMonth = "1".equals(trim(r.p("resultType")));
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject x : walletOf(r, "roleType", "receiverUserId", "receiverType")) {
                String day = byMonth ? "" : s(x, "day");
                String key = String.join("-", s(x, "year"), s(x, "month"), byMonth ? "m" : day,
                        s(x, "roleType"), s(x, "receiverUserId"), s(x, "receiverType"));
                JSONObject g = groups.computeIfAbsent(key, k -> o("id", k, "roleType", s(x, "roleType"), "year", s(x, "year"),
                        "month", s(x, "month"), "day", day, "receiverUserId", s(x, "receiverUserId"),
                        "receiverType", s(x, "receiverType"), "amount", BigDecimal.ZERO, "count", 0));
                g.put("amount", ((BigDecimal) g.get("amount")).add(amount(x)));
                g.put("count", g.getIntValue("count") + 1);
            }
            List<JSONObject> rows = new ArrayList<>(groups.values());
            for (JSONObject g : rows) g.put("amount", money((BigDecimal) g.get("amount")));
            return page(rows, r);
        });
        b.route("WalletResult/GetPageDetail", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : walletOf(r, "roleType", "year", "month", "day", "receiverUserId", "receiverType"))
                rows.add(o("id", s(x, "id"), "merchantName", s(x, "merchantName"), "amount", money(amount(x)),
                        "year", s(x, "year"), "month", s(x, "month"), "day", s(x, "day"),
                        "createTime", s(x, "createTime"), "roleType", s(x, "roleType"),
                        "receiverUserId", s(x, "receiverUserId"), "receiverType", s(x, "receiverType")));
            return page(rows, r);
        });
        b.route("Order/GetTotal", r -> {
            String me = id(r.me()), year = trim(r.p("year")), month = trim(r.p("month")), day = trim(r.p("day"));
            List<JSONObject> w = where("wallet", x -> me.equals(s(x, "agentId")));
            Predicate<JSONObject> today = x -> same(s(x, "year"), year) && same(s(x, "month"), month)
                    && (day.isEmpty() || same(s(x, "day"), day));
            return ok(o("totalAmount", sum(w, x -> true), "totalCount", w.size(),
                    "todayTotalAmount", sum(w, today), "todayTotalCount", count(w, today)));
        });
        b.route("Income/GetPage", r -> {
            String year = trim(r.p("year")), month = trim(r.p("month")), areaId = trim(r.p("areaId")),
                    type = trim(r.p("incomeType"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where("income", x -> same(s(x, "year"), year) && same(s(x, "month"), month)
                    && (areaId.isEmpty() || under(s(x, "areaId"), areaId)) && (type.isEmpty() || type.equals(s(x, "incomeType")))))
                rows.add(o("trueName", s(x, "trueName"), "areaName", s(x, "areaName"), "amount", money(amount(x)),
                        "count", x.getIntValue("count"), "incomeType", s(x, "incomeType")));
            return page(rows, r);
        });
        b.route("Agent/GetPackages", r -> {
            String me = id(r.me()), community = r.p("communityId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where("packages", x -> me.equals(s(x, "agentId"))
                    && (community == null || community.trim().equals(s(x, "communityId")))))
                rows.add(o("id", s(x, "id"), "packageName", s(x, "packageName"), "price", money(amount(x, "price")),
                        "count", x.getIntValue("count"), "communityId", s(x, "communityId"), "createTime", s(x, "createTime")));
            return page(rows, r);
        });
    }

    /** The logged-in agent's wallet records, newest first, narrowed by each named parameter that is not empty. */
    private List<JSONObject> walletOf(Req r, String... filters) {
        String me = id(r.me());
        List<JSONObject> rows = where("wallet", x -> {
            if (!me.equals(s(x, "agentId"))) return false;
            for (String f : filters) {
                String want = trim(r.p(f));
                if (!want.isEmpty() && !same(s(x, f), want)) return false;
            }
            return true;
        });
        rows.sort(Comparator.comparing((JSONObject x) -> s(x, "createTime")).reversed());
        return rows;
    }

    // ---- WeChat official accounts and merchant numbers

    private void wechat() {
        b.route("WxAppInfo/GetPageWxAppInfo", r -> {
            String areaId = trim(r.p("areaId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where("wxApps", x -> areaId.isEmpty() || areaId.equals(s(x, "areaId"))))
                rows.add(pick(x, "id", "appName", "appType", "appId"));
            return page(rows, r);
        });
        b.route("WxAppInfo/GetWxAppInfo", r -> {
            JSONObject x = find("wxApps", "id", trim(r.p("id")));
            return x == null ? fail(1005, "暂无数据") : ok(x);
        });
        b.route("WxAppInfo/Save", r -> {
            String id = trim(r.in("id")), name = trim(r.in("appName")), appId = trim(r.in("appId"));
            if (name.isEmpty() || appId.isEmpty()) return fail(1002, "请填写公众号名称和AppID");
            JSONObject x = id.isEmpty() ? null : find("wxApps", "id", id);
            if (!id.isEmpty() && x == null) return fail(1002, "公众号不存在");
            if (x == null) list("wxApps").add(x = o("id", b.newId(), "areaId", trim(r.in("areaId")), "appName", name,
                    "appType", "0", "appId", appId, "appSecret", "", "ipArray", new JSONArray()));
            for (String k : new String[]{"areaId", "appName", "appType", "appId", "appSecret"})
                if (!trim(r.in(k)).isEmpty()) x.put(k, trim(r.in(k)));
            return ok(o("id", x.get("id")), "保存成功");
        });
        b.route("WxMchInfo/GetPageWxMchInfo", r -> {
            String areaId = trim(r.p("areaId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : where("wxMchs", x -> areaId.isEmpty() || areaId.equals(s(x, "areaId"))))
                rows.add(pick(x, "id", "mchId", "isDefault"));
            rows.sort(Comparator.comparing(x -> -x.getIntValue("isDefault")));
            return page(rows, r);
        });
        b.route("WxMchInfo/GetWxMchInfo", r -> {
            JSONObject x = find("wxMchs", "id", trim(r.p("id")));
            return x == null ? fail(1005, "暂无数据") : ok(x);
        });
        b.route("WxMchInfo/Save", r -> {
            String id = trim(r.in("id")), mchId = trim(r.in("mchId"));
            if (mchId.isEmpty()) return fail(1002, "商户账号不能为空");
            JSONObject x = id.isEmpty() ? null : find("wxMchs", "id", id);
            if (!id.isEmpty() && x == null) return fail(1002, "商户号不存在");
            if (x == null) list("wxMchs").add(x = o("id", b.newId(), "areaId", trim(r.in("areaId"))));
            if (!trim(r.in("areaId")).isEmpty()) x.put("areaId", trim(r.in("areaId")));
            int isDefault = "1".equals(trim(r.in("isDefault"))) ? 1 : 0;
            String area = s(x, "areaId");
            if (isDefault == 1) for (JSONObject y : where("wxMchs", y -> area.equals(s(y, "areaId")))) y.put("isDefault", 0);
            x.put("mchId", mchId);
            x.put("isDefault", isDefault);
            return ok(o("id", x.get("id")), "保存成功");
        });
    }

    // ---- helpers

    private void index(JSONArray nodes, String parent) {
        if (nodes == null) return;
        for (Object n : nodes) {
            JSONObject x = (JSONObject) n;
            areas.put(s(x, "id"), x);
            parents.put(s(x, "id"), parent);
            index(x.getJSONArray("children"), s(x, "id"));
        }
    }

    private int level(String id) {
        int n = 0;
        for (String p = id; areas.containsKey(p); p = parents.get(p)) n++;
        return n;
    }

    private String areaName(String id) { return areas.containsKey(id) ? s(areas.get(id), "name") : ""; }

    /** True when id is the ancestor itself or lies below it. */
    private boolean under(String id, String ancestor) {
        for (String p = id; p != null && !p.isEmpty(); p = parents.get(p)) if (p.equals(ancestor)) return true;
        return false;
    }

    private JSONArray list(String name) {
        JSONArray a = b.db.getJSONArray(name);
        if (a == null) b.db.put(name, a = new JSONArray());
        return a;
    }

    private List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : list(name)) if (test.test((JSONObject) x)) out.add((JSONObject) x);
        return out;
    }

    private JSONObject find(String name, String key, String value) {
        List<JSONObject> found = where(name, x -> value != null && value.equals(s(x, key)));
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject mine(String name, String key, String value, JSONObject agent) {
        JSONObject x = find(name, key, trim(value));
        return x != null && id(agent).equals(s(x, "agentId")) ? x : null;
    }

    private static List<JSONObject> roles(JSONObject a) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray roles = a.getJSONArray("roles");
        if (roles != null) for (Object x : roles) out.add((JSONObject) x);
        return out;
    }

    private static String id(JSONObject agent) { return s(agent, "id"); }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject pick(JSONObject x, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, x.get(k));
        return o;
    }

    static String s(JSONObject o, String key) {
        Object v = o == null ? null : o.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The first non-empty value among dotted paths. */
    private static String first(JSONObject o, String... paths) {
        for (String path : paths) {
            Object v = o;
            for (String k : path.split("\\.")) v = v instanceof JSONObject ? ((JSONObject) v).get(k) : null;
            if (v != null && !String.valueOf(v).isEmpty()) return String.valueOf(v);
        }
        return "";
    }

    private static String trim(String s) { return s == null ? "" : s.trim(); }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    /** Equal as numbers when both are numbers ("05" = "5"), else as text. */
    private static boolean same(String a, String b) {
        try { return Integer.parseInt(a.trim()) == Integer.parseInt(b.trim()); } catch (NumberFormatException e) { return a.equals(b); }
    }

    /** A row's date from year/month/day, else from createTime; long ago when it has neither. */
    private static LocalDate date(JSONObject x) {
        try {
            if (!s(x, "day").isEmpty())
                return LocalDate.of(Integer.parseInt(s(x, "year")), Integer.parseInt(s(x, "month")), Integer.parseInt(s(x, "day")));
            return LocalDate.parse(s(x, "createTime").substring(0, 10));
        } catch (RuntimeException e) {
            return LocalDate.of(2000, 1, 1);
        }
    }

    private static BigDecimal amount(JSONObject x) { return amount(x, "amount"); }

    private static BigDecimal amount(JSONObject x, String key) {
        try { return new BigDecimal(s(x, key)); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    private static String money(BigDecimal v) { return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(); }

    private static String sum(List<JSONObject> rows, Predicate<JSONObject> test) {
        BigDecimal t = BigDecimal.ZERO;
        for (JSONObject x : rows) if (test.test(x)) t = t.add(amount(x));
        return money(t);
    }

    private static int count(List<JSONObject> rows, Predicate<JSONObject> test) {
        int n = 0;
        for (JSONObject x : rows) if (test.test(x)) n++;
        return n;
    }
}
