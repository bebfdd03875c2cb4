// Stand-in for the app's backend server, which cannot be had: the routes of orders and payment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An order is made from the products the app sends, its fee is the sum of their prices (cents),
 * and it is kept in store().table("orders") under its number as a JsonObject {orderNumber, userId,
 * orderType, orderFee, createTime, payType, paid, codes, orderIntroduce}. Billing answers unpaid:
 * only test code sets "paid" to true on an order with a fee; an order with nothing to pay is paid
 * when its pay is asked for. The payment paths are registered by QuestionBankRoutes,
 * which hands mall orders to payment().
 */
public final class OrderRoutes {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private OrderRoutes() {
    }

    static void register(Backend b) {
        b.on("GET", "/v1/mall/payment/groupOrder/", c -> {
            JsonArray items = new JsonArray();
            List<String> codes = MallRoutes.codes(c.param("productCode"));
            String type = "GROUP";
            for (String code : codes) {
                JsonObject it = new JsonObject();
                JsonObject g = findOrNull("groupGoods", "groupGoodsCode", code);
                if (g != null) {
                    it.addProperty("orderType", "GROUP");
                    for (String k : new String[]{"groupGoodsName", "groupGoodsIntroduce", "groupGoodsPrice", "mediaUrl"}) it.add(k, g.get(k));
                } else {
                    JsonObject a = MallRoutes.find("aids", "suppCode", code);
                    type = "SUPP";
                    it.addProperty("orderType", "SUPP");
                    it.add("groupGoodsName", a.get("suppName"));
                    it.add("groupGoodsIntroduce", a.get("introduce"));
                    it.add("groupGoodsPrice", a.get("originalPrice"));
                    it.add("mediaUrl", a.get("coverUrl"));
                    for (String k : new String[]{"suppName", "introduce", "originalPrice", "coverUrl"}) it.add(k, a.get(k));
                }
                it.addProperty("productCode", code);
                items.add(it);
            }
            return create(b, c, type, codes, items, "groupGoodsPrice");
        });
        b.on("POST", "/v1/mall/MallLiveOrder/live", c -> {
            String type = c.param("orderType");
            boolean live = "LIVE".equals(type);
            JsonArray items = new JsonArray();
            List<String> codes = MallRoutes.codes(c.param("productCode"));
            for (String code : codes) {
                JsonObject s = MallRoutes.find(live ? "lives" : "recordings", "sequenceNbr", code);
                JsonObject it = new JsonObject();
                it.addProperty("orderType", type);
                it.addProperty("productCode", code);
                if (live) {
                    JsonObject t = MallRoutes.timed(s);
                    it.add("liveName", s.get("liveName"));
                    it.add("orderFee", s.get("liveFee"));
                    it.add("overUrl", s.get("liveCoverUrl"));
                    it.add("startTime", t.get("applyStartTime"));
                    it.add("endTime", t.get("applyEndTime"));
                } else {
                    it.add("groupGoodsName", s.get("recordName"));
                    it.add("groupGoodsPrice", s.get("recordFee"));
                    it.add("groupGoodsIntroduce", s.get("liveTeacherName"));
                    it.add("mediaUrl", s.get("recordCoverUrl"));
                }
                items.add(it);
            }
            return create(b, c, type, codes, items, live ? "orderFee" : "groupGoodsPrice");
        });
        b.on("GET", "/v1/mall/ProductCustomer/orderForGoods/", c -> {
            JsonArray r = new JsonArray();
            for (JsonObject order : paidOrders(b, c.param("userId"))) {
                JsonObject o = new JsonObject();
                o.add("orderNumber", order.get("orderNumber"));
                o.addProperty("orderFee", String.valueOf(order.get("orderFee").getAsInt()));
                o.addProperty("payType", MallRoutes.str(order, "payType"));
                o.addProperty("status", "SUPP".equals(MallRoutes.str(order, "orderType")) ? 2 : 1);
                o.add("createTime", order.get("createTime"));
                JsonArray products = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("orderIntroduce")) {
                    JsonObject it = e.getAsJsonObject(), p = new JsonObject();
                    boolean live = "LIVE".equals(MallRoutes.str(it, "orderType"));
                    p.add("orderType", it.get("orderType"));
                    p.add("productName", it.get(live ? "liveName" : "groupGoodsName"));
                    p.add("mediaUrl", it.get(live ? "overUrl" : "mediaUrl"));
                    p.add("introduce", it.get("groupGoodsIntroduce"));
                    p.add("startTime", it.get("startTime"));
                    p.add("endTime", it.get("endTime"));
                    products.add(p);
                }
                o.add("orderList", products);
                r.add(o);
            }
            return r;
        });
        b.on("GET", "/v1/mall/ProductCustomer/userproductpage", c -> {
            JsonArray r = new JsonArray();
            for (JsonObject order : paidOrders(b, c.param("userId"))) {
                for (JsonElement e : order.getAsJsonArray("orderIntroduce")) {
                    JsonObject it = e.getAsJsonObject();
                    if (!"GROUP".equals(MallRoutes.str(it, "orderType"))) continue;
                    JsonObject g = MallRoutes.find("groupGoods", "groupGoodsCode", MallRoutes.str(it, "productCode"));
                    JsonObject p = new JsonObject();
                    p.add("productCode", g.get("groupGoodsCode"));
                    p.add("productName", g.get("groupGoodsName"));
                    p.add("productExam", g.get("examCode"));
                    p.add("sourceDataBase", g.get("sourceDataBase"));
                    p.add("orderNumber", order.get("orderNumber"));
                    p.add("teacher", g.get("teacher"));
                    p.add("introduce", g.get("groupGoodsIntroduce"));
                    p.add("mediaUrl", g.get("mediaUrl"));
                    r.add(p);
                }
            }
            return r;
        });
    }

    /**
     * The payment paths of mall orders (QuestionBankRoutes answers them for VIP orders and hands the
     * others on here): the Alipay order string, the WeChat pay request, the paid state.
     */
    static Object payment(Backend b, Call c) throws Exception {
        if (c.path().endsWith("/getPayInfo")) {
            JsonObject order = payable(b, c);
            JsonObject r = new JsonObject();
            // Alipay only accepts an app order string that carries the merchant's app id, the
            // method, the business content and a signature made with the merchant's key. This stub
            // sends only out_trade_no, total_amount in yuan (a fee of 1999 cents gives 19.99) and
            // the order type as subject, with no signature, so the Alipay SDK would refuse to
            // start payment with it.
            r.addProperty("payInfo", "out_trade_no=" + MallRoutes.str(order, "orderNumber") + "&total_amount="
                    + order.get("orderFee").getAsInt() / 100.0 + "&subject=" + MallRoutes.str(order, "orderType"));
            return r;
        } else if (c.path().endsWith("/getWeiXinPayInfo")) {
            JsonObject order = payable(b, c);
            JsonObject r = new JsonObject();
            // WeChat Pay signs an app pay request over all its fields, sorted, with the merchant's
            // API key, and the appid and partnerid must be real registered values. Here appid and
            // partnerid are fixed strings and sign is only the MD5 of the order number followed by
            // the fee, so the WeChat client would reject this request.
            r.addProperty("appid", "YOUR_WECHAT_APP_ID");
            r.addProperty("partnerid", "stand-in");
            r.addProperty("prepayid", "wx" + MallRoutes.str(order, "orderNumber"));
            r.addProperty("package", "Sign=WXPay");
            r.addProperty("noncestr", MallRoutes.md5(MallRoutes.str(order, "orderNumber")).substring(0, 16));
            r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.addProperty("sign", MallRoutes.md5(MallRoutes.str(order, "orderNumber") + order.get("orderFee").getAsInt()));
            return r;
        } else if (c.path().endsWith("/getPayInfostatus")) {
            JsonObject order = byNumber(b, c.param("orderNo"));
            JsonObject r = new JsonObject();
            r.addProperty("status", order != null && order.get("paid").getAsBoolean() ? 1 : 0);
            return r;
        }
        throw new Refused(404, "no route for " + c.path());
    }

    /** Keeps a new unpaid order and answers it as the app reads it (CourseResult). */
    private static JsonObject create(Backend b, Call c, String type, List<String> codes, JsonArray items, String priceKey) {
        String userId = c.param("userId");
        if (userId == null || userId.isEmpty()) throw new Refused(401, "请先登录");
        if (codes.isEmpty()) throw new Refused(400, "没有商品");
        int fee = 0;
        for (JsonElement e : items) fee += e.getAsJsonObject().get(priceKey).getAsInt();
        String number = String.format("%d%07d", System.currentTimeMillis(), COUNTER.incrementAndGet());
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", number);
        order.addProperty("userId", userId);
        order.addProperty("orderType", type);
        order.addProperty("orderFee", fee);
        order.addProperty("createTime", new SimpleDateFormat(MallRoutes.TIME).format(new Date()));
        order.addProperty("payType", "");
        order.addProperty("paid", false);
        JsonArray codeArray = new JsonArray();
        for (String code : codes) codeArray.add(code);
        order.add("codes", codeArray);
        order.add("orderIntroduce", items);
        b.store().table("orders").put(number, order);
        JsonObject r = new JsonObject();
        for (String k : new String[]{"orderNumber", "orderFee", "createTime", "orderIntroduce"}) r.add(k, order.get(k));
        return r;
    }

    /**
     * The order a pay request names; its fee and owner must match. Records the chosen pay type; an
     * order with nothing to pay is paid by the request.
     */
    private static JsonObject payable(Backend b, Call c) {
        JsonObject order = byNumber(b, c.param("orderNo"));
        if (order == null || !MallRoutes.str(order, "userId").equals(c.param("userId"))) throw new Refused(404, "订单不存在");
        if (!String.valueOf(order.get("orderFee").getAsInt()).equals(c.param("orderFee"))) throw new Refused(400, "订单金额不符");
        order.addProperty("payType", c.param("payType"));
        if (order.get("orderFee").getAsInt() == 0) order.addProperty("paid", true);
        return order;
    }

    /** The order with this number, or with this last part of its number (the app shows the last 13 digits). */
    static JsonObject byNumber(Backend b, String number) {
        if (number == null || number.isEmpty()) return null;
        for (Map.Entry<String, Object> e : b.store().table("orders").entrySet()) {
            if (e.getKey().endsWith(number)) return (JsonObject) e.getValue();
        }
        return null;
    }

    private static List<JsonObject> paidOrders(Backend b, String userId) {
        List<JsonObject> r = new ArrayList<>();
        for (Object o : b.store().table("orders").values()) {
            JsonObject order = (JsonObject) o;
            if (MallRoutes.str(order, "userId").equals(userId) && order.get("paid").getAsBoolean()) r.add(order);
        }
        return r;
    }

    private static JsonObject findOrNull(String kind, String key, String value) {
        for (JsonElement e : MallRoutes.seed().getAsJsonArray(kind)) {
            if (MallRoutes.str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }
}
