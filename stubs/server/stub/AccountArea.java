/* Stand-in server endpoints (see StubServer): login, register, passwords, profile,
 * settings pages, feedback, shipping addresses, collections and message counts. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class AccountArea {
    private AccountArea() {
    }

    static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    static void register(StubServer s) {
        // ---- SMS codes (the app makes the code; the server keeps it for the phone) ----
        s.on("/user/send-login", r -> {
            if (s.find("users", "phone", r.get("phone")) == null) return StubServer.fail("会员不存在");
            return sms(s, r.get("phone"), r.get("code"), "login");
        });
        s.on("/user/send-register", r -> {
            if (s.find("users", "phone", r.get("phone")) != null) return StubServer.fail("会员已存在");
            return sms(s, r.get("phone"), r.get("code"), "register");
        });
        s.on("/user/send-rest-password", r -> {
            if (s.find("users", "phone", r.get("phone")) == null) return StubServer.fail("会员不存在");
            return sms(s, r.get("phone"), r.get("code"), "login");
        });
        // api.example/index.php?r=user/send-rest-phone
        s.on("/index.php", r -> {
            if (!r.get("r").equals("user/send-rest-phone")) return StubServer.fail("no such route: " + r.get("r"));
            if (s.find("users", "phone", r.get("phone")) != null) return StubServer.fail("会员已存在");
            return sms(s, r.get("phone"), r.get("code"), "phone");
        });

        // ---- login, register, passwords ----
        s.on("/doctor/code-login", r -> {
            JsonObject u = s.find("users", "phone", r.get("phone"));
            if (u == null) return StubServer.fail("用户不存在");
            if (!takeSms(s, r.get("phone"), "login")) return StubServer.fail("请先获取验证码");
            return login(u, r);
        });
        s.on("/doctor/login", r -> {
            JsonObject u = s.find("users", "phone", r.get("phone"));
            if (u == null) return StubServer.fail("用户不存在");
            if (!str(u, "password").equals(r.get("password"))) return StubServer.fail("密码错误");
            return login(u, r);
        });
        s.on("/user/create", r -> {
            String phone = r.get("phone");
            if (s.find("users", "phone", phone) != null) return StubServer.fail("会员已存在");
            if (!takeSms(s, phone, "register")) return StubServer.fail("请先获取验证码");
            JsonObject u = new JsonObject();
            String id = s.nextId("users", "id");
            u.addProperty("id", id);
            u.addProperty("did", id);
            u.addProperty("type", "2");
            u.addProperty("phone", phone);
            u.addProperty("password", "");
            u.addProperty("registerId", r.get("registerId"));
            u.addProperty("nick_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            u.addProperty("name", u.get("nick_name").getAsString());
            for (String k : new String[]{"photo", "age", "province", "city", "street"}) u.addProperty(k, "");
            u.addProperty("sex", "0");
            for (String k : new String[]{"guanzhu", "fensi", "score"}) u.addProperty(k, "0");
            u.addProperty("serviceTel", "4008001234");
            u.addProperty("status", "1");
            s.table("users").add(u);
            return StubServer.ok(id);
        });
        s.on("/doctor/set-password", r -> {
            JsonObject u = s.find("users", "id", r.get("did"));
            if (u == null) return StubServer.fail("用户不存在");
            String pw = r.get("new_password");
            if (pw.length() < 6) return StubServer.fail("密码长度须大于6位");
            if (!pw.equals(r.get("old_password"))) return StubServer.fail("两次输入密码不同");
            u.addProperty("password", pw);
            return StubServer.ok("设置成功");
        });
        s.on("/user/reset-phone", r -> {
            JsonObject u = s.find("users", "id", r.get("user_id"));
            if (u == null) return StubServer.fail("用户不存在");
            String phone = r.get("new_phone");
            if (s.find("users", "phone", phone) != null) return StubServer.fail("会员已存在");
            if (!takeSms(s, phone, "phone")) return StubServer.fail("请先获取验证码");
            u.addProperty("phone", phone);
            return StubServer.ok("修改成功");
        });

        // ---- session check and points (BaseActivity2, points pages) ----
        s.on("/sign/for-my-sign", r -> {
            JsonObject u = s.find("users", "id", r.get("user_id"));
            if (u == null || str(u, "status").equals("0")) {
                JsonObject data = new JsonObject();
                data.addProperty("message", "登录已失效，请重新登录");
                data.addProperty("code", "4321");
                return StubServer.wrap("false", data);
            }
            JsonObject info = new JsonObject();
            info.addProperty("score", str(u, "score"));
            return StubServer.ok(info);
        });

        // ---- profile ----
        s.on("/doctor/info", r -> {
            JsonObject u = s.find("users", "id", r.get("did"));
            if (u == null) return StubServer.fail("用户不存在");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"phone", "photo", "nick_name", "age", "sex", "province", "city", "street",
                    "guanzhu", "fensi", "serviceTel"}) {
                info.addProperty(k, str(u, k));
            }
            int posts = 0;
            for (JsonElement t : s.filter("topics", "uid", str(u, "id"))) if (str(t.getAsJsonObject(), "type").equals(str(u, "type"))) posts++;
            info.addProperty("tiezi", String.valueOf(posts));
            return StubServer.ok(info);
        });

        // ---- HTML pages (agreements, rules) ----
        s.on("/common/license", r -> {
            for (JsonElement e : s.table("e_licenses")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "type").equals(r.get("type")) && str(o, "class").equals(r.get("class"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("content", str(o, "content"));
                    return StubServer.ok(info);
                }
            }
            return StubServer.fail("没有数据");
        });

        // ---- feedback: one per user and week ----
        s.on("/common/feek-book", r -> {
            if (s.find("users", "id", r.get("user_id")) == null) return StubServer.fail("用户不存在");
            if (!r.has("message")) return StubServer.fail("请先填写您的反馈信息");
            long now = System.currentTimeMillis();
            for (JsonElement e : s.filter("e_feedback", "user_id", r.get("user_id"))) {
                if (now - e.getAsJsonObject().get("time").getAsLong() < WEEK_MS) return StubServer.fail("您本周已反馈");
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", r.get("user_id"));
            f.addProperty("type", r.get("type"));
            f.addProperty("message", r.get("message"));
            f.addProperty("tools", r.get("tools"));
            f.addProperty("time", now);
            s.table("e_feedback").add(f);
            return StubServer.ok("提交成功");
        });

        // ---- shipping addresses (did = address id) ----
        s.on("/address/for-all", r -> StubServer.ok(s.filter("e_addresses", "user_id", r.get("user_id"))));
        s.on("/address/create", r -> {
            if (s.find("users", "id", r.get("user_id")) == null) return StubServer.fail("用户不存在");
            String bad = checkAddress(r);
            if (bad != null) return StubServer.fail(bad);
            JsonObject a = new JsonObject();
            String id = s.nextId("e_addresses", "did");
            a.addProperty("did", id);
            a.addProperty("user_id", r.get("user_id"));
            fillAddress(a, r);
            // the first address of a user becomes the default one
            a.addProperty("selected", s.filter("e_addresses", "user_id", r.get("user_id")).size() == 0 ? "1" : "0");
            s.table("e_addresses").add(a);
            return StubServer.ok(id);
        });
        s.on("/address/for-update", r -> {
            JsonObject a = s.find("e_addresses", "did", r.get("did"));
            if (a == null || !str(a, "user_id").equals(r.get("user_id"))) return StubServer.fail("地址不存在");
            String bad = checkAddress(r);
            if (bad != null) return StubServer.fail(bad);
            fillAddress(a, r);
            return StubServer.ok("修改成功");
        });
        s.on("/address/for-delete", r -> {
            JsonArray all = s.table("e_addresses");
            for (Iterator<JsonElement> it = all.iterator(); it.hasNext(); ) {
                JsonObject a = it.next().getAsJsonObject();
                if (str(a, "did").equals(r.get("did")) && str(a, "user_id").equals(r.get("user_id"))) {
                    it.remove();
                    JsonArray left = s.filter("e_addresses", "user_id", r.get("user_id"));
                    if (str(a, "selected").equals("1") && left.size() > 0) {
                        left.get(0).getAsJsonObject().addProperty("selected", "1");
                    }
                    return StubServer.ok("删除成功");
                }
            }
            return StubServer.fail("地址不存在");
        });

        // ---- unread message count (badge) ----
        s.on("/message/for-counts", r -> {
            int count = 0;
            if (r.has("user_id")) {
                for (JsonElement e : s.table("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (str(m, "user_id").equals(r.get("user_id")) && str(m, "is_read").equals("0")) count++;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("count", String.valueOf(count));
            return StubServer.ok(info);
        });

        // ---- my collections ----
        s.on("/collection/for-diary", r -> collections(s, r, "1"));
        s.on("/collection/for-live", r -> collections(s, r, "8"));
        s.on("/collection/for-card", r -> collections(s, r, "2"));
    }

    // The user's collected rows of one kind (CommunityArea's "collections": passivity_type "1" diary entry, "8" live, "2" topic),
    // newest first, in the row shapes of CommunityArea's own lists; 10 a page (no "page" = first, "1" = second, as CommunityArea's lists).
    private static Object collections(StubServer s, StubServer.Req r, String kind) {
        JsonArray out = new JsonArray();
        String uid = r.get("user_id");
        if (!uid.isEmpty()) {
            JsonArray mine = s.filter("collections", "user_id", uid);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject c = mine.get(i).getAsJsonObject();
                if (!str(c, "passivity_type").equals(kind)) continue;
                String id = str(c, "passivity_id");
                if (kind.equals("1")) {
                    JsonObject e = CommunityArea.entry(s, id);
                    if (e != null) out.add(CommunityArea.entryRow(s, e, uid));
                } else if (kind.equals("2")) {
                    JsonObject t = s.find("topics", "cid", id);
                    if (t != null) out.add(CommunityArea.topicRow(s, t, uid));
                } else {
                    JsonObject l = s.find("lives", "jid", id);
                    if (l != null) out.add(liveNote(s, l, uid));
                }
            }
        }
        return StubServer.page(out, r.getInt("page", 0) + 1, 10);
    }

    // A live as a NoteBean row (the collection tab shows lives with the diary list's adapter).
    private static JsonObject liveNote(StubServer s, JsonObject l, String uid) {
        JsonObject o = CommunityArea.liveRow(s, l, uid);
        boolean after = !str(l, "afterVideo").isEmpty();
        o.addProperty("cid", str(l, "jid"));
        o.addProperty("video", after ? str(l, "afterVideo") : str(l, "beforeVideo"));
        o.addProperty("videoImage", after ? str(l, "afterVideoImage") : str(l, "beforeVideoImage"));
        o.add("beforeImage", l.has("beforeImage") ? l.get("beforeImage") : new JsonArray());
        o.add("afterImage", l.has("afterImage") ? l.get("afterImage") : new JsonArray());
        return o;
    }

    private static String checkAddress(StubServer.Req r) {
        if (!r.get("phone").matches("^1[3578][0-9]{9}$")) return "手机号码格式不正确";
        if (!r.has("name")) return "姓名不能为空";
        if (!r.has("detail")) return "地址不能为空";
        if (!r.has("city") || r.get("city").equals("请选择收货地址")) return "请选择收货地址";
        return null;
    }

    private static void fillAddress(JsonObject a, StubServer.Req r) {
        a.addProperty("name", r.get("name"));
        a.addProperty("phone", r.get("phone"));
        a.addProperty("city", r.get("city"));
        a.addProperty("detail", r.get("detail"));
        a.addProperty("address", r.get("city") + r.get("detail"));
    }

    private static Object login(JsonObject u, StubServer.Req r) {
        u.addProperty("registerId", r.get("registerId"));
        u.addProperty("status", "1");
        return StubServer.ok(str(u, "id"));
    }

    private static Object sms(StubServer s, String phone, String code, String kind) {
        if (!phone.matches("^1[3578][0-9]{9}$")) return StubServer.fail("手机号码不正确");
        if (code.isEmpty()) return StubServer.fail("验证码为空");
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("code", code);
        o.addProperty("kind", kind);
        s.table("e_sms").add(o);
        return StubServer.ok("发送成功");
    }

    // True (and the code used up) when a code of this kind was sent to the phone.
    private static boolean takeSms(StubServer s, String phone, String kind) {
        for (Iterator<JsonElement> it = s.table("e_sms").iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (str(o, "phone").equals(phone) && str(o, "kind").equals(kind)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
