/* Stand-in server endpoints (see StubServer): diaries and their entries, topics, lives, comments,
 * follows, collections and likes. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.StubServer.now;
import static stub.StubServer.page;
import static stub.StubServer.rows;

final class CommunityArea {
    private CommunityArea() {
    }

    static void register(StubServer s) {
        // ---- diaries ----
        s.on("/encyclopedia/for-top", r -> StubServer.ok(s.table("a_project_types")));
        s.on("/diary/part-info", r -> partInfo(s, r));
        s.on("/diary/for-other", r -> forOther(s, r));
        s.on("/diary/for-view", r -> forView(s, r));
        s.on("/diary/for-diary-all", r -> diaryAll(s, r));
        s.on("/diary/for-comments", r -> {
            JsonObject e = entry(s, r.get("cid"));
            if (e == null) return StubServer.fail("日记不存在");
            return page(commentRows(s, viewer(r), "entry", str(e, "cid")), r);
        });
        s.on("/diary/for-comment-all", r -> {
            JsonObject d = diary(s, r.get("jid"));
            if (d == null) return StubServer.fail("日记不存在");
            return page(diaryComments(s, viewer(r), d), r);
        });
        s.on("/diary/for-comment", r -> {
            JsonObject e = entry(s, r.get("cid"));
            return comment(s, r.get("user_id"), r.get("type"), r.get("parent"), r.get("message"), r.get("to_user_id"),
                    r.get("to_type"), "entry", e == null ? null : str(e, "cid"));
        });
        s.on("/diary/for-comment-user", r -> {
            JsonObject d = diary(s, r.get("jid"));
            return comment(s, r.get("fromUser"), r.get("fromType"), r.get("parent"), r.get("message"), r.get("toUser"),
                    r.get("toType"), "diary", d == null ? null : str(d, "jid"));
        });
        s.on("/hot/for-diary", r -> {
            // With a tag filter (HotTopicAcyivity "美容问答") the posts under 生活美容 tags; without one
            // (HotNoteActivity) the diaries with the most views.
            if (r.params.containsKey("tagCardId")) return page(topicRows(s, r, "生活美容", false), r);
            List<JsonObject> ds = rows(s.table("diaries"));
            ds.sort(byNumber("click"));
            JsonArray out = new JsonArray();
            for (JsonObject d : ds) out.add(diaryRow(s, d, viewer(r)[0]));
            return page(out, r);
        });

        // ---- topics ----
        s.on("/card/get-card-tag", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : rows(s.table("a_card_tags"))) {
                if (r.has("type") && !r.get("type").equals(str(t, "type"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("tagCardId", str(t, "tagCardId"));
                o.addProperty("name", str(t, "name"));
                out.add(o);
            }
            return StubServer.ok(out);
        });
        s.on("/card/for-all", r -> page(topicRows(s, r, null, "1".equals(r.get("sift"))), r));
        s.on("/hot/for-card", r -> page(topicRows(s, r, "医疗美容", false), r));
        s.on("/card/create", r -> createTopic(s, r));
        s.on("/hot/for-community", r -> community(s, r));

        // ---- lives ----
        s.on("/hot/for-free-live-all", r -> {
            List<JsonObject> ls = rows(s.table("lives"));
            ls.sort(byText("time"));
            JsonArray out = new JsonArray();
            for (JsonObject l : ls) out.add(liveRow(s, l, viewer(r)[0]));
            return page(out, r);
        });
        s.on("/hot/for-free-live-view", r -> {
            JsonObject l = s.find("lives", "jid", r.get("lid"));
            if (l == null) return StubServer.fail("直播不存在");
            bump(l, "click", 1);
            return StubServer.ok(liveView(s, l, viewer(r)));
        });
        s.on("/hot/for-live-comments", r -> {
            if (s.find("lives", "jid", r.get("lid")) == null) return StubServer.fail("直播不存在");
            return page(commentRows(s, viewer(r), "live", r.get("lid")), r);
        });
        s.on("/hot/for-live-comment", r -> {
            JsonObject l = s.find("lives", "jid", r.get("lid"));
            return comment(s, r.get("fromUser"), r.get("fromType"), r.get("parent"), r.get("message"), r.get("toUser"),
                    r.get("toType"), "live", l == null ? null : str(l, "jid"));
        });

        // ---- toggles ----
        s.on("/diary/for-like", r -> like(s, r, "diary", r.get("cid")));
        s.on("/card/for-like", r -> like(s, r, "card", r.get("cid")));
        s.on("/hot/for-live-like", r -> like(s, r, "live", r.get("lid")));
        for (String p : new String[]{"/diary/for-like-user", "/diary/for-comment-like", "/hot/for-live-comment-like"}) {
            s.on(p, r -> like(s, r, "comment", r.get("pid")));
        }
        s.on("/collection/create", r -> collect(s, r));
        s.on("/follow/for-create", r -> follow(s, r));
    }

    // ---------------------------------------------------------------- diaries

    /** A diary by its jid, or the diary of the entry whose cid is given. */
    static JsonObject diary(StubServer s, String id) {
        JsonObject d = s.find("diaries", "jid", id);
        if (d != null) return d;
        JsonObject e = s.find("diary_entries", "cid", id);
        return e == null ? null : s.find("diaries", "jid", str(e, "jid"));
    }

    /** An entry by its cid, or the latest entry of the diary whose jid is given. */
    static JsonObject entry(StubServer s, String id) {
        JsonObject e = s.find("diary_entries", "cid", id);
        if (e != null) return e;
        List<JsonObject> es = entries(s, id);
        return es.isEmpty() ? null : es.get(0);
    }

    /** The entries of a diary, newest first. */
    static List<JsonObject> entries(StubServer s, String jid) {
        List<JsonObject> es = rows(s.filter("diary_entries", "jid", jid));
        es.sort(byText("time"));
        return es;
    }

    private static Object partInfo(StubServer s, StubServer.Req r) {
        JsonObject d = diary(s, r.get("jid"));
        if (d == null) return StubServer.fail("日记不存在");
        bump(d, "click", 1);
        String[] v = viewer(r);
        JsonObject o = new JsonObject();
        JsonObject u = user(s, str(d, "uid"), str(d, "type"));
        o.addProperty("uid", str(d, "uid"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("photo", str(u, "photo"));
        o.addProperty("is_follow", isFollow(s, v[0], v[1], str(d, "uid"), str(d, "type")));
        for (String k : new String[]{"projectType", "cosmetologyId", "cosmetologyName", "hospitalId", "hospitalName",
                "doctorId", "doctorName", "orderId", "orderName", "orderPrice", "orderLogo", "productId"}) {
            o.addProperty(k, str(d, k));
        }
        return StubServer.ok(o);
    }

    private static Object forOther(StubServer s, StubServer.Req r) {
        JsonObject d = diary(s, r.get("jid"));
        if (d == null) return StubServer.fail("日记不存在");
        String[] v = viewer(r);
        JsonObject o = new JsonObject();
        JsonArray diary = new JsonArray();
        for (JsonObject e : entries(s, str(d, "jid"))) diary.add(entryRow(s, e, v[0]));
        o.add("diary", diary);
        JsonArray comments = diaryComments(s, v, d), latest = new JsonArray();
        for (int i = 0; i < Math.min(3, comments.size()); i++) latest.add(comments.get(i));
        o.add("comment", latest);
        // Similar products: ClinicArea's medical products of the diary's project.
        JsonArray product = new JsonArray();
        for (JsonObject p : rows(s.table("products"))) {
            if (product.size() >= 3) break;
            if (!"2".equals(str(p, "classify")) || !str(p, "project").equals(str(d, "typeId"))) continue;
            JsonObject q = new JsonObject();
            q.addProperty("pid", str(p, "pid"));
            q.addProperty("name", str(p, "name"));
            q.addProperty("logo", str(p, "logo"));
            q.addProperty("currentPrice", str(p, "current_price"));
            q.addProperty("costPrice", str(p, "cost_price"));
            q.addProperty("click", str(p, "click"));
            q.addProperty("payCount", str(p, "pay"));
            product.add(q);
        }
        o.add("product", product);
        return StubServer.ok(o);
    }

    private static Object forView(StubServer s, StubServer.Req r) {
        JsonObject e = entry(s, r.get("cid"));
        if (e == null) return StubServer.fail("日记不存在");
        bump(e, "click", 1);
        JsonObject d = s.find("diaries", "jid", str(e, "jid"));
        String[] v = viewer(r);
        JsonObject o = post(s, v, str(d, "uid"), str(d, "type"), e, "diary", str(e, "cid"),
                "1", countComments(s, "entry", str(e, "cid")));
        o.addProperty("content", str(e, "content"));
        return StubServer.ok(o);
    }

    private static Object diaryAll(StubServer s, StubServer.Req r) {
        JsonObject d = diary(s, r.get("jid"));
        if (d == null) return StubServer.fail("日记不存在");
        boolean video = "1".equals(r.get("video"));
        JsonArray out = new JsonArray();
        for (JsonObject e : entries(s, str(d, "jid"))) {
            JsonObject row = entryRow(s, e, viewer(r)[0]);
            if (video && str(row, "video").isEmpty()) continue;
            out.add(row);
        }
        return page(out, r);
    }

    /** The BaikeAnliBean / PlayBean row of a diary: its author, latest entry text and counts. */
    static JsonObject diaryRow(StubServer s, JsonObject d, String viewerUid) {
        String jid = str(d, "jid");
        JsonObject o = author(s, viewerUid, d);
        List<JsonObject> es = entries(s, jid);
        o.addProperty("style", "1");
        o.addProperty("jid", jid);
        o.addProperty("cid", jid);
        o.addProperty("title", str(d, "title"));
        o.addProperty("content", es.isEmpty() ? str(d, "title") : str(es.get(0), "content"));
        o.addProperty("city", str(d, "city"));
        o.addProperty("time", str(d, "time"));
        int comments = countComments(s, "diary", jid);
        for (JsonObject e : es) comments += countComments(s, "entry", str(e, "cid"));
        counts(s, o, d, viewerUid, "diary", jid, "1", comments);
        for (String k : new String[]{"before_video_url", "before_video_image", "after_video_url", "after_video_image",
                "before_surgery_image", "after_surgery_image"}) {
            o.addProperty(k, str(d, k));
        }
        o.add("image", new JsonArray());
        return o;
    }

    /** The NoteBean / NoteOtherBean.DiaryBean row of one entry (jid and cid both hold the entry id). */
    static JsonObject entryRow(StubServer s, JsonObject e, String viewerUid) {
        JsonObject d = s.find("diaries", "jid", str(e, "jid"));
        String cid = str(e, "cid");
        JsonObject o = author(s, viewerUid, d);
        o.addProperty("jid", cid);
        o.addProperty("cid", cid);
        o.addProperty("content", str(e, "content"));
        o.addProperty("time", str(e, "time"));
        counts(s, o, e, viewerUid, "diary", cid, "1", countComments(s, "entry", cid));
        boolean after = !str(e, "afterVideo").isEmpty();
        o.addProperty("video", after ? str(e, "afterVideo") : str(e, "beforeVideo"));
        o.addProperty("videoImage", after ? str(e, "afterVideoImage") : str(e, "beforeVideoImage"));
        o.add("beforeImage", list(e, "beforeImage"));
        o.add("afterImage", list(e, "afterImage"));
        return o;
    }

    // ---------------------------------------------------------------- topics

    static JsonObject topicRow(StubServer s, JsonObject t, String viewerUid) {
        String cid = str(t, "cid");
        JsonObject o = author(s, viewerUid, t);
        o.addProperty("style", "0");
        o.addProperty("cid", cid);
        o.addProperty("title", str(t, "title"));
        o.addProperty("content", str(t, "title") + "\n" + str(t, "content"));
        o.addProperty("city", str(t, "city"));
        o.addProperty("time", str(t, "time"));
        o.addProperty("tag", str(t, "tag"));
        counts(s, o, t, viewerUid, "card", cid, "2", countComments(s, "card", cid));
        o.add("image", list(t, "image"));
        for (String k : new String[]{"after_video_url", "after_video_image", "before_surgery_image", "after_surgery_image"}) {
            o.addProperty(k, "");
        }
        return o;
    }

    /** Topics filtered by the tag kind (null = any) and tagCardId ("" or "0" = any), hot (most views) or newest first. */
    private static JsonArray topicRows(StubServer s, StubServer.Req r, String kind, boolean hot) {
        String tag = r.get("tagCardId");
        List<JsonObject> ts = new ArrayList<>();
        for (JsonObject t : rows(s.table("topics"))) {
            JsonObject tg = s.find("a_card_tags", "tagCardId", str(t, "tag"));
            if (kind != null && (tg == null || !kind.equals(str(tg, "type")))) continue;
            if (!tag.isEmpty() && !tag.equals("0") && !tag.equals(str(t, "tag"))) continue;
            ts.add(t);
        }
        ts.sort(hot ? byNumber("click") : byText("time"));
        JsonArray out = new JsonArray();
        for (JsonObject t : ts) out.add(topicRow(s, t, viewer(r)[0]));
        return out;
    }

    private static Object createTopic(StubServer s, StubServer.Req r) {
        if (!r.has("user_id") || s.find("users", "id", r.get("user_id")) == null) return failInfo("请先登录");
        if (!r.has("title") || !r.has("content")) return failInfo("请填写完整");
        if (s.find("a_card_tags", "tagCardId", r.get("tag")) == null) return failInfo("标签不存在");
        JsonObject t = new JsonObject();
        String cid = s.nextId("topics", "cid");
        t.addProperty("cid", cid);
        t.addProperty("uid", r.get("user_id"));
        t.addProperty("type", r.has("type") ? r.get("type") : "2");
        t.addProperty("title", r.get("title"));
        t.addProperty("content", r.get("content"));
        t.addProperty("tag", r.get("tag"));
        // The Base64 pictures are kept as the URLs the server would serve them under.
        JsonArray image = new JsonArray();
        for (int i = 0; r.params.containsKey("image[" + i + "]"); i++) image.add("http://img.example/card_" + cid + "_" + i + ".jpg");
        t.add("image", image);
        t.addProperty("city", r.get("city"));
        t.addProperty("time", now());
        t.addProperty("click", "0");
        t.addProperty("collections", "0");
        t.addProperty("liker", "0");
        s.table("topics").add(t);
        return StubServer.ok("发布成功");
    }

    /** The community feed: topics and diaries together, by city (unless 全部地区) and sort key (newest by default). */
    private static Object community(StubServer s, StubServer.Req r) {
        String city = r.get("city"), sort = r.get("sort"), uid = viewer(r)[0];
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject t : rows(s.table("topics"))) all.add(topicRow(s, t, uid));
        for (JsonObject d : rows(s.table("diaries"))) all.add(diaryRow(s, d, uid));
        List<JsonObject> keep = new ArrayList<>();
        for (JsonObject o : all) {
            if (city.isEmpty() || city.equals("全部地区") || str(o, "city").contains(city) || city.contains(str(o, "city"))) {
                keep.add(o);
            }
        }
        keep.sort(sort.isEmpty() ? byText("time") : byNumber(sort));
        JsonArray out = new JsonArray();
        for (JsonObject o : keep) {
            // Topics carry no jid at all: the app tells a topic from a diary by jid == null.
            if (str(o, "style").equals("0")) o.remove("jid");
            out.add(o);
        }
        return page(out, r);
    }

    // ---------------------------------------------------------------- lives

    static JsonObject liveRow(StubServer s, JsonObject l, String viewerUid) {
        String jid = str(l, "jid");
        JsonObject o = author(s, viewerUid, l);
        o.addProperty("jid", jid);
        o.addProperty("content", str(l, "content"));
        o.addProperty("time", str(l, "time"));
        o.addProperty("after_video_image", str(l, "after_video_image"));
        counts(s, o, l, viewerUid, "live", jid, "8", countComments(s, "live", jid));
        return o;
    }

    private static JsonObject liveView(StubServer s, JsonObject l, String[] v) {
        JsonObject o = post(s, v, str(l, "uid"), str(l, "type"), l, "live", str(l, "jid"), "8",
                countComments(s, "live", str(l, "jid")));
        o.addProperty("content", str(l, "content"));
        return o;
    }

    // ---------------------------------------------------------------- posts (shared)

    /** The NoteDetailBean info of an entry or a live. */
    private static JsonObject post(StubServer s, String[] v, String uid, String type, JsonObject p, String kind, String id,
                                   String passivityType, int comments) {
        JsonObject o = new JsonObject();
        JsonObject u = user(s, uid, type);
        o.addProperty("cid", id);
        o.addProperty("uid", uid);
        o.addProperty("type", type);
        o.addProperty("name", str(u, "name"));
        o.addProperty("photo", str(u, "photo"));
        o.addProperty("is_follow", isFollow(s, v[0], v[1], uid, type));
        counts(s, o, p, v[0], kind, id, passivityType, comments);
        for (String k : new String[]{"beforeVideo", "beforeVideoImage", "afterVideo", "afterVideoImage"}) o.addProperty(k, str(p, k));
        o.add("beforeImage", list(p, "beforeImage"));
        o.add("afterImage", list(p, "afterImage"));
        return o;
    }

    /** uid, type, name, photo and is_follow of the author of a row (fields uid/type). */
    private static JsonObject author(StubServer s, String viewerUid, JsonObject row) {
        JsonObject o = new JsonObject();
        String uid = str(row, "uid"), type = str(row, "type");
        JsonObject u = user(s, uid, type);
        o.addProperty("uid", uid);
        o.addProperty("type", type);
        o.addProperty("name", str(u, "name"));
        o.addProperty("photo", str(u, "photo"));
        o.addProperty("is_follow", isFollow(s, viewerUid, "2", uid, type));
        return o;
    }

    private static void counts(StubServer s, JsonObject o, JsonObject src, String viewerUid, String kind, String id,
                               String passivityType, int comments) {
        o.addProperty("click", num(src, "click"));
        o.addProperty("collections", num(src, "collections"));
        o.addProperty("liker", num(src, "liker"));
        o.addProperty("comment", String.valueOf(comments));
        o.addProperty("is_collection", isCollected(s, viewerUid, "2", id, passivityType));
        o.addProperty("is_like", isLiked(s, viewerUid, "2", kind, id));
    }

    /** Display name and photo of an account: AccountArea's users row (id + type), else ClinicArea's doctors row. */
    static JsonObject user(StubServer s, String uid, String type) {
        JsonObject o = new JsonObject();
        JsonObject u = null;
        for (JsonObject x : rows(s.filter("users", "id", uid))) {
            if (u == null || str(x, "type").equals(type)) u = x;
        }
        if (u == null && "2".equals(type)) u = s.find("doctors", "did", uid);
        String name = u == null ? "" : str(u, "nick_name");
        if (name.isEmpty()) name = u == null ? "用户" + uid : str(u, "name");
        o.addProperty("name", name);
        o.addProperty("photo", u == null ? "" : str(u, "photo"));
        return o;
    }

    // ---------------------------------------------------------------- comments

    /** All comments of a diary: on the diary itself and on each of its entries. */
    private static JsonArray diaryComments(StubServer s, String[] v, JsonObject d) {
        List<String[]> targets = new ArrayList<>();
        targets.add(new String[]{"diary", str(d, "jid")});
        for (JsonObject e : entries(s, str(d, "jid"))) targets.add(new String[]{"entry", str(e, "cid")});
        return commentRows(s, v, targets);
    }

    private static JsonArray commentRows(StubServer s, String[] v, String target, String id) {
        List<String[]> targets = new ArrayList<>();
        targets.add(new String[]{target, id});
        return commentRows(s, v, targets);
    }

    /** The CommentBean rows of some targets: top-level comments newest first, each with its replies oldest first. */
    private static JsonArray commentRows(StubServer s, String[] v, List<String[]> targets) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : rows(s.table("comments"))) {
            if (!str(c, "parent").equals("0")) continue;
            for (String[] t : targets) {
                if (t[0].equals(str(c, "target")) && t[1].equals(str(c, "target_id"))) top.add(c);
            }
        }
        top.sort(byNumber("pid"));
        JsonArray out = new JsonArray();
        for (JsonObject c : top) {
            JsonObject o = new JsonObject();
            JsonObject u = user(s, str(c, "user_id"), str(c, "type"));
            o.addProperty("pid", str(c, "pid"));
            o.addProperty("user_id", str(c, "user_id"));
            o.addProperty("type", str(c, "type"));
            o.addProperty("name", str(u, "name"));
            o.addProperty("iconName", str(u, "photo"));
            o.addProperty("time", str(c, "time"));
            o.addProperty("msgContent", str(c, "msgContent"));
            o.addProperty("liker", num(c, "liker"));
            o.addProperty("is_liker", isLiked(s, v[0], v[1], "comment", str(c, "pid")));
            o.addProperty("picNamesArray", "");
            o.addProperty("likeItemsArray", "");
            JsonArray items = new JsonArray();
            for (JsonObject rp : rows(s.filter("comments", "parent", str(c, "pid")))) {
                JsonObject i = new JsonObject();
                i.addProperty("pid", str(rp, "pid"));
                i.addProperty("parent", str(rp, "parent"));
                i.addProperty("firstUserId", str(rp, "user_id"));
                i.addProperty("type", str(rp, "type"));
                i.addProperty("firstUserName", str(user(s, str(rp, "user_id"), str(rp, "type")), "name"));
                i.addProperty("secondUserId", str(rp, "to_user_id"));
                i.addProperty("to_type", str(rp, "to_type"));
                i.addProperty("secondUserName", str(user(s, str(rp, "to_user_id"), str(rp, "to_type")), "name"));
                i.addProperty("commentString", str(rp, "msgContent"));
                items.add(i);
            }
            o.add("commentItemsArray", items);
            out.add(o);
        }
        return out;
    }

    private static int countComments(StubServer s, String target, String id) {
        int n = 0;
        for (JsonObject c : rows(s.table("comments"))) {
            if (target.equals(str(c, "target")) && id.equals(str(c, "target_id"))) n++;
        }
        return n;
    }

    /** A new comment (parent "0") on target/id, or a reply to the top comment parent (then the target is the parent's). */
    private static Object comment(StubServer s, String from, String fromType, String parent, String message, String to,
                                  String toType, String target, String id) {
        if (from.isEmpty() || s.find("users", "id", from) == null) return failInfo("请先登录");
        if (message.trim().isEmpty()) return failInfo("请填写评论");
        JsonObject c = new JsonObject();
        if (parent.equals("0")) {
            if (id == null) return failInfo("评论对象不存在");
        } else {
            JsonObject p = s.find("comments", "pid", parent);
            if (p == null) return failInfo("评论不存在");
            // A reply to a reply hangs under the same top comment.
            if (!str(p, "parent").equals("0")) p = s.find("comments", "pid", str(p, "parent"));
            parent = str(p, "pid");
            target = str(p, "target");
            id = str(p, "target_id");
            if (to.isEmpty() || s.find("users", "id", to) == null) return failInfo("回复对象不存在");
        }
        c.addProperty("pid", nextCommentId(s));
        c.addProperty("target", target);
        c.addProperty("target_id", id);
        c.addProperty("user_id", from);
        c.addProperty("type", fromType.isEmpty() ? "2" : fromType);
        c.addProperty("msgContent", message);
        c.addProperty("time", now());
        c.addProperty("liker", "0");
        c.addProperty("parent", parent);
        c.addProperty("to_user_id", parent.equals("0") ? "" : to);
        c.addProperty("to_type", parent.equals("0") ? "" : toType);
        s.table("comments").add(c);
        return StubServer.ok("评论成功");
    }

    private static String nextCommentId(StubServer s) {
        String id = s.nextId("comments", "pid");
        return Integer.parseInt(id) < 5001 ? "5001" : id;
    }

    // ---------------------------------------------------------------- toggles

    /** The row a like/collection of this kind points at (its "liker"/"collections" counts change), or null. */
    private static JsonObject target(StubServer s, String kind, String id) {
        switch (kind) {
            case "diary": {
                JsonObject d = s.find("diaries", "jid", id);
                if (d == null) d = s.find("diary_entries", "cid", id);
                // live rows of the live-show feed like and collect through the diary calls
                return d != null ? d : s.find("lives", "jid", id);
            }
            case "card":
                return s.find("topics", "cid", id);
            case "live":
                return s.find("lives", "jid", id);
            case "comment":
                return s.find("comments", "pid", id);
            default:
                return null;
        }
    }

    private static Object like(StubServer s, StubServer.Req r, String kind, String id) {
        String uid = r.get("user_id"), type = r.has("type") ? r.get("type") : "2";
        if (uid.isEmpty()) return failInfo("请先登录");
        JsonObject t = target(s, kind, id);
        if (t == null) return failInfo("点赞失败");
        JsonArray likes = s.table("likes");
        for (int i = 0; i < likes.size(); i++) {
            JsonObject l = likes.get(i).getAsJsonObject();
            if (uid.equals(str(l, "user_id")) && type.equals(str(l, "type")) && kind.equals(str(l, "kind")) && id.equals(str(l, "id"))) {
                likes.remove(i);
                bump(t, "liker", -1);
                return StubServer.ok("取消成功");
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("user_id", uid);
        l.addProperty("type", type);
        l.addProperty("kind", kind);
        l.addProperty("id", id);
        likes.add(l);
        bump(t, "liker", 1);
        return StubServer.ok("点赞成功");
    }

    private static Object collect(StubServer s, StubServer.Req r) {
        String uid = r.get("user_id"), type = r.has("type") ? r.get("type") : "2";
        String id = r.get("passivity_id"), ptype = r.get("passivity_type");
        if (uid.isEmpty()) return failInfo("请先登录");
        String kind = ptype.equals("2") ? "card" : ptype.equals("8") ? "live" : "diary";
        JsonObject t = target(s, kind, id);
        if (t == null) return failInfo("收藏失败");
        JsonArray cs = s.table("collections");
        for (int i = 0; i < cs.size(); i++) {
            JsonObject c = cs.get(i).getAsJsonObject();
            if (uid.equals(str(c, "user_id")) && type.equals(str(c, "type")) && id.equals(str(c, "passivity_id"))
                    && ptype.equals(str(c, "passivity_type"))) {
                cs.remove(i);
                bump(t, "collections", -1);
                return StubServer.ok("取消成功");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("user_id", uid);
        c.addProperty("type", type);
        c.addProperty("passivity_id", id);
        c.addProperty("passivity_type", ptype);
        cs.add(c);
        bump(t, "collections", 1);
        return StubServer.ok("收藏成功");
    }

    private static Object follow(StubServer s, StubServer.Req r) {
        String from = r.get("from_user_id"), fromType = r.get("from_type"), to = r.get("to_user_id"), toType = r.get("to_type");
        if (from.isEmpty()) return failInfo("请先登录");
        if (to.isEmpty()) return failInfo("关注对象不存在");
        if (from.equals(to) && fromType.equals(toType)) return failInfo("不能关注自己");
        JsonArray fs = s.table("follows");
        for (int i = 0; i < fs.size(); i++) {
            JsonObject f = fs.get(i).getAsJsonObject();
            if (from.equals(str(f, "from_user_id")) && fromType.equals(str(f, "from_type")) && to.equals(str(f, "to_user_id"))
                    && toType.equals(str(f, "to_type"))) {
                fs.remove(i);
                fans(s, from, fromType, to, toType, -1);
                return StubServer.ok("取消成功");
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("from_user_id", from);
        f.addProperty("from_type", fromType);
        f.addProperty("to_user_id", to);
        f.addProperty("to_type", toType);
        fs.add(f);
        fans(s, from, fromType, to, toType, 1);
        return StubServer.ok("关注成功");
    }

    /** Keeps following/fan counts in step: users guanzhu/fensi, and fensi of ClinicArea's doctors, salons, hospitals. */
    private static void fans(StubServer s, String from, String fromType, String to, String toType, int by) {
        for (JsonObject u : rows(s.filter("users", "id", from))) if (str(u, "type").equals(fromType)) bump(u, "guanzhu", by);
        for (JsonObject u : rows(s.filter("users", "id", to))) if (str(u, "type").equals(toType)) bump(u, "fensi", by);
        JsonObject o = toType.equals("2") ? s.find("doctors", "did", to) : toType.equals("3") ? s.find("salons", "cid", to)
                : toType.equals("4") ? s.find("hospitals", "hid", to) : null;
        if (o != null) bump(o, "fensi", by);
    }

    static String isFollow(StubServer s, String fromUid, String fromType, String toUid, String toType) {
        if (fromUid == null || fromUid.isEmpty()) return "0";
        for (JsonObject f : rows(s.table("follows"))) {
            if (fromUid.equals(str(f, "from_user_id")) && fromType.equals(str(f, "from_type"))
                    && toUid.equals(str(f, "to_user_id")) && toType.equals(str(f, "to_type"))) return "1";
        }
        return "0";
    }

    static String isCollected(StubServer s, String uid, String type, String passivityId, String passivityType) {
        if (uid == null || uid.isEmpty()) return "0";
        for (JsonObject c : rows(s.table("collections"))) {
            if (uid.equals(str(c, "user_id")) && type.equals(str(c, "type")) && passivityId.equals(str(c, "passivity_id"))
                    && passivityType.equals(str(c, "passivity_type"))) return "1";
        }
        return "0";
    }

    static String isLiked(StubServer s, String uid, String type, String kind, String id) {
        if (uid == null || uid.isEmpty()) return "0";
        for (JsonObject l : rows(s.table("likes"))) {
            if (uid.equals(str(l, "user_id")) && type.equals(str(l, "type")) && kind.equals(str(l, "kind"))
                    && id.equals(str(l, "id"))) return "1";
        }
        return "0";
    }

    // ---------------------------------------------------------------- small helpers

    /** The asking user: user_id and its type ("2" unless given); "" for a guest. */
    private static String[] viewer(StubServer.Req r) {
        String type = r.get("type");
        return new String[]{r.get("user_id"), type.equals("1") || type.equals("2") ? type : "2"};
    }

    /** A failed answer whose data.info is "" too (the app reads data.info of every follow answer). */
    private static JsonObject failInfo(String message) {
        JsonObject o = StubServer.fail(message);
        o.getAsJsonObject("data").addProperty("info", "");
        return o;
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String num(JsonObject o, String k) {
        String v = str(o, k);
        return v.isEmpty() ? "0" : v;
    }

    private static JsonArray list(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k).deepCopy() : new JsonArray();
    }

    private static void bump(JsonObject o, String k, int by) {
        int v;
        try {
            v = Integer.parseInt(num(o, k));
        } catch (NumberFormatException e) {
            v = 0;
        }
        o.addProperty(k, String.valueOf(Math.max(0, v + by)));
    }

    /** Largest number first. */
    private static Comparator<JsonObject> byNumber(String k) {
        return (a, b) -> {
            long x, y;
            try {
                x = Long.parseLong(num(a, k));
            } catch (NumberFormatException e) {
                x = 0;
            }
            try {
                y = Long.parseLong(num(b, k));
            } catch (NumberFormatException e) {
                y = 0;
            }
            return Long.compare(y, x);
        };
    }

    /** Latest text ("yyyy-MM-dd HH:mm") first. */
    private static Comparator<JsonObject> byText(String k) {
        return (a, b) -> str(b, k).compareTo(str(a, k));
    }
}
