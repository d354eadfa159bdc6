/* Stand-in server endpoints (see StubServer): home, feeds, messages, my posts, points exchange,
 * user pages, follows, search and diary writing. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static stub.StubServer.now;
import static stub.StubServer.page;

final class HomeArea {
    private HomeArea() {
    }

    static void register(StubServer s) {
        // ---- home ----
        s.on("/banner/for-index", r -> StubServer.ok(pick(s.table("c_banners"), "pageId", "boyId", "imageUrl")));
        s.on("/tag/for-tags", r -> StubServer.ok(pick(s.table("c_tags"), "name")));
        s.on("/doctor/for-index", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("doctors")) {
                if (out.size() == 3) break;
                out.add(pick(e.getAsJsonObject(), "did", "name", "level", "product", "photo"));
            }
            return StubServer.ok(out);
        });
        s.on("/common/active", r -> {
            if (!r.has("deviceId")) return StubServer.fail("deviceId为空");
            JsonObject row = null;
            for (JsonElement e : s.table("c_devices"))
                if (str(e.getAsJsonObject(), "deviceId").equals(r.get("deviceId"))) row = e.getAsJsonObject();
            if (row == null) {
                row = new JsonObject();
                s.table("c_devices").add(row);
            }
            for (String k : new String[]{"deviceId", "type", "administrativeArea", "locality", "subLocality"})
                row.addProperty(k, r.get(k));
            return StubServer.ok("");
        });

        // ---- messages ----
        s.on("/message/for-all", r -> {
            JsonArray mine = new JsonArray();
            JsonArray all = s.table("messages");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (str(m, "user_id").equals(r.get("user_id"))) mine.add(pick(m, "mid", "message", "is_read", "superId", "type"));
            }
            JsonObject o = StubServer.page(mine, r.getInt("page", 0) + 1, 10);
            // The message list waits for this wording at its end (MessageFragment).
            if (o.getAsJsonObject("data").getAsJsonArray("info").size() == 0)
                o.getAsJsonObject("data").addProperty("message", "没有数据了");
            return o;
        });
        s.on("/message/for-read", r -> {
            JsonObject m = s.find("messages", "mid", r.get("mid"));
            if (m == null) return StubServer.fail("消息不存在");
            m.addProperty("is_read", "1");
            return StubServer.ok("");
        });
        s.on("/message/for-read-all", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            for (JsonElement e : s.filter("messages", "user_id", r.get("user_id"))) e.getAsJsonObject().addProperty("is_read", "1");
            return StubServer.ok("");
        });
        s.on("/message/delete-one", r -> {
            JsonArray all = s.table("messages");
            for (int i = 0; i < all.size(); i++)
                if (str(all.get(i).getAsJsonObject(), "mid").equals(r.get("mid"))) {
                    all.remove(i);
                    return StubServer.ok("删除成功");
                }
            return StubServer.fail("消息不存在");
        });

        // ---- search ----
        s.on("/tag/search", r -> {
            String q = r.get("name");
            JsonObject info = new JsonObject();
            info.add("product", pick(match(s.table("products"), q), "pid", "logo", "name", "current_price", "cost_price", "click", "pay"));
            JsonArray docs = new JsonArray();
            for (JsonElement e : match(s.table("doctors"), q)) {
                JsonObject d = pick(e.getAsJsonObject(), "did", "photo", "level", "hospital", "name", "yuyue", "anli", "fensi");
                JsonElement auth = e.getAsJsonObject().get("auth");
                d.add("auth", auth != null && auth.isJsonArray() ? auth : new JsonArray());
                docs.add(d);
            }
            info.add("doctor", docs);
            info.add("cosmetology", pick(match(s.table("salons"), q), "cid", "photo", "name", "address", "click", "fensi"));
            JsonArray ency = new JsonArray();
            collectEncyclopedia(s.db.get("d_encyclopedia"), q, ency);
            info.add("encyclopedia", ency);
            return StubServer.ok(info);
        });

        // ---- diary writing: pick a doctor / a hospital ----
        s.on("/diary/for-doctor", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.filter("doctors", "hid", r.get("hid")))
                out.add(pick(e.getAsJsonObject(), "name", "did", "hospital", "photo"));
            return StubServer.ok(out);
        });
        s.on("/diary/for-hospital", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("hospitals")) {
                JsonObject h = pick(e.getAsJsonObject(), "name", "hid", "address");
                h.addProperty("pic", str(e.getAsJsonObject(), "photo"));
                out.add(h);
            }
            return StubServer.ok(out);
        });

        // ---- diary feeds (CommunityArea's diaries / diary_entries / lives, rows built by CommunityArea's helpers) ----
        s.on("/tag/for-diary", r -> diaryFeed(s, r));
        s.on("/user/home-page-diary", r -> diaryFeed(s, r));
        s.on("/tag/for-look-diary", r -> {
            JsonArray out = new JsonArray();
            String city = r.get("city"), search = r.get("search"), filter = r.get("filter");
            for (JsonObject d : newest(s.table("diaries"), "time")) {
                if (!search.isEmpty() && !str(d, "typeId").equals(search)) continue;
                if (!city.isEmpty() && !city.equals("全部地区") && !str(d, "city").contains(city) && !city.contains(str(d, "city"))) continue;
                boolean video = !str(d, "after_video_url").isEmpty() || !str(d, "before_video_url").isEmpty();
                if (filter.equals("1") && !video || filter.equals("2") && video) continue;
                out.add(CommunityArea.diaryRow(s, d, r.get("user_id")));
            }
            return page(out, r);
        });
        s.on("/diary/for-all", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : newest(s.table("diary_entries"), "time")) out.add(CommunityArea.entryRow(s, e, r.get("user_id")));
            return page(out, r);
        });
        s.on("/diary/for-my-diary", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            JsonArray out = new JsonArray();
            for (JsonObject e : newest(s.table("diary_entries"), "time")) {
                JsonObject d = s.find("diaries", "jid", str(e, "jid"));
                if (d != null && str(d, "uid").equals(r.get("user_id")) && str(d, "type").equals("2"))
                    out.add(CommunityArea.entryRow(s, e, r.get("user_id")));
            }
            return page(out, r);
        });
        // The video feed: diary entries that have a video, as /diary/for-all rows (liked and collected as diaries).
        s.on("/hot/for-live", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : newest(s.table("diary_entries"), "time")) {
                JsonObject row = CommunityArea.entryRow(s, e, r.get("user_id"));
                if (!str(row, "video").isEmpty()) out.add(row);
            }
            return page(out, r);
        });
        s.on("/diary/create", r -> createDiary(s, r));

        // ---- posts (CommunityArea's topics and comments) ----
        s.on("/user/home-page-card", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : newest(s.table("topics"), "time"))
                if (str(t, "uid").equals(r.get("uid"))) out.add(CommunityArea.topicRow(s, t, r.get("user_id")));
            return page(out, r);
        });
        s.on("/card/for-my-card", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            JsonArray out = new JsonArray();
            for (JsonObject t : newest(s.table("topics"), "time"))
                if (str(t, "uid").equals(r.get("user_id")) && str(t, "type").equals(viewerType(r)))
                    out.add(CommunityArea.topicRow(s, t, r.get("user_id")));
            return page(out, r);
        });
        s.on("/card/card-delete", r -> {
            JsonArray all = s.table("topics");
            for (int i = 0; i < all.size(); i++) {
                JsonObject t = all.get(i).getAsJsonObject();
                if (!str(t, "cid").equals(r.get("cid"))) continue;
                if (!str(t, "uid").equals(r.get("user_id")) || !str(t, "type").equals(viewerType(r)))
                    return StubServer.fail("只能删除自己的帖子");
                all.remove(i);
                JsonArray cs = s.table("comments");
                for (int j = cs.size() - 1; j >= 0; j--) {
                    JsonObject c = cs.get(j).getAsJsonObject();
                    if (str(c, "target").equals("card") && str(c, "target_id").equals(r.get("cid"))) cs.remove(j);
                }
                return StubServer.ok("删除成功");
            }
            return StubServer.fail("帖子不存在");
        });
        s.on("/card/for-view", r -> {
            JsonObject t = s.find("topics", "cid", r.get("cid"));
            if (t == null) return StubServer.fail("帖子不存在");
            t.addProperty("click", String.valueOf(num(t, "click") + 1));
            JsonObject o = CommunityArea.topicRow(s, t, r.get("user_id"));
            o.addProperty("content", str(t, "content").isEmpty() ? str(t, "title") : str(t, "title") + "\n" + str(t, "content"));
            return StubServer.ok(o);
        });
        s.on("/card/for-comments", r -> page(comments(s, r, "card", r.get("cid")), r));
        s.on("/hot/for-comments", r -> page(comments(s, r, "card", r.get("cid")), r));
        s.on("/card/for-comment", r -> comment(s, r));
        s.on("/card/for-comment-like", r -> likeComment(s, r));

        // ---- user pages and follows (CommunityArea's follows) ----
        s.on("/user/home-page-head", r -> {
            JsonObject u = account(s, r.get("uid"));
            if (u == null) return StubServer.fail("用户不存在");
            JsonObject info = new JsonObject();
            JsonObject who = CommunityArea.user(s, r.get("uid"), str(u, "type"));
            info.addProperty("uid", r.get("uid"));
            info.addProperty("name", str(who, "name"));
            info.addProperty("photo", str(who, "photo"));
            info.addProperty("isFollow", CommunityArea.isFollow(s, r.get("user_id"), viewerType(r), r.get("uid"), str(u, "type")));
            return StubServer.ok(info);
        });
        s.on("/user/for-follow", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            return StubServer.ok(follows(s, r.get("user_id"), viewerType(r)));
        });
        s.on("/user/for-fan", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            return StubServer.ok(fans(s, r.get("user_id"), viewerType(r)));
        });
        s.on("/user/home-page-follow", r -> {
            JsonObject u = account(s, r.get("uid"));
            if (u == null) return StubServer.fail("用户不存在");
            return StubServer.ok(follows(s, r.get("uid"), str(u, "type")));
        });
        s.on("/user/home-page-fan", r -> {
            JsonObject u = account(s, r.get("uid"));
            if (u == null) return StubServer.fail("用户不存在");
            return StubServer.ok(fans(s, r.get("uid"), str(u, "type")));
        });
        s.on("/cosmetology/bind", r -> {
            String to = r.get("bind_user"), toType = r.get("bind_type"), from = r.get("user_id");
            if (from.isEmpty()) return StubServer.fail("请先登录");
            JsonObject target = toType.equals("3") ? s.find("salons", "cid", to) : toType.equals("4") ? s.find("hospitals", "hid", to)
                    : toType.equals("2") ? s.find("doctors", "did", to) : account(s, to);
            if (target == null) return StubServer.fail("二维码无效");
            if (CommunityArea.isFollow(s, from, "2", to, toType).equals("1")) return StubServer.ok("已关注");
            JsonObject f = new JsonObject();
            f.addProperty("from_user_id", from);
            f.addProperty("from_type", "2");
            f.addProperty("to_user_id", to);
            f.addProperty("to_type", toType);
            s.table("follows").add(f);
            target.addProperty("fensi", String.valueOf(num(target, "fensi") + 1));
            for (JsonElement e : s.filter("users", "id", from)) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "type").equals("2")) u.addProperty("guanzhu", String.valueOf(num(u, "guanzhu") + 1));
            }
            return StubServer.ok("关注成功");
        });

        // ---- diary writing: pick a finished demand / order (WorkbenchArea's demand_orders and orders) ----
        s.on("/diary/finish-demand", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.filter("demand_orders", "did", r.get("user_id"))) {
                JsonObject bid = e.getAsJsonObject();
                if (!str(bid, "status").equals("2") && !str(bid, "status").equals("3")) continue;
                JsonObject demand = s.find("demands", "xid", str(bid, "xid"));
                JsonObject doc = s.find("doctors", "did", str(bid, "did"));
                if (demand == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("xid", str(demand, "xid"));
                o.addProperty("name", str(demand, "part"));
                o.addProperty("title", str(demand, "part_desc"));
                o.addProperty("pic", str(demand, "pic"));
                o.addProperty("hospitalId", str(doc, "hid"));
                o.addProperty("hospitalName", str(doc, "hospital"));
                o.addProperty("doctorId", str(bid, "did"));
                o.addProperty("doctorName", str(doc, "name"));
                o.addProperty("keyId", str(bid, "demandOrderId"));
                out.add(o);
            }
            return page(out, r);
        });
        s.on("/diary/finish-order", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("orders")) {
                for (JsonElement le : e.getAsJsonObject().getAsJsonArray("products")) {
                    JsonObject line = le.getAsJsonObject();
                    if (!str(line, "did").equals(r.get("user_id"))) continue;
                    if (!str(line, "status").equals("2") && !str(line, "status").equals("4")) continue;
                    JsonObject pro = s.find("products", "pid", str(line, "pid"));
                    JsonObject doc = s.find("doctors", "did", str(line, "did"));
                    JsonObject hos = s.find("hospitals", "hid", str(pro, "hid"));
                    JsonObject salon = s.find("salons", "cid", str(pro, "cid"));
                    JsonObject o = new JsonObject();
                    o.addProperty("sid", str(line, "sid"));
                    o.addProperty("name", str(line, "name"));
                    o.addProperty("total", str(line, "price"));
                    o.addProperty("logo", str(line, "logo"));
                    o.addProperty("hospitalId", str(pro, "hid"));
                    o.addProperty("hospitalName", str(hos, "name"));
                    o.addProperty("doctorId", str(line, "did"));
                    o.addProperty("doctorName", str(doc, "name"));
                    o.addProperty("cosmetologyId", str(pro, "cid"));
                    o.addProperty("cosmetologyName", str(salon, "name"));
                    o.addProperty("keyId", str(line, "pid"));
                    o.addProperty("projectType", str(pro, "classify").equals("1") ? "0" : "1");
                    out.add(o);
                }
            }
            return page(out, r);
        });

        // ---- points exchange (WorkbenchArea's point_goods / point_records, AccountArea's users.score) ----
        s.on("/sign/for-conversion", r -> page(pick(s.table("point_goods"), "jid", "name", "price", "stock", "surplus", "photo"), r));
        s.on("/sign/for-mall-buy", r -> {
            JsonObject u = null;
            for (JsonElement e : s.filter("users", "id", r.get("user_id")))
                if (str(e.getAsJsonObject(), "type").equals(viewerType(r))) u = e.getAsJsonObject();
            if (u == null) return StubServer.fail("请先登录");
            JsonObject g = s.find("point_goods", "jid", r.get("jid"));
            if (g == null) return StubServer.fail("商品不存在");
            if (r.get("buyer_name").isEmpty() || r.get("buyer_address").isEmpty()) return StubServer.fail("请选择收货地址");
            int number = Math.max(1, r.getInt("number", 1)), cost = num(g, "price") * number;
            if (num(g, "surplus") < number) return StubServer.fail("库存不足");
            if (num(u, "score") < cost) return StubServer.fail("积分不足");
            u.addProperty("score", String.valueOf(num(u, "score") - cost));
            g.addProperty("surplus", String.valueOf(num(g, "surplus") - number));
            JsonObject rec = new JsonObject();
            rec.addProperty("jfid", s.nextId("point_records", "jfid"));
            rec.addProperty("user_id", r.get("user_id"));
            rec.addProperty("jid", str(g, "jid"));
            rec.addProperty("name", str(g, "name"));
            rec.addProperty("price", String.valueOf(cost));
            rec.addProperty("photo", str(g, "photo"));
            rec.addProperty("status", "1");
            rec.addProperty("type", "2");
            rec.addProperty("sellerNumber", "");
            rec.addProperty("sellerLogistics", "");
            rec.addProperty("buyerAddress", r.get("buyer_address"));
            rec.addProperty("buyerName", r.get("buyer_name"));
            rec.addProperty("buyerPhone", r.get("buyer_phone"));
            rec.addProperty("time", now());
            s.table("point_records").add(rec);
            return StubServer.ok("兑换成功");
        });

        // ---- points rules page (a web page) ----
        s.on("/sign/rule", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("content", str(s.table("c_sign_rules").get(0).getAsJsonObject(), "content"));
            return StubServer.ok(info);
        });
    }

    // ---- feeds, posts, follows ----

    /** The asking account's type: "2" (doctor) unless "1" is given. */
    static String viewerType(StubServer.Req r) {
        return r.get("type").equals("1") ? "1" : "2";
    }

    static int num(JsonObject o, String k) {
        try {
            return Integer.parseInt(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows of a table, newest first by a "yyyy-MM-dd HH:mm" field (ties: later rows first). */
    static java.util.List<JsonObject> newest(JsonArray rows, String field) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i).getAsJsonObject());
        out.sort((a, b) -> str(b, field).compareTo(str(a, field)));
        return out;
    }

    /** AccountArea's users row of an id (an account shown on a user page), or null. */
    static JsonObject account(StubServer s, String uid) {
        return s.find("users", "id", uid);
    }

    /** Diaries of a home tag (name: in the title or the project type's name) or of one author (uid). */
    static Object diaryFeed(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        String name = r.get("name");
        for (JsonObject d : newest(s.table("diaries"), "time")) {
            if (r.has("uid")) {
                if (!str(d, "uid").equals(r.get("uid"))) continue;
            } else {
                JsonObject type = s.find("a_project_types", "type_id", str(d, "typeId"));
                if (!str(d, "title").contains(name) && !str(type, "name").equals(name)) continue;
            }
            out.add(CommunityArea.diaryRow(s, d, r.get("user_id")));
        }
        return page(out, r);
    }

    /** Diary step 2: a new diary book with its first entry, written by the asking doctor. */
    static Object createDiary(StubServer s, StubServer.Req r) {
        String uid = r.get("user_id");
        if (uid.isEmpty() || s.find("users", "id", uid) == null) return StubServer.fail("请先登录");
        if (r.get("content").trim().isEmpty()) return StubServer.fail("请填写日记内容");
        if (!r.has("oid") || !r.has("hid") || !r.has("did") || !r.has("image[0]")) return StubServer.fail("请填写完整");
        String jid = s.nextId("diaries", "jid"), cid = s.nextId("diary_entries", "cid");
        JsonObject hos = s.find("hospitals", "hid", r.get("hid")), doc = s.find("doctors", "did", r.get("did"));
        JsonObject d = new JsonObject();
        d.addProperty("jid", jid);
        d.addProperty("cid", jid);
        d.addProperty("uid", uid);
        d.addProperty("type", viewerType(r));
        d.addProperty("title", r.get("content").length() > 12 ? r.get("content").substring(0, 12) : r.get("content"));
        d.addProperty("typeId", "");
        d.addProperty("tag", r.get("tag"));
        d.addProperty("city", str(hos, "city"));
        d.addProperty("time", now());
        for (String k : new String[]{"click", "collections", "liker"}) d.addProperty(k, "0");
        d.addProperty("projectType", r.get("pid").isEmpty() ? "1" : r.get("pid"));
        d.addProperty("cosmetologyId", "");
        d.addProperty("cosmetologyName", "");
        d.addProperty("hospitalId", r.get("hid"));
        d.addProperty("hospitalName", str(hos, "name"));
        d.addProperty("doctorId", r.get("did"));
        d.addProperty("doctorName", str(doc, "name"));
        d.addProperty("orderId", r.get("oid"));
        d.addProperty("keyId", r.get("kid"));
        d.addProperty("surgeryDate", r.get("date").trim());
        JsonArray images = new JsonArray();
        for (int i = 0; r.has("image[" + i + "]"); i++) images.add("http://img.example/diary" + jid + "_" + i + ".jpg");
        d.addProperty("before_surgery_image", images.get(0).getAsString());
        d.addProperty("after_surgery_image", images.size() > 1 ? images.get(images.size() - 1).getAsString() : "");
        String video = r.has("video") ? "http://video.example/diary" + jid + ".mp4" : "";
        String videoImage = r.has("video") ? "http://img.example/diary" + jid + "_v.jpg" : "";
        d.addProperty("before_video_url", "");
        d.addProperty("before_video_image", "");
        d.addProperty("after_video_url", video);
        d.addProperty("after_video_image", videoImage);
        s.table("diaries").add(d);
        JsonObject e = new JsonObject();
        e.addProperty("cid", Integer.parseInt(cid) < 1001 ? "1001" : cid);
        e.addProperty("jid", jid);
        e.addProperty("content", r.get("content"));
        e.addProperty("time", now());
        for (String k : new String[]{"click", "collections", "liker", "beforeVideo", "beforeVideoImage"}) e.addProperty(k, k.startsWith("before") ? "" : "0");
        e.addProperty("afterVideo", video);
        e.addProperty("afterVideoImage", videoImage);
        e.add("beforeImage", images);
        e.add("afterImage", new JsonArray());
        s.table("diary_entries").add(e);
        return StubServer.ok(jid);
    }

    /** CommentBean rows of a post: top-level comments newest first, each with its replies oldest first. */
    static JsonArray comments(StubServer s, StubServer.Req r, String target, String id) {
        java.util.List<JsonObject> top = new java.util.ArrayList<>();
        for (JsonElement e : s.table("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "parent").equals("0") && str(c, "target").equals(target) && str(c, "target_id").equals(id)) top.add(0, c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : top) {
            JsonObject who = CommunityArea.user(s, str(c, "user_id"), str(c, "type"));
            JsonObject o = pick(c, "pid", "user_id", "type", "time", "msgContent");
            o.addProperty("name", str(who, "name"));
            o.addProperty("iconName", str(who, "photo"));
            o.addProperty("liker", String.valueOf(num(c, "liker")));
            o.addProperty("is_liker", CommunityArea.isLiked(s, r.get("user_id"), viewerType(r), "comment", str(c, "pid")));
            JsonArray items = new JsonArray();
            for (JsonElement e : s.filter("comments", "parent", str(c, "pid"))) {
                JsonObject rp = e.getAsJsonObject();
                JsonObject i = pick(rp, "pid", "parent", "type", "to_type");
                i.addProperty("firstUserId", str(rp, "user_id"));
                i.addProperty("firstUserName", str(CommunityArea.user(s, str(rp, "user_id"), str(rp, "type")), "name"));
                i.addProperty("secondUserId", str(rp, "to_user_id"));
                i.addProperty("secondUserName", str(CommunityArea.user(s, str(rp, "to_user_id"), str(rp, "to_type")), "name"));
                i.addProperty("commentString", str(rp, "msgContent"));
                items.add(i);
            }
            o.add("commentItemsArray", items);
            out.add(o);
        }
        return out;
    }

    /** A comment on a post (parent "0") or a reply under a top comment. */
    static Object comment(StubServer s, StubServer.Req r) {
        String uid = r.get("user_id");
        if (uid.isEmpty() || s.find("users", "id", uid) == null) return StubServer.fail("请先登录");
        if (r.get("message").trim().isEmpty()) return StubServer.fail("请填写评论");
        String parent = r.has("parent") ? r.get("parent") : "0", cid = r.get("cid");
        if (s.find("topics", "cid", cid) == null) return StubServer.fail("帖子不存在");
        if (!parent.equals("0")) {
            JsonObject p = s.find("comments", "pid", parent);
            if (p == null) return StubServer.fail("评论不存在");
            if (!str(p, "parent").equals("0")) parent = str(p, "parent");
            if (s.find("users", "id", r.get("to_user_id")) == null) return StubServer.fail("回复对象不存在");
        }
        JsonObject c = new JsonObject();
        String pid = s.nextId("comments", "pid");
        c.addProperty("pid", Integer.parseInt(pid) < 5001 ? "5001" : pid);
        c.addProperty("target", "card");
        c.addProperty("target_id", cid);
        c.addProperty("user_id", uid);
        c.addProperty("type", viewerType(r));
        c.addProperty("msgContent", r.get("message"));
        c.addProperty("time", now());
        c.addProperty("liker", "0");
        c.addProperty("parent", parent);
        c.addProperty("to_user_id", parent.equals("0") ? "" : r.get("to_user_id"));
        c.addProperty("to_type", parent.equals("0") ? "" : r.get("to_type"));
        s.table("comments").add(c);
        return StubServer.ok("评论成功");
    }

    /** Likes a comment, or takes the like back (likes row kind "comment"; the comment's liker follows). */
    static Object likeComment(StubServer s, StubServer.Req r) {
        String uid = r.get("user_id"), type = viewerType(r), pid = r.get("pid");
        if (uid.isEmpty()) return StubServer.fail("请先登录");
        JsonObject c = s.find("comments", "pid", pid);
        if (c == null) return StubServer.fail("评论不存在");
        JsonArray likes = s.table("likes");
        for (int i = 0; i < likes.size(); i++) {
            JsonObject l = likes.get(i).getAsJsonObject();
            if (str(l, "user_id").equals(uid) && str(l, "type").equals(type) && str(l, "kind").equals("comment") && str(l, "id").equals(pid)) {
                likes.remove(i);
                c.addProperty("liker", String.valueOf(Math.max(0, num(c, "liker") - 1)));
                return StubServer.ok("取消成功");
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("user_id", uid);
        l.addProperty("type", type);
        l.addProperty("kind", "comment");
        l.addProperty("id", pid);
        likes.add(l);
        c.addProperty("liker", String.valueOf(num(c, "liker") + 1));
        return StubServer.ok("点赞成功");
    }

    /** MyFocusBean info: whom an account follows, by kind (users, doctors, salons, hospitals). */
    static JsonObject follows(StubServer s, String uid, String type) {
        JsonArray user = new JsonArray(), doctor = new JsonArray(), cosmetology = new JsonArray(), hospital = new JsonArray();
        for (JsonElement e : s.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "from_user_id").equals(uid) || !str(f, "from_type").equals(type)) continue;
            String to = str(f, "to_user_id");
            switch (str(f, "to_type")) {
                case "1":
                    user.add(person(s, to, "1"));
                    break;
                case "2":
                    doctor.add(person(s, to, "2"));
                    break;
                case "3":
                    cosmetology.add(place(s.find("salons", "cid", to), to));
                    break;
                case "4":
                    hospital.add(place(s.find("hospitals", "hid", to), to));
                    break;
                default:
                    break;
            }
        }
        JsonObject info = new JsonObject();
        info.add("user", user);
        info.add("doctor", doctor);
        info.add("cosmetology", cosmetology);
        info.add("hospital", hospital);
        return info;
    }

    /** MyFocusBean info: who follows an account (ordinary users and doctors). */
    static JsonObject fans(StubServer s, String uid, String type) {
        JsonArray user = new JsonArray(), doctor = new JsonArray();
        for (JsonElement e : s.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "to_user_id").equals(uid) || !str(f, "to_type").equals(type)) continue;
            String from = str(f, "from_user_id");
            if (str(f, "from_type").equals("2")) doctor.add(person(s, from, "2"));
            else user.add(person(s, from, "1"));
        }
        JsonObject info = new JsonObject();
        info.add("user", user);
        info.add("doctor", doctor);
        info.add("cosmetology", new JsonArray());
        info.add("hospital", new JsonArray());
        return info;
    }

    static JsonObject person(StubServer s, String uid, String type) {
        JsonObject o = CommunityArea.user(s, uid, type);
        o.addProperty("uid", uid);
        return o;
    }

    static JsonObject place(JsonObject row, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", id);
        o.addProperty("name", str(row, "name"));
        o.addProperty("photo", str(row, "photo"));
        return o;
    }

    // ---- helpers ----

    /** A field as a String ("" when missing or null; a list gives its first element). */
    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        if (e.isJsonArray()) return e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsString() : "";
        return e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** A copy of the row holding only the named fields, each a String ("" when missing). */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(row, k));
        return o;
    }

    static JsonArray pick(JsonArray rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }

    /** A list field as a list of Strings (a lone String becomes a one-element list, "" none). */
    static JsonArray list(JsonObject o, String k) {
        JsonArray out = new JsonArray();
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return out;
        JsonElement e = o.get(k);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        } else if (!e.getAsString().isEmpty()) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** Rows whose name contains the text (none for an empty text). */
    static JsonArray match(JsonArray rows, String q) {
        JsonArray out = new JsonArray();
        if (q.trim().isEmpty()) return out;
        for (JsonElement e : rows) if (str(e.getAsJsonObject(), "name").contains(q)) out.add(e);
        return out;
    }

    /** Every object with an eid and a name matching the text, anywhere in the encyclopedia data. */
    static void collectEncyclopedia(JsonElement e, String q, JsonArray out) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectEncyclopedia(x, q, out);
            return;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has("eid") && !q.trim().isEmpty() && str(o, "name").contains(q)) out.add(pick(o, "eid", "name"));
        for (String k : o.keySet()) if (!k.equals("eid") && !k.equals("name")) collectEncyclopedia(o.get(k), q, out);
    }
}
