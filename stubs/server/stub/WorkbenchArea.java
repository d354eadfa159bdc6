/* Stand-in server endpoints (see StubServer): the doctor's workbench (earnings, withdrawals,
 * referrals, sales, visitors, income), demands (requirements users publish, doctors take and plan),
 * goods orders, the cart, business contacts, daily sign-in and the points mall. Shared tables:
 * demands, demand_orders, orders, cart, point_goods, point_records; b_* are this
 * area's own. Lists page from 0: no "page" = first page, "page"="1" = second page (10 rows). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stub.StubServer.now;
import static stub.StubServer.page;

final class WorkbenchArea {
    private WorkbenchArea() {
    }

    static void register(StubServer s) {
        workbench(s);
        demands(s);
        orders(s);
        cart(s);
        signAndPoints(s);
        payments(s);
    }

    // ---------------------------------------------------------------- workbench

    private static void workbench(StubServer s) {
        s.on("/doctor/workbench", r -> {
            String did = r.get("did");
            JsonObject o = new JsonObject();
            o.addProperty("businessCount", String.valueOf(s.filter("b_sales", "did", did).size()));
            o.addProperty("visitCount", String.valueOf(s.filter("b_visitors", "did", did).size()));
            o.addProperty("productCount", String.valueOf(s.filter("products", "did", did).size()));
            o.addProperty("bindCount", String.valueOf(s.filter("b_generalize", "did", did).size()));
            return StubServer.ok(o);
        });
        s.on("/cosmetology/generalize", r -> page(rows(s.filter("b_generalize", "did", r.get("did")),
                "user_id", "name", "time", "photo", "sex"), r));
        s.on("/doctor/volume", r -> page(rows(s.filter("b_sales", "did", r.get("did")),
                "time", "number", "name", "price", "photo"), r));
        s.on("/doctor/visitor", r -> page(rows(s.filter("b_visitors", "did", r.get("did")),
                "type", "uid", "name", "time", "photo"), r));
        s.on("/cosmetology/source", r -> page(earnings(s, r.get("did"), "source"), r));
        s.on("/cosmetology/merchant", r -> page(earnings(s, r.get("did"), "merchant"), r));
        s.on("/cosmetology/source-date", r -> StubServer.ok(wallet(s, r.get("did"), "source")));
        s.on("/cosmetology/merchant-date", r -> StubServer.ok(wallet(s, r.get("did"), "merchant")));
        s.on("/cosmetology/cash", r -> {
            String did = r.get("did");
            int amount = r.getInt("totalPrice", 0);
            if (amount <= 0) return StubServer.fail("可提现金额为 0，不可提现");
            // the whole withdrawable amount of one wallet (earnings or merchant share) is applied for
            JsonObject w = null;
            for (String kind : new String[]{"source", "merchant"}) {
                JsonObject k = wallet(s, did, kind);
                if (num(k, "keTiXian") == amount) {
                    w = k;
                    break;
                }
            }
            if (w == null) return StubServer.fail("提现金额有误");
            w.addProperty("keTiXian", "0");
            w.addProperty("daiTiXian", String.valueOf(num(w, "daiTiXian") + amount));
            JsonObject c = new JsonObject();
            c.addProperty("did", did);
            c.addProperty("cashTime", now());
            c.addProperty("totalPrice", String.valueOf(amount));
            c.addProperty("isCash", "0");
            c.addProperty("arriveTime", "");
            s.table("b_withdrawals").add(c);
            return StubServer.ok("申请已发送");
        });
        s.on("/cosmetology/cash-history", r -> StubServer.ok(rows(s.filter("b_withdrawals", "did", r.get("user_id")),
                "cashTime", "totalPrice", "isCash", "arriveTime")));
        s.on("/doctor/income-manage", r -> StubServer.ok(rows(income(s, r), "time", "number", "name", "price")));
        s.on("/doctor/total-manage", r -> {
            int total = 0;
            for (JsonObject o : income(s, r)) total += num(o, "price");
            return StubServer.ok(String.valueOf(total));
        });
        s.on("/common/for-commerce", r -> StubServer.ok(rows(StubServer.rows(s.table("b_partners")),
                "department", "principal", "fixline", "phone", "tools")));
    }

    private static JsonArray earnings(StubServer s, String did, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject e : StubServer.rows(s.filter("b_earnings", "did", did))) {
            if (!str(e, "kind").equals(kind)) continue;
            JsonObject o = e.deepCopy();
            o.remove("did");
            o.remove("kind");
            out.add(o);
        }
        return out;
    }

    private static JsonObject wallet(StubServer s, String did, String kind) {
        for (JsonObject w : StubServer.rows(s.filter("b_wallets", "did", did))) if (str(w, "kind").equals(kind)) return w;
        JsonObject w = new JsonObject();
        w.addProperty("did", did);
        w.addProperty("kind", kind);
        w.addProperty("daiTiXian", "0");
        w.addProperty("keTiXian", "0");
        w.addProperty("yiTiXian", "0");
        s.table("b_wallets").add(w);
        return w;
    }

    private static List<JsonObject> income(StubServer s, StubServer.Req r) {
        List<JsonObject> out = new java.util.ArrayList<>();
        String condition = r.has("condition") ? r.get("condition") : "0";
        for (JsonObject o : StubServer.rows(s.filter("b_income", "did", r.get("did")))) {
            if (str(o, "condition").equals(condition)) out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- demands

    /** Requester tabs (demand/for-all "status"): 0 all, 1 in review, 2 not finished, 3 finished, 4 refunds. */
    private static final String[][] USER_TABS = {null, {"1", "8"}, {"0", "2", "3", "5"}, {"6"}, {"7", "9"}};

    private static void demands(StubServer s) {
        // ---- the requester's side ----
        s.on("/demand/for-all", r -> {
            int tab = r.getInt("status", 0);
            JsonArray out = new JsonArray();
            for (JsonObject d : StubServer.rows(s.filter("demands", "user_id", r.get("user_id")))) {
                if (tab > 0 && tab < USER_TABS.length && !Arrays.asList(USER_TABS[tab]).contains(str(d, "status"))) continue;
                JsonObject o = pick(d, "xid", "isFull", "deposit_price", "status", "part", "city", "doctors", "time", "verify_message");
                out.add(o);
            }
            return page(out, r);
        });
        s.on("/demand/for-view", r -> {
            JsonObject d = s.find("demands", "xid", r.get("xid"));
            if (d == null) return StubServer.fail("需求不存在");
            return StubServer.ok(pick(d, "name", "sex", "age", "part", "part_desc", "city", "doctors", "stop_time",
                    "deposit_price", "reserve_price", "isFull", "pic", "fillingMoney"));
        });
        s.on("/demand/create", r -> {
            String[] need = {"user_id", "name", "age", "sex", "part", "part_desc", "city", "deposit_price", "isFull"};
            for (String k : need) if (!r.has(k)) return StubServer.fail("请填写完整信息");
            if (r.getInt("deposit_price", 0) < 100) return StubServer.fail("托管金额需大于100元");
            JsonArray pic = pics(r);
            if (pic.size() == 0) return StubServer.fail("请上传图片");
            JsonObject d = new JsonObject();
            d.addProperty("xid", s.nextId("demands", "xid"));
            d.addProperty("user_id", r.get("user_id"));
            for (String k : new String[]{"name", "age", "sex", "part", "part_desc", "city", "deposit_price", "isFull"}) {
                d.addProperty(k, r.get(k));
            }
            d.addProperty("reserve_price", r.has("reserve_price") ? r.get("reserve_price") : r.get("deposit_price"));
            d.addProperty("doctor", r.get("doctor"));
            d.addProperty("doctors", doctorNames(s, r.get("doctor")));
            d.add("pic", pic);
            d.addProperty("time", now());
            d.addProperty("stop_time", monthAhead());
            d.addProperty("status", "0");
            d.addProperty("verify_message", "");
            d.addProperty("fillingMoney", "0");
            d.addProperty("code", "");
            d.addProperty("bindId", "");
            d.addProperty("bindType", "");
            s.table("demands").add(d);
            return StubServer.ok(trade(s, "demand", str(d, "xid"), payable(d), "美丽需求托管金", r.get("pay_way")));
        });
        s.on("/demand/reset-code", r -> {
            JsonObject d = s.find("demands", "xid", r.get("xid"));
            if (d == null) return StubServer.fail("需求不存在");
            if (!str(d, "status").equals("0")) return StubServer.fail("该需求已支付");
            return StubServer.ok(trade(s, "demand", str(d, "xid"), payable(d), "美丽需求托管金", r.has("pay_way") ? r.get("pay_way") : "1"));
        });
        s.on("/demand/filling-Money", r -> {
            JsonObject d = own(s, r);
            if (d == null) return StubServer.fail("需求不存在");
            if (num(d, "fillingMoney") <= 0) return StubServer.fail("无需补款");
            return StubServer.ok(trade(s, "filling", str(d, "xid"), num(d, "fillingMoney"), "美丽需求补款", r.get("pay_way")));
        });
        s.on("/demand/for-update", r -> {
            JsonObject d = own(s, r);
            if (d == null) return StubServer.fail("需求不存在");
            if (num(d, "fillingMoney") > 0) return StubServer.fail("请先补足托管金额");
            for (String k : new String[]{"name", "age", "part", "part_desc"}) if (!r.has(k)) return StubServer.fail("请填写完整信息");
            for (String k : new String[]{"name", "age", "sex", "part", "part_desc", "city"}) if (r.has(k)) d.addProperty(k, r.get(k));
            JsonArray pic = pics(r);
            if (pic.size() > 0) d.add("pic", pic);
            if (r.has("doctor")) {
                d.addProperty("doctor", r.get("doctor"));
                d.addProperty("doctors", doctorNames(s, r.get("doctor")));
            }
            return StubServer.ok("修改成功");
        });
        s.on("/demand/for-cancel", r -> {
            JsonObject d = own(s, r);
            if (d == null) return StubServer.fail("需求不存在");
            if (!str(d, "status").equals("0")) return StubServer.fail("已支付的需求不能取消");
            s.table("demands").remove(d);
            return StubServer.ok("取消成功");
        });
        s.on("/demand/for-refund", r -> {
            JsonObject d = own(s, r);
            if (d == null) return StubServer.fail("需求不存在");
            if (!r.has("content")) return StubServer.fail("请填写退款原因");
            if (!Arrays.asList("1", "2", "3", "5", "8").contains(str(d, "status"))) return StubServer.fail("该需求不能退款");
            d.addProperty("status", "7");
            d.addProperty("refund_price", r.get("price"));
            d.addProperty("refund_content", r.get("content"));
            return StubServer.ok("申请成功");
        });
        s.on("/demand/find-code", r -> {
            JsonObject d = own(s, r);
            if (d == null || str(d, "code").isEmpty()) return StubServer.fail("暂无交易密码");
            return StubServer.ok(str(d, "code"));
        });
        s.on("/demand/for-doctors", r -> {
            String city = r.get("city");
            JsonArray out = new JsonArray();
            for (JsonObject doc : StubServer.rows(s.table("doctors"))) {
                String c = str(doc, "city");
                if (!city.isEmpty() && !c.isEmpty() && !city.contains(c) && !c.contains(city)) continue;
                out.add(pick(doc, "name", "hospital", "photo", "did"));
            }
            return page(out, r);
        });
        s.on("/demand/for-order", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : StubServer.rows(s.filter("demand_orders", "xid", r.get("xid")))) {
                if (str(b, "status").equals("0")) continue; // taken, no plan yet
                JsonObject doc = s.find("doctors", "did", str(b, "did"));
                JsonObject o = new JsonObject();
                o.addProperty("name", doc == null ? "" : str(doc, "name"));
                o.addProperty("hospital", doc == null ? "" : str(doc, "hospital"));
                o.addProperty("photo", doc == null ? "" : str(doc, "photo"));
                o.addProperty("demandOrderId", str(b, "demandOrderId"));
                out.add(o);
            }
            return page(out, r);
        });
        s.on("/demand/for-order-view", r -> {
            JsonObject b = s.find("demand_orders", "demandOrderId", r.get("demandOrderId"));
            if (b == null) return StubServer.fail("方案不存在");
            JsonObject d = s.find("demands", "xid", str(b, "xid"));
            JsonObject doc = s.find("doctors", "did", str(b, "did"));
            JsonObject o = pick(b, "releaseTime", "cureTime", "cureDoctor", "cureWay", "cureEffect", "cureMaterial", "cureAssist",
                    "cureBeforeSurgery", "cureBeforeNotice", "cureNeedTime", "cureAnesthetization", "cureAfterNurse", "time");
            o.addProperty("name", doc == null ? "" : str(doc, "name"));
            o.addProperty("part", d == null ? "" : str(d, "part"));
            o.addProperty("description0", str(b, "description"));
            return StubServer.ok(o);
        });
        s.on("/demand/for-confirm", r -> {
            JsonObject b = s.find("demand_orders", "demandOrderId", r.get("demandOrderId"));
            if (b == null) return StubServer.fail("方案不存在");
            JsonObject d = s.find("demands", "xid", str(b, "xid"));
            if (d == null || !str(d, "user_id").equals(r.get("user_id"))) return StubServer.fail("需求不存在");
            if (!str(b, "status").equals("1")) return StubServer.fail("该方案不能确认");
            int rest = num(d, "reserve_price") - num(d, "deposit_price");
            if (str(d, "isFull").equals("1") || rest <= 0) {
                confirmPlan(s, b, d);
                JsonObject info = new JsonObject();
                info.addProperty("out_trade_no", "");
                info.addProperty("total_fee", "0");
                info.addProperty("body", "");
                info.addProperty("tn", "");
                return StubServer.ok(info);
            }
            return StubServer.ok(trade(s, "confirm", str(b, "demandOrderId"), rest, "美丽需求尾款", "1"));
        });

        // ---- the doctor's side ----
        s.on("/doctor/for-demand", r -> {
            String did = r.get("did");
            String city = r.get("city");
            List<JsonObject> open = new java.util.ArrayList<>();
            for (JsonObject d : StubServer.rows(s.table("demands"))) {
                if (!Arrays.asList("2", "3").contains(str(d, "status")) || str(d, "user_id").equals(did)) continue;
                if (!city.isEmpty() && !str(d, "city").contains(city)) continue;
                if (bid(s, str(d, "xid"), did) != null) continue;
                open.add(d);
            }
            String sort = r.get("depositPrice");
            if (sort.equals("low")) open.sort((a, b) -> num(a, "deposit_price") - num(b, "deposit_price"));
            if (sort.equals("high")) open.sort((a, b) -> num(b, "deposit_price") - num(a, "deposit_price"));
            JsonArray out = new JsonArray();
            for (JsonObject d : open) {
                JsonObject o = demandRow(s, d);
                JsonObject bind = new JsonObject();
                bind.addProperty("bindId", str(d, "bindId"));
                bind.addProperty("bindType", str(d, "bindType"));
                o.add("bindUser", bind);
                out.add(o);
            }
            return page(out, r);
        });
        s.on("/doctor/demand-view", r -> {
            JsonObject d = s.find("demands", "xid", r.get("xid"));
            if (d == null) return StubServer.fail("需求不存在");
            JsonObject o = demandRow(s, d);
            o.add("partImg", d.get("pic"));
            o.addProperty("partDesc", str(d, "part_desc"));
            o.addProperty("doctors", str(d, "doctors"));
            o.addProperty("isFull", str(d, "isFull"));
            o.addProperty("reservePrice", str(d, "reserve_price"));
            return StubServer.ok(o);
        });
        s.on("/doctor/for-receiving", r -> {
            JsonObject d = s.find("demands", "xid", r.get("xid"));
            if (d == null) return StubServer.fail("需求不存在");
            if (!Arrays.asList("2", "3").contains(str(d, "status"))) return StubServer.fail("该需求已停止接单");
            if (bid(s, str(d, "xid"), r.get("did")) != null) return StubServer.fail("您已接过此单");
            JsonObject b = new JsonObject();
            b.addProperty("demandOrderId", s.nextId("demand_orders", "demandOrderId"));
            b.addProperty("xid", str(d, "xid"));
            b.addProperty("did", r.get("did"));
            b.addProperty("status", "0");
            b.addProperty("time", now());
            s.table("demand_orders").add(b);
            d.addProperty("status", "3");
            return StubServer.ok("接单成功");
        });
        s.on("/doctor/demand-manage", r -> {
            int tab = r.getInt("status", 0);
            JsonArray out = new JsonArray();
            for (JsonObject b : StubServer.rows(s.filter("demand_orders", "did", r.get("did")))) {
                if (tab > 0 && !str(b, "status").equals(String.valueOf(tab - 1))) continue;
                JsonObject d = s.find("demands", "xid", str(b, "xid"));
                if (d == null) continue;
                JsonObject o = demandRow(s, d);
                o.addProperty("status", str(b, "status"));
                out.add(o);
            }
            return page(out, r);
        });
        s.on("/doctor/strategy-view", r -> {
            JsonObject b = bid(s, r.get("xid"), r.get("did"));
            if (b == null) return StubServer.fail("方案不存在");
            return StubServer.ok(pick(b, "cureTime", "cureDoctor", "cureWay", "cureEffect", "cureMaterial", "cureAssist",
                    "cureBeforeSurgery", "cureBeforeNotice", "cureNeedTime", "cureAnesthetization", "cureAfterNurse",
                    "description", "releaseTime"));
        });
        s.on("/doctor/release-strategy", r -> {
            JsonObject b = bid(s, r.get("xid"), r.get("did"));
            if (b == null) return StubServer.fail("请先接单");
            if (!Arrays.asList("0", "1").contains(str(b, "status"))) return StubServer.fail("方案已签约");
            String[] keys = {"cureTime", "cureDoctor", "cureWay", "cureEffect", "cureMaterial", "cureAssist", "cureBeforeSurgery",
                    "cureBeforeNotice", "cureNeedTime", "cureAnesthetization", "cureAfterNurse", "description", "releaseTime"};
            for (String k : keys) if (!r.has(k)) return StubServer.fail("请填写完整方案");
            for (String k : keys) b.addProperty(k, r.get(k).trim());
            b.addProperty("status", "1");
            return StubServer.ok("提交成功");
        });
        s.on("/demand/for-finish", r -> {
            JsonObject b = bid(s, r.get("xid"), r.get("did"));
            JsonObject d = s.find("demands", "xid", r.get("xid"));
            if (b == null || d == null || !str(b, "status").equals("2")) return StubServer.fail("该订单不能确认完成");
            if (!r.has("code") || !r.get("code").equals(str(d, "code"))) return StubServer.fail("交易密码错误");
            b.addProperty("status", "3");
            d.addProperty("status", "6");
            return StubServer.ok("完成");
        });
    }

    private static JsonObject demandRow(StubServer s, JsonObject d) {
        JsonObject u = s.find("users", "id", str(d, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("xid", str(d, "xid"));
        o.addProperty("nickName", u == null ? "" : str(u, "nick_name"));
        o.addProperty("photo", u == null ? "" : str(u, "photo"));
        o.addProperty("releaseTime", str(d, "time"));
        o.addProperty("expirationTime", str(d, "stop_time"));
        o.addProperty("name", str(d, "name"));
        o.addProperty("age", str(d, "age"));
        o.addProperty("sex", str(d, "sex"));
        o.addProperty("part", str(d, "part"));
        o.addProperty("city", str(d, "city"));
        o.addProperty("depositPrice", str(d, "deposit_price"));
        o.addProperty("isBind", str(d, "bindId").isEmpty() ? "0" : "1");
        return o;
    }

    private static JsonObject bid(StubServer s, String xid, String did) {
        for (JsonObject b : StubServer.rows(s.filter("demand_orders", "xid", xid))) if (str(b, "did").equals(did)) return b;
        return null;
    }

    /** The requester's own demand named by "xid" (checked against "user_id"), or null. */
    private static JsonObject own(StubServer s, StubServer.Req r) {
        JsonObject d = s.find("demands", "xid", r.get("xid"));
        return d != null && str(d, "user_id").equals(r.get("user_id")) ? d : null;
    }

    private static void confirmPlan(StubServer s, JsonObject b, JsonObject d) {
        b.addProperty("status", "2");
        d.addProperty("status", "5");
        d.addProperty("code", String.valueOf(100000 + (Integer.parseInt(str(d, "xid")) * 7919) % 900000));
    }

    /** What a new demand costs now: all of it, or a tenth as deposit. */
    private static int payable(JsonObject d) {
        int price = num(d, "deposit_price");
        return str(d, "isFull").equals("1") ? price : price / 10;
    }

    private static JsonArray pics(StubServer.Req r) {
        JsonArray pic = new JsonArray();
        for (int i = 0; r.has("pic[" + i + "]"); i++) {
            String v = r.get("pic[" + i + "]");
            pic.add(v.startsWith("http") ? v : "http://img.example/demand_" + Math.abs(v.hashCode()) + ".jpg");
        }
        return pic;
    }

    private static String doctorNames(StubServer s, String ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids.split(",")) {
            JsonObject doc = id.isEmpty() ? null : s.find("doctors", "did", id);
            if (doc == null) continue;
            if (b.length() > 0) b.append(",");
            b.append(str(doc, "name"));
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- goods orders

    /** Buyer tabs (order/for-all "status"): 0 all, 1 unpaid, 2 unused, 3 to write a diary, 4 finished, 5 refunds. */
    private static final String[][] ORDER_TABS = {null, {"0"}, {"1"}, {"2"}, {"4"}, {"3", "5"}};
    /** Doctor tabs of product-manage: 0 all, 1 listed products, 2 paid, 3 finished, 4 refunds. */
    private static final String[][] MALL_TABS = {null, {}, {"1"}, {"2"}, {"3", "4", "5"}};

    private static void orders(StubServer s) {
        s.on("/order/pay-for", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            if (!r.has("buyer_name") || !r.has("buyer_phone")) return StubServer.fail("请先选择收货地址");
            JsonArray products = new JsonArray();
            int total = 0;
            String firstName = "";
            for (String part : r.get("products").split("\\|")) {
                String[] pn = part.split(",");
                JsonObject p = pn.length == 2 ? s.find("products", "pid", pn[0]) : null;
                int number = pn.length == 2 ? parse(pn[1]) : 0;
                if (p == null || number <= 0) return StubServer.fail("请选择商品");
                JsonObject line = new JsonObject();
                line.addProperty("sid", String.valueOf(nextSid(s) + products.size()));
                line.addProperty("pid", str(p, "pid"));
                line.addProperty("did", str(p, "did"));
                line.addProperty("name", str(p, "name"));
                line.addProperty("price", str(p, "current_price"));
                line.addProperty("number", String.valueOf(number));
                line.addProperty("logo", str(p, "logo"));
                line.addProperty("status", "0");
                line.addProperty("code", String.valueOf(100000 + (Integer.parseInt(str(line, "sid")) * 7919) % 900000));
                products.add(line);
                total += num(p, "current_price") * number;
                if (firstName.isEmpty()) firstName = str(p, "name");
                // ordered goods leave the cart
                for (JsonObject c : StubServer.rows(s.filter("cart", "user_id", r.get("user_id")))) {
                    if (str(c, "pid").equals(pn[0])) s.table("cart").remove(c);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("oid", s.nextId("orders", "oid"));
            o.addProperty("user_id", r.get("user_id"));
            o.addProperty("time", now());
            o.addProperty("total", String.valueOf(total));
            o.addProperty("status", "0");
            o.addProperty("buyer_name", r.get("buyer_name"));
            o.addProperty("buyer_phone", r.get("buyer_phone"));
            o.add("products", products);
            s.table("orders").add(o);
            JsonObject t = trade(s, "order", str(o, "oid"), total, firstName, r.get("pay_way"));
            JsonObject info = new JsonObject();
            info.addProperty("tn", str(t, "tn"));
            info.addProperty("oid", str(t, "out_trade_no"));
            info.addProperty("total", str(o, "total"));
            info.addProperty("name", firstName);
            return StubServer.ok(info);
        });
        s.on("/order/reset-code", r -> {
            JsonObject o = s.find("orders", "oid", r.get("oid"));
            if (o == null) return StubServer.fail("订单不存在");
            if (!str(o, "status").equals("0")) return StubServer.fail("该订单已支付");
            String name = o.getAsJsonArray("products").size() > 0 ? str(o.getAsJsonArray("products").get(0).getAsJsonObject(), "name") : "";
            return StubServer.ok(trade(s, "order", str(o, "oid"), num(o, "total"), name, r.get("pay_way")));
        });
        s.on("/order/for-all", r -> {
            int tab = r.getInt("status", 0);
            JsonArray out = new JsonArray();
            List<JsonObject> mine = StubServer.rows(s.filter("orders", "user_id", r.get("user_id")));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject o = mine.get(i);
                if (tab > 0 && tab < ORDER_TABS.length && !Arrays.asList(ORDER_TABS[tab]).contains(str(o, "status"))) continue;
                JsonObject row = pick(o, "oid", "time", "total", "status");
                JsonArray ps = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("products")) {
                    ps.add(pick(e.getAsJsonObject(), "name", "price", "number", "sid", "logo", "pid"));
                }
                row.add("products", ps);
                out.add(row);
            }
            return page(out, r);
        });
        s.on("/order/for-cancel", r -> {
            JsonObject o = s.find("orders", "oid", r.get("oid"));
            if (o == null || !str(o, "user_id").equals(r.get("user_id"))) return StubServer.fail("订单不存在");
            if (!str(o, "status").equals("0")) return StubServer.fail("已支付的订单不能取消");
            s.table("orders").remove(o);
            return StubServer.ok("取消成功");
        });
        s.on("/order/for-refund", r -> {
            JsonObject[] ol = line(s, r.get("sid"));
            if (ol == null || !str(ol[0], "user_id").equals(r.get("user_id"))) return StubServer.fail("订单不存在");
            if (!r.has("content")) return StubServer.fail("请填写退款原因");
            if (!str(ol[1], "status").equals("1")) return StubServer.fail("该订单不能退款");
            ol[1].addProperty("status", "3");
            ol[1].addProperty("refund_price", r.get("price"));
            ol[1].addProperty("refund_content", r.get("content"));
            ol[0].addProperty("status", "3");
            return StubServer.ok("申请成功");
        });
        s.on("/user/find-code", r -> {
            JsonObject[] ol = line(s, r.get("sid"));
            if (ol == null || !str(ol[0], "user_id").equals(r.get("user_id")) || !str(ol[1], "status").equals("1")) {
                return StubServer.fail("暂无消费码");
            }
            return StubServer.ok(str(ol[1], "code"));
        });
        s.on("/doctor/product-manage", r -> {
            String did = r.get("did");
            int tab = r.getInt("status", 0);
            JsonArray out = new JsonArray();
            if (tab == 0 || tab == 1) {
                for (JsonObject p : StubServer.rows(s.filter("products", "did", did))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", "1");
                    o.addProperty("pid", str(p, "pid"));
                    o.addProperty("name", str(p, "name"));
                    o.addProperty("currentPrice", str(p, "current_price"));
                    o.addProperty("logo", str(p, "logo"));
                    o.addProperty("time", str(p, "time"));
                    out.add(o);
                }
            }
            if (tab != 1) {
                for (JsonObject o : StubServer.rows(s.table("orders"))) {
                    for (JsonElement e : o.getAsJsonArray("products")) {
                        JsonObject l = e.getAsJsonObject();
                        if (!str(l, "did").equals(did) || str(l, "status").equals("0")) continue;
                        if (tab > 1 && tab < MALL_TABS.length && !Arrays.asList(MALL_TABS[tab]).contains(str(l, "status"))) continue;
                        out.add(mallLine(o, l));
                    }
                }
            }
            return page(out, r);
        });
        s.on("/doctor/order-view", r -> {
            JsonObject[] ol = line(s, r.get("sid"));
            if (ol == null) {
                JsonObject o = s.find("orders", "oid", r.get("sid"));
                if (o == null || o.getAsJsonArray("products").size() == 0) return StubServer.fail("订单不存在");
                ol = new JsonObject[]{o, o.getAsJsonArray("products").get(0).getAsJsonObject()};
            }
            JsonObject v = new JsonObject();
            v.addProperty("sid", str(ol[1], "sid"));
            v.addProperty("time", str(ol[0], "time"));
            v.addProperty("total", String.valueOf(num(ol[1], "price") * num(ol[1], "number")));
            v.addProperty("phone", str(ol[0], "buyer_phone"));
            v.addProperty("number", str(ol[1], "number"));
            v.addProperty("logo", str(ol[1], "logo"));
            v.addProperty("name", str(ol[1], "name"));
            v.addProperty("price", str(ol[1], "price"));
            return StubServer.ok(v);
        });
        s.on("/doctor/order-confirm", r -> {
            JsonObject[] ol = line(s, r.get("sid"));
            if (ol == null || !str(ol[1], "did").equals(r.get("did"))) return StubServer.fail("订单不存在");
            if (!str(ol[1], "status").equals("1")) return StubServer.fail("该订单不能确认完成");
            if (!r.has("code")) return StubServer.fail("请输入消费码");
            if (!r.get("code").equals(str(ol[1], "code"))) return StubServer.fail("消费码错误");
            ol[1].addProperty("status", "2");
            boolean all = true;
            for (JsonElement e : ol[0].getAsJsonArray("products")) all &= str(e.getAsJsonObject(), "status").equals("2");
            if (all) ol[0].addProperty("status", "2");
            return StubServer.ok("完成");
        });
        s.on("/address/for-default", r -> {
            for (JsonObject a : StubServer.rows(s.filter("e_addresses", "user_id", r.get("user_id")))) {
                if (str(a, "selected").equals("1")) return StubServer.ok(pick(a, "name", "phone", "address"));
            }
            return StubServer.fail("没有默认地址");
        });
    }

    private static JsonObject mallLine(JsonObject o, JsonObject l) {
        JsonObject m = new JsonObject();
        m.addProperty("type", "2");
        m.addProperty("sid", str(l, "sid"));
        m.addProperty("pid", str(l, "pid"));
        m.addProperty("time", str(o, "time"));
        m.addProperty("name", str(l, "name"));
        m.addProperty("currentPrice", str(l, "price"));
        m.addProperty("number", str(l, "number"));
        m.addProperty("total", String.valueOf(num(l, "price") * num(l, "number")));
        m.addProperty("status", str(l, "status"));
        m.addProperty("logo", str(l, "logo"));
        return m;
    }

    /** One more than the largest product-line sid of all orders. */
    private static int nextSid(StubServer s) {
        int max = 0;
        for (JsonObject o : StubServer.rows(s.table("orders"))) {
            for (JsonElement e : o.getAsJsonArray("products")) max = Math.max(max, num(e.getAsJsonObject(), "sid"));
        }
        return max + 1;
    }

    /** The order and its product line with this sid, or null. */
    private static JsonObject[] line(StubServer s, String sid) {
        for (JsonObject o : StubServer.rows(s.table("orders"))) {
            for (JsonElement e : o.getAsJsonArray("products")) {
                if (str(e.getAsJsonObject(), "sid").equals(sid)) return new JsonObject[]{o, e.getAsJsonObject()};
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- cart

    private static void cart(StubServer s) {
        s.on("/cart/for-all", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : StubServer.rows(s.filter("cart", "user_id", r.get("user_id")))) {
                JsonObject p = s.find("products", "pid", str(c, "pid"));
                if (p == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("pid", str(p, "pid"));
                o.addProperty("name", str(p, "name"));
                o.addProperty("price", str(p, "current_price"));
                o.addProperty("number", str(c, "number"));
                o.addProperty("logo", str(p, "logo"));
                out.add(o);
            }
            return StubServer.ok(out);
        });
        s.on("/cart/add", r -> {
            JsonObject c = cartRow(s, r);
            if (c == null) return StubServer.fail("添加失败");
            c.addProperty("number", String.valueOf(num(c, "number") + 1));
            return StubServer.ok(str(c, "number"));
        });
        s.on("/cart/sub", r -> {
            JsonObject c = cartRow(s, r);
            if (c == null || num(c, "number") <= 1) return StubServer.fail("不能再减少了");
            c.addProperty("number", String.valueOf(num(c, "number") - 1));
            return StubServer.ok(str(c, "number"));
        });
        s.on("/cart/for-delete", r -> {
            JsonObject c = cartRow(s, r);
            if (c == null) return StubServer.fail("删除失败");
            s.table("cart").remove(c);
            return StubServer.ok("删除成功");
        });
    }

    private static JsonObject cartRow(StubServer s, StubServer.Req r) {
        for (JsonObject c : StubServer.rows(s.filter("cart", "user_id", r.get("user_id")))) if (str(c, "pid").equals(r.get("pid"))) return c;
        return null;
    }

    // ---------------------------------------------------------------- sign-in and points mall

    private static void signAndPoints(StubServer s) {
        s.on("/sign/for-history", r -> {
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            JsonArray out = new JsonArray();
            for (JsonObject o : StubServer.rows(s.filter("b_signs", "user_id", r.get("user_id")))) {
                if (str(o, "date").startsWith(month)) out.add(str(o, "date"));
            }
            return StubServer.ok(out);
        });
        s.on("/sign/create", r -> {
            if (!r.has("user_id")) return StubServer.fail("请先登录");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonObject o : StubServer.rows(s.filter("b_signs", "user_id", r.get("user_id")))) {
                if (str(o, "date").equals(today)) return StubServer.fail("今天已经签到过了");
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_id", r.get("user_id"));
            o.addProperty("date", today);
            s.table("b_signs").add(o);
            JsonObject u = s.find("users", "id", r.get("user_id"));
            if (u != null) u.addProperty("score", String.valueOf(num(u, "score") + SIGN_POINTS));
            return StubServer.ok("签到成功");
        });
        s.on("/sign/for-recommend", r -> page(rows(StubServer.rows(s.table("products")),
                "pid", "logo", "name", "current_price", "cost_price", "click", "pay"), r));
        s.on("/banner/for-integral", r -> StubServer.ok(rows(StubServer.rows(s.table("b_point_banners")), "imageUrl", "pageId", "boyId")));
        s.on("/sign/for-mall-all", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : StubServer.rows(s.table("point_goods"))) {
                JsonObject o = pick(g, "jid", "name", "price", "stock", "surplus");
                o.addProperty("pic", g.getAsJsonArray("pic").size() > 0 ? g.getAsJsonArray("pic").get(0).getAsString() : str(g, "photo"));
                out.add(o);
            }
            return page(out, r);
        });
        s.on("/sign/for-mall-view", r -> {
            JsonObject g = s.find("point_goods", "jid", r.get("jid"));
            if (g == null) return StubServer.fail("商品不存在");
            return StubServer.ok(pick(g, "jid", "name", "price", "photo", "pic", "stock", "surplus", "content", "image"));
        });
        s.on("/sign/for-all", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> mine = StubServer.rows(s.filter("point_records", "user_id", r.get("user_id")));
            for (int i = mine.size() - 1; i >= 0; i--) out.add(pick(mine.get(i), "jfid", "name", "price", "photo", "status"));
            return page(out, r);
        });
        s.on("/sign/for-view", r -> {
            JsonObject o = s.find("point_records", "jfid", r.get("jfid"));
            if (o == null) return StubServer.fail("记录不存在");
            return StubServer.ok(pick(o, "jfid", "type", "sellerNumber", "sellerLogistics", "buyerAddress", "buyerName", "buyerPhone", "status"));
        });
        s.on("/sign/for-confirm", r -> {
            JsonObject o = s.find("point_records", "jfid", r.get("jfid"));
            if (o == null || !str(o, "user_id").equals(r.get("user_id"))) return StubServer.fail("记录不存在");
            if (!str(o, "status").equals("2")) return StubServer.fail("该兑换尚未发货");
            o.addProperty("status", "3");
            return StubServer.ok("确认成功");
        });
    }

    static final int SIGN_POINTS = 10;

    // ---------------------------------------------------------------- payments

    /**
     * A trade waiting for its payment. UnionPay gets its "tn", WeChat its "out_trade_no"; the stand-ins
     * of both never pay, so a trade only turns paid when the payment side calls a notify endpoint.
     */
    private static JsonObject trade(StubServer s, String kind, String ref, int fee, String body, String payWay) {
        JsonObject t = new JsonObject();
        String no = s.nextId("b_trades", "n");
        t.addProperty("n", no);
        t.addProperty("out_trade_no", "BF" + (20240000 + Integer.parseInt(no)));
        t.addProperty("tn", "UP" + (60000000 + Integer.parseInt(no)));
        t.addProperty("kind", kind);
        t.addProperty("ref", ref);
        t.addProperty("total_fee", String.valueOf(fee));
        t.addProperty("body", body);
        t.addProperty("pay_way", payWay);
        t.addProperty("paid", "0");
        s.table("b_trades").add(t);
        return pick(t, "out_trade_no", "total_fee", "body", "tn");
    }

    private static void payments(StubServer s) {
        StubServer.Endpoint notify = r -> {
            JsonObject t = s.find("b_trades", "out_trade_no", r.get("out_trade_no"));
            if (t == null || !r.get("result_code").equals("SUCCESS")) return wx("FAIL");
            if (str(t, "paid").equals("1")) return wx("SUCCESS");
            t.addProperty("paid", "1");
            String ref = str(t, "ref");
            switch (str(t, "kind")) {
                case "demand": {
                    JsonObject d = s.find("demands", "xid", ref);
                    if (d != null && str(d, "status").equals("0")) d.addProperty("status", "1");
                    break;
                }
                case "filling": {
                    JsonObject d = s.find("demands", "xid", ref);
                    if (d != null) d.addProperty("fillingMoney", "0");
                    break;
                }
                case "confirm": {
                    JsonObject b = s.find("demand_orders", "demandOrderId", ref);
                    JsonObject d = b == null ? null : s.find("demands", "xid", str(b, "xid"));
                    if (d != null) confirmPlan(s, b, d);
                    break;
                }
                case "order": {
                    JsonObject o = s.find("orders", "oid", ref);
                    if (o != null && str(o, "status").equals("0")) {
                        o.addProperty("status", "1");
                        for (JsonElement e : o.getAsJsonArray("products")) e.getAsJsonObject().addProperty("status", "1");
                    }
                    break;
                }
                default:
                    break;
            }
            return wx("SUCCESS");
        };
        s.on("/wechat/demand-notify", notify);
        s.on("/wechat/order-notify", notify);
    }

    private static String wx(String code) {
        return "<xml><return_code><![CDATA[" + code + "]]></return_code></xml>";
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        return parse(str(o, k));
    }

    private static int parse(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of the given fields of o ("" for missing ones; lists kept as lists). */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonArray()) p.add(k, e.deepCopy());
            else p.addProperty(k, str(o, k));
        }
        return p;
    }

    private static JsonArray rows(List<JsonObject> all, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : all) out.add(pick(o, keys));
        return out;
    }

    private static JsonArray rows(JsonArray all, String... keys) {
        return rows(StubServer.rows(all), keys);
    }

    private static String monthAhead() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
