/* Stand-in server endpoints (see StubServer): doctors, hospitals, beauty salons, products,
 * the encyclopedia, doctor comments and paid lives. Tables: doctors, hospitals, salons, products (shared)
 * and d_* (this area's own). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static stub.StubServer.now;
import static stub.StubServer.page;
import static stub.StubServer.rows;

final class ClinicArea {
    private ClinicArea() {
    }

    static final String ALL_AREAS = "全部地区";

    static void register(StubServer s) {
        // ---- doctors ----
        s.on("/doctor/for-all", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject d : sorted(s.table("doctors"), r.get("sort"))) {
                if (!inCity(d, r.get("city")) || !str(d, "name").contains(r.get("search"))) continue;
                if (r.has("sex") && !str(d, "sex").equals(r.get("sex"))) continue;
                rows.add(doctorRow(d));
            }
            return page(rows, r);
        });
        s.on("/doctor/for-view", r -> {
            JsonObject d = s.find("doctors", "did", r.get("did"));
            if (d == null) return StubServer.fail("医生不存在");
            JsonObject o = doctorRow(d);
            o.remove("did");
            o.addProperty("number", str(d, "number"));
            o.addProperty("is_follow", follows(s, r.get("user_id"), r.get("type"), str(d, "did"), "2"));
            return StubServer.ok(o);
        });
        s.on("/doctor/for-detail", r -> {
            JsonObject d = s.find("doctors", "did", r.get("did"));
            if (d == null) return StubServer.fail("医生不存在");
            JsonObject o = pick(d, "name", "work", "level", "product", "info", "idea", "image");
            o.add("anli", d.get("cases"));
            return StubServer.ok(o);
        });
        s.on("/doctor/for-special", r -> {
            JsonObject d = s.find("doctors", "did", r.get("did"));
            if (d == null) return StubServer.fail("医生不存在");
            JsonObject o = pick(d, "name", "work", "hospital", "info", "special", "phone");
            o.add("image", d.get("banner"));
            return StubServer.ok(o);
        });

        // ---- comments on a doctor ----
        s.on("/doctor/for-comments", r -> {
            JsonArray rows = new JsonArray();
            List<JsonObject> all = rows(s.filter("d_doctor_comments", "did", r.get("did")));
            for (int i = all.size() - 1; i >= 0; i--) rows.add(commentRow(s, all.get(i), r.get("user_id")));
            return page(rows, r);
        });
        s.on("/doctor/for-comment", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            if (!r.has("message")) return StubServer.fail("请填写评论");
            if (s.find("doctors", "did", r.get("did")) == null) return StubServer.fail("医生不存在");
            String parent = r.get("parent");
            String pid = nextCommentId(s);
            if (parent.isEmpty() || parent.equals("0")) {
                JsonObject c = new JsonObject();
                c.addProperty("pid", pid);
                c.addProperty("did", r.get("did"));
                c.addProperty("user_id", r.get("user_id"));
                c.addProperty("type", r.get("type"));
                c.addProperty("time", now());
                c.addProperty("msgContent", r.get("message"));
                c.addProperty("liker", "0");
                c.add("likers", new JsonArray());
                c.add("items", new JsonArray());
                s.table("d_doctor_comments").add(c);
            } else {
                JsonObject top = s.find("d_doctor_comments", "pid", parent);
                if (top == null || !str(top, "did").equals(r.get("did"))) return StubServer.fail("评论不存在");
                JsonObject item = new JsonObject();
                item.addProperty("pid", pid);
                item.addProperty("firstUserId", r.get("user_id"));
                item.addProperty("firstUserName", userName(s, r.get("user_id"), r.get("type")));
                item.addProperty("secondUserId", r.get("to_user_id"));
                item.addProperty("secondUserName", userName(s, r.get("to_user_id"), r.get("to_type")));
                item.addProperty("type", r.get("type"));
                item.addProperty("to_type", r.get("to_type"));
                item.addProperty("parent", parent);
                item.addProperty("commentString", r.get("message"));
                top.getAsJsonArray("items").add(item);
            }
            return StubServer.ok("评论成功");
        });
        s.on("/doctor/for-comment-like", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            JsonObject c = s.find("d_doctor_comments", "pid", r.get("pid"));
            if (c == null) return StubServer.fail("评论不存在");
            JsonArray likers = c.getAsJsonArray("likers");
            String who = r.get("user_id");
            int n = Integer.parseInt(str(c, "liker"));
            if (remove(likers, who)) {
                c.addProperty("liker", String.valueOf(n - 1));
                return StubServer.ok("取消成功");
            }
            likers.add(who);
            c.addProperty("liker", String.valueOf(n + 1));
            return StubServer.ok("点赞成功");
        });

        // ---- hospitals ----
        s.on("/hospital/for-all", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject h : sorted(s.table("hospitals"), r.get("sort"))) {
                if (!inCity(h, r.get("city")) || !str(h, "name").contains(r.get("search"))) continue;
                if (r.getInt("style", 0) > 0 && !str(h, "style").equals(r.get("style"))) continue;
                JsonObject o = pick(h, "hid", "photo", "name", "address", "type", "yuyue", "anli", "fensi");
                o.addProperty("style", str(h, "style_name"));
                rows.add(o);
            }
            return page(rows, r);
        });
        s.on("/hospital/for-view", r -> {
            JsonObject h = s.find("hospitals", "hid", r.get("hid"));
            if (h == null) return StubServer.fail("医院不存在");
            JsonObject o = pick(h, "photo", "type", "name", "yuyue", "fensi", "anli", "address");
            o.addProperty("is_follow", follows(s, r.get("user_id"), r.get("type"), str(h, "hid"), "4"));
            return StubServer.ok(o);
        });
        s.on("/hospital/for-doctors", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.filter("doctors", "hid", r.get("hid"))) rows.add(doctorRow(e.getAsJsonObject()));
            return page(rows, r);
        });
        s.on("/hospital/for-detail", r -> {
            JsonObject h = s.find("hospitals", "hid", r.get("hid"));
            if (h == null) return StubServer.fail("医院不存在");
            JsonObject o = pick(h, "name", "info", "image", "pic");
            o.addProperty("style", str(h, "style_name"));
            JsonArray docs = new JsonArray();
            for (JsonElement e : s.filter("doctors", "hid", str(h, "hid"))) docs.add(pick(e.getAsJsonObject(), "did", "photo", "name"));
            o.add("doctors", docs);
            return StubServer.ok(o);
        });

        // ---- beauty salons ----
        s.on("/cosmetology/for-all", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject c : sorted(s.table("salons"), r.get("sort"))) {
                if (!inCity(c, r.get("city")) || !str(c, "name").contains(r.get("search"))) continue;
                if (r.getInt("style", 0) > 0 && !str(c, "style").equals(r.get("style"))) continue;
                rows.add(pick(c, "cid", "photo", "name", "address", "auth", "click", "fensi"));
            }
            return page(rows, r);
        });
        s.on("/cosmetology/for-view", r -> {
            JsonObject c = s.find("salons", "cid", r.get("cid"));
            if (c == null) return StubServer.fail("美容院不存在");
            JsonObject o = pick(c, "auth", "name", "address", "fensi", "description1", "photo", "pic");
            o.addProperty("is_follow", follows(s, r.get("user_id"), r.get("type"), str(c, "cid"), "3"));
            return StubServer.ok(o);
        });

        // ---- products ----
        s.on("/banner/for-product", r -> StubServer.ok(banners(s, "product")));
        s.on("/product/for-all", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.table("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!inCity(p, r.get("city"))) continue;
                if (r.has("classify") && !str(p, "classify").equals(r.get("classify"))) continue;
                if (r.getInt("name", 0) > 0 && !(r.get("classify").equals("2") && r.get("name").equals("1"))
                        && !str(p, "project").equals(r.get("name"))) continue;
                rows.add(productRow(p));
            }
            return page(rows, r);
        });
        s.on("/product/recommend", r -> {
            JsonObject self = s.find("products", "pid", r.get("pid"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.table("products")) {
                JsonObject p = e.getAsJsonObject();
                boolean mine;
                if (r.has("did")) mine = str(p, "did").equals(r.get("did"));
                else if (r.has("hid")) mine = str(p, "hid").equals(r.get("hid"));
                else if (r.has("cid")) mine = str(p, "cid").equals(r.get("cid"));
                else if (self != null) mine = p != self && str(p, "classify").equals(str(self, "classify"));
                else mine = false;
                if (mine) rows.add(productRow(p));
            }
            return page(rows, r);
        });
        s.on("/product/for-view", r -> {
            JsonObject p = s.find("products", "pid", r.get("pid"));
            if (p == null) return StubServer.fail("商品不存在");
            p.addProperty("click", String.valueOf(Integer.parseInt(str(p, "click")) + 1));
            JsonObject o = pick(p, "name", "current_price", "cost_price", "click", "pay", "city", "content", "banner", "image");
            JsonObject user = new JsonObject();
            JsonObject d = s.find("doctors", "did", str(p, "did"));
            JsonObject h = s.find("hospitals", "hid", str(p, "hid"));
            JsonObject c = s.find("salons", "cid", str(p, "cid"));
            user.addProperty("name", d != null ? str(d, "name") : c != null ? str(c, "name") : h != null ? str(h, "name") : "");
            user.addProperty("level", d != null ? str(d, "level") : "");
            user.addProperty("hospital", d != null ? str(d, "hospital") : h != null ? str(h, "name") : "");
            user.addProperty("photo", d != null ? str(d, "photo") : c != null ? str(c, "photo") : h != null ? str(h, "photo") : "");
            user.addProperty("phone", d != null ? str(d, "phone") : "");
            user.addProperty("address", h != null ? str(h, "address") : c != null ? str(c, "address") : "");
            o.add("user", user);
            return StubServer.ok(o);
        });
        s.on("/cart/create", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            JsonObject p = s.find("products", "pid", r.get("pid"));
            if (p == null) return StubServer.fail("商品不存在");
            int number = Math.max(1, r.getInt("number", 1));
            for (JsonElement e : s.table("cart")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "user_id").equals(r.get("user_id")) && str(c, "pid").equals(r.get("pid"))) {
                    c.addProperty("number", String.valueOf(Integer.parseInt(str(c, "number")) + number));
                    return StubServer.ok("加入成功");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId("cart", "id"));
            c.addProperty("user_id", r.get("user_id"));
            c.addProperty("pid", r.get("pid"));
            c.addProperty("number", String.valueOf(number));
            s.table("cart").add(c);
            return StubServer.ok("加入成功");
        });

        // ---- encyclopedia ----
        s.on("/encyclopedia/for-all", r -> StubServer.ok(s.table("d_encyclopedia")));
        s.on("/encyclopedia/for-view", r -> {
            JsonObject e = s.find("d_encyclopedia_entries", "eid", r.get("eid"));
            if (e == null) return StubServer.fail("词条不存在");
            return StubServer.ok(pick(e, "info", "crowd", "narcosisMethod", "cureMethod", "cureTime", "effect", "recoveryWeek",
                    "price", "meritsAndFaults", "noticeBefore", "noticeAfter", "image"));
        });
        s.on("/encyclopedia/for-case", r -> {
            JsonObject e = s.find("d_encyclopedia_entries", "eid", r.get("eid"));
            if (e == null) return StubServer.fail("词条不存在");
            JsonArray rows = new JsonArray();
            for (JsonElement x : s.table("diaries")) {
                JsonObject diary = x.getAsJsonObject();
                if (str(diary, "title").contains(str(e, "keyword"))) rows.add(CommunityArea.diaryRow(s, diary, r.get("user_id")));
            }
            return page(rows, r);
        });

        // ---- lives ----
        s.on("/banner/for-live", r -> StubServer.ok(banners(s, "live")));
        s.on("/banner/for-live-ad", r -> StubServer.ok(pickAll(s.table("d_paid_lives"), "videoImg", "lid")));
        s.on("/hot/for-live-view", r -> {
            JsonObject l = s.find("d_paid_lives", "lid", r.get("lid"));
            if (l == null) return StubServer.fail("直播不存在");
            JsonObject o = pick(l, "videoPath", "time", "title", "info", "totalPrice", "infoImg");
            JsonObject d = s.find("doctors", "did", str(l, "did"));
            o.addProperty("photo", d == null ? "" : str(d, "photo"));
            o.addProperty("name", d == null ? "" : str(d, "name"));
            o.addProperty("work", d == null ? "" : str(d, "level"));
            o.addProperty("hospital", d == null ? "" : str(d, "hospital"));
            o.addProperty("isPay", paid(s, r.get("user_id"), str(l, "lid")) ? "1" : "0");
            return StubServer.ok(o);
        });
        s.on("/hot/create-order", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            JsonObject l = s.find("d_paid_lives", "lid", r.get("lid"));
            if (l == null) return StubServer.fail("直播不存在");
            if (!r.get("pay_way").equals("1") && !r.get("pay_way").equals("2")) return StubServer.fail("支付方式错误");
            if (paid(s, r.get("user_id"), r.get("lid"))) return StubServer.fail("已支付");
            JsonObject o = new JsonObject();
            String id = s.nextId("d_live_orders", "id");
            o.addProperty("id", id);
            o.addProperty("user_id", r.get("user_id"));
            o.addProperty("lid", r.get("lid"));
            o.addProperty("pay_way", r.get("pay_way"));
            o.addProperty("out_trade_no", "LIVE" + (100000 + Integer.parseInt(id)));
            o.addProperty("tn", "TN" + (100000 + Integer.parseInt(id)));
            o.addProperty("total_fee", str(l, "totalPrice"));
            o.addProperty("body", str(l, "title"));
            o.addProperty("paid", "0");
            s.table("d_live_orders").add(o);
            return StubServer.ok(pick(o, "tn", "out_trade_no", "total_fee", "body"));
        });
        // The payment provider's notice that an order was paid (never sent by the app itself).
        s.on("/wechat/live-notify", r -> {
            JsonObject o = s.find("d_live_orders", "out_trade_no", r.get("out_trade_no"));
            if (o == null) return StubServer.fail("订单不存在");
            if (!r.get("result_code").equals("SUCCESS")) return StubServer.fail("支付失败");
            o.addProperty("paid", "1");
            return StubServer.ok("SUCCESS");
        });
    }

    // ---- rows in the shapes the app's beans read ----

    static JsonObject doctorRow(JsonObject d) {
        return pick(d, "did", "photo", "level", "hospital", "name", "yuyue", "anli", "fensi", "auth");
    }

    static JsonObject productRow(JsonObject p) {
        return pick(p, "pid", "logo", "name", "current_price", "cost_price", "click", "pay");
    }

    static JsonObject commentRow(StubServer s, JsonObject c, String viewer) {
        JsonObject o = pick(c, "pid", "user_id", "type", "time", "msgContent", "liker");
        o.addProperty("name", userName(s, str(c, "user_id"), str(c, "type")));
        o.addProperty("iconName", userPhoto(s, str(c, "user_id"), str(c, "type")));
        boolean liked = false;
        for (JsonElement e : c.getAsJsonArray("likers")) liked |= e.getAsString().equals(viewer);
        o.addProperty("is_liker", liked ? "1" : "0");
        o.add("commentItemsArray", c.get("items").deepCopy());
        return o;
    }

    static JsonArray banners(StubServer s, String kind) {
        return pickAll(s.filter("d_banners", "kind", kind), "imageUrl", "pageId", "boyId");
    }

    // ---- helpers ----

    /** No city, "全部地区" or a match of the row's city (without "市") or of a district in its address. */
    static boolean inCity(JsonObject row, String city) {
        if (city.isEmpty() || city.equals(ALL_AREAS)) return true;
        String q = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        return str(row, "city").replace("市", "").equals(q) || str(row, "address").contains(q);
    }

    /** Rows in table order, or by the given numeric field (yuyue, anli, fensi, click) largest first. */
    static List<JsonObject> sorted(JsonArray table, String field) {
        List<JsonObject> out = rows(table);
        if (!field.isEmpty()) out.sort((a, b) -> Integer.compare(num(b, field), num(a, field)));
        return out;
    }

    static String follows(StubServer s, String uid, String type, String to, String toType) {
        if (uid.isEmpty()) return "0";
        return CommunityArea.isFollow(s, uid, type.isEmpty() ? "2" : type, to, toType);
    }

    static boolean paid(StubServer s, String uid, String lid) {
        for (JsonElement e : s.table("d_live_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(uid) && str(o, "lid").equals(lid) && str(o, "paid").equals("1")) return true;
        }
        return false;
    }

    static String userName(StubServer s, String id, String type) {
        JsonObject u = s.find("users", "id", id);
        if (u != null) return str(u, "name");
        JsonObject d = "2".equals(type) ? s.find("doctors", "did", id) : null;
        return d == null ? "" : str(d, "name");
    }

    static String userPhoto(StubServer s, String id, String type) {
        JsonObject u = s.find("users", "id", id);
        if (u != null) return str(u, "photo");
        JsonObject d = "2".equals(type) ? s.find("doctors", "did", id) : null;
        return d == null ? "" : str(d, "photo");
    }

    /** Comment and reply ids share one sequence. */
    static String nextCommentId(StubServer s) {
        int max = 0;
        for (JsonElement e : s.table("d_doctor_comments")) {
            JsonObject c = e.getAsJsonObject();
            max = Math.max(max, num(c, "pid"));
            for (JsonElement i : c.getAsJsonArray("items")) max = Math.max(max, num(i.getAsJsonObject(), "pid"));
        }
        return String.valueOf(max + 1);
    }

    static boolean remove(JsonArray a, String v) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAsString().equals(v)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, row.has(k) ? row.get(k).deepCopy() : new JsonPrimitive(""));
        return o;
    }

    static JsonArray pickAll(JsonArray rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        try {
            return Integer.parseInt(str(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
