// Part of the mall server stand-in: the buyer's orders (made by the pay part's api/cart/addOrder,
// plus seeded ones) with their waybills, refunds and reviews; after-sale applications; the store's
// orders and their audit; traditional purchase and sales orders with their parcels.
package com.calverex.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class OrderEndpoints {

    private static final int PAGE_SIZE = 5;

    /** Buyer order codes -> texts; tabs of api/orders/list -> the codes they hold. */
    private static final String[] ORDER_TEXTS = {"100", "待付款", "110", "待付定金", "111", "已付定金", "112", "待付尾款",
            "113", "待付尾款", "200", "待审核", "300", "待发货", "400", "待收货", "500", "已收货", "501", "已完成",
            "600", "已取消"};
    private static final List<String> PAY = Arrays.asList("100", "110", "112", "113");
    private static final List<String> DELIVER = Arrays.asList("111", "200", "300");
    /** After-sale codes -> texts. */
    private static final String[] SERVICE_TEXTS = {"100", "可申请售后", "101", "等待卖家审核", "200", "等待买家发货",
            "400", "等待卖家收货", "500", "卖家已收货", "600", "卖家已发货", "700", "售后成功", "800", "取消申请",
            "900", "卖家拒绝售后"};
    /** Store order tabs of api/manage/list. */
    private static final String[][] STORE_TABS = {{"audit", "200"}, {"pay", "100"}, {"received", "300"},
            {"receipt", "400"}};
    private static final String[] STORE_TEXTS = {"100", "待付款", "200", "待审核", "300", "待发货", "400", "待收货",
            "500", "已完成", "600", "已取消"};
    /** Traditional order tabs of api/tradition/ordersList and saleList. */
    private static final String[][] TRADITION_TABS = {{"pay", "200", "201", "202", "203", "300"},
            {"received", "400", "401", "411", "402", "412"}, {"receipt", "403", "500", "501"}, {"success", "600", "601"}};

    static void register(final MallServer mall) {
        // ---- buyer orders ----
        mall.post("api/orders/list", true, call -> {
            String tab = call.get("tab"), kw = call.get("kw");
            JsonArray all = new JsonArray();
            for (JsonObject order : orders(mall, call)) {
                String status = status(order);
                boolean in = tab.isEmpty() || "all".equals(tab)
                        || "pay".equals(tab) && PAY.contains(status)
                        || "received".equals(tab) && DELIVER.contains(status)
                        || "receipt".equals(tab) && "400".equals(status)
                        || "comment".equals(tab) && "501".equals(status) && !flag(order, "reviewed")
                        || "exchange".equals(tab) && (status.equals("500") || status.equals("501"))
                        && claimable(mall, call, order);
                if (in && (kw.isEmpty() || text(order, "sn").contains(kw) || titles(order).contains(kw))) {
                    all.add(listed(order));
                }
            }
            return MallServer.page(all, call.getInt("page", 1), PAGE_SIZE);
        });

        mall.post("api/orders/detail", true, call -> detail(order(mall, call, call.get("id"))));

        mall.post("api/orders/cancel", true, call -> {
            JsonObject order = order(mall, call, call.get("id"));
            if (!PAY.contains(status(order))) {
                throw new MallServer.Answer(400, "该订单不能取消");
            }
            change(order, "600", "取消订单");
            return "";
        });

        mall.post("api/orders/receive", true, call -> {
            JsonObject order = order(mall, call, call.get("id"));
            if (!"400".equals(status(order))) {
                throw new MallServer.Answer(400, "该订单不能确认收货");
            }
            change(order, "501", "确认收货");
            return "";
        });

        mall.post("api/orders/cause", true, call -> {
            JsonObject causes = new JsonObject();
            causes.add("list", mall.db.getAsJsonArray("refundCauses"));
            return causes;
        });

        mall.post("api/orders/refund", true, call -> refund(mall, order(mall, call, call.get("id")), call, "300"));

        mall.post("api/orders/waybill", true, call -> waybills(order(mall, call, call.get("id"))));

        mall.post("api/orders/addReview", true, call -> {
            JsonObject order = order(mall, call, call.get("id"));
            if (!"501".equals(status(order)) || flag(order, "reviewed")) {
                throw new MallServer.Answer(400, "该订单不能评价");
            }
            JsonArray list = new JsonArray();
            JsonArray items = items(order);
            for (int i = 0; i < items.size(); i++) {
                JsonObject review = new JsonObject();
                review.addProperty("ordersItemId", itemId(order, i));
                review.addProperty("img", text(items.get(i).getAsJsonObject(), "img"));
                list.add(review);
            }
            return list;
        });

        mall.post("api/orders/review", true, call -> {
            JsonObject order = order(mall, call, call.get("id"));
            if (!"501".equals(status(order)) || flag(order, "reviewed")) {
                throw new MallServer.Answer(400, "该订单不能评价");
            }
            JsonArray reviews = new JsonParser().parse(call.get("reviewData")).getAsJsonArray();
            for (JsonElement element : reviews) {
                JsonObject review = element.getAsJsonObject();
                int rank = Integer.parseInt(text(review, "rank"));
                if (rank < 1 || rank > 3 || item(order, text(review, "ordersItemId")) < 0) {
                    throw new MallServer.Answer(400, "评价内容有误");
                }
            }
            order.add("reviews", reviews);
            order.addProperty("reviewed", true);
            log(order, "评价订单");
            JsonObject done = new JsonObject();
            done.addProperty("sn", text(order, "sn"));
            done.addProperty("totalFee", text(order, "totalFee"));
            return done;
        });

        mall.post("api/payment/complete", true, call -> {
            for (JsonObject order : orders(mall, call)) {
                if (call.get("tradeId").equals(text(order, "tradeId"))) {
                    JsonObject paid = new JsonObject();
                    for (String key : new String[]{"id", "sn", "totalFee"}) {
                        paid.addProperty(key, text(order, key));
                    }
                    paid.addProperty("paymentType", order.has("paymentType") ? text(order, "paymentType") : "在线支付");
                    return paid;
                }
            }
            throw new MallServer.Answer(400, "交易不存在");
        });

        mall.post("api/cart/preAfter", true, call -> {
            JsonObject order = order(mall, call, call.get("id"));
            if (!"112".equals(status(order))) {
                throw new MallServer.Answer(400, "尾款支付时间未到");
            }
            JsonObject ext = new JsonParser().parse(text(order, "ext")).getAsJsonObject();
            JsonObject settle = new JsonObject();
            settle.addProperty("goodsTotalFee", text(order, "goodsTotalFee"));
            settle.addProperty("depositPrice", text(ext, "depositPrice"));
            settle.addProperty("finalPrice", text(ext, "finalPrice"));
            settle.addProperty("installFee", "0.00");
            settle.addProperty("generalDiscount", "0.00");
            settle.add("consignee", order.get("consignee"));
            JsonArray list = new JsonArray();
            for (JsonElement e : items(order)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("ext", text(order, "ext"));
                list.add(item);
            }
            settle.add("list", list);
            JsonObject ship = new JsonObject();
            ship.addProperty("type", text(order, "shipWay"));
            ship.addProperty("name", text(order, "ship"));
            ship.addProperty("freightFee", order.has("freightFee") ? text(order, "freightFee") : "0.00");
            settle.add("ship", ship);
            // the coupons and subsidy the final payment may use, as the cart's settle offers them
            settle.add("coupon", PayEndpoints.coupons(mall, call, new java.math.BigDecimal(text(ext, "finalPrice"))));
            settle.add("subsidy", PayEndpoints.subsidy(mall, call));
            settle.add("install", mall.db.getAsJsonObject("pay").get("install"));
            return settle;
        });

        // ---- after-sale ----
        mall.post("api/service/applyGoodsList", true, call -> {
            JsonObject order = order(mall, call, call.get("id"));
            JsonArray list = new JsonArray();
            JsonArray items = items(order);
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = goods(items.get(i).getAsJsonObject());
                JsonObject service = service(mall, call, itemId(order, i));
                item.addProperty("ordersItemId", itemId(order, i));
                item.addProperty("returnOrdersId", service == null ? "" : text(service, "id"));
                item.add("status", code(service == null ? "100" : status(service), SERVICE_TEXTS));
                list.add(item);
            }
            JsonObject goods = new JsonObject();
            goods.add("orderItem", list);
            return goods;
        });

        mall.post("api/service/add", true, call -> {
            Object[] found = orderItem(mall, call, call.get("id"));
            JsonObject form = new JsonObject();
            JsonObject item = goods(items((JsonObject) found[0]).get((int) found[1]).getAsJsonObject());
            item.addProperty("amount", Integer.parseInt(text(item, "amount")));
            form.add("orderItem", item);
            form.add("returnCause", mall.db.getAsJsonObject("serviceCauses").get("return"));
            form.add("partsCause", mall.db.getAsJsonObject("serviceCauses").get("parts"));
            JsonObject service = record(mall, call, call.get("returnOrdersId"), false);
            if (service != null) {
                JsonObject info = new JsonObject();
                for (String key : new String[]{"buyExplain", "type", "amount"}) {
                    info.addProperty(key, text(service, key));
                }
                info.addProperty("returnCauseId", text(service, "causeId"));
                JsonArray images = new JsonArray();
                for (JsonElement path : service.getAsJsonArray("evidenceImg")) {
                    JsonObject upload = new JsonObject();
                    upload.addProperty("path", path.getAsString());
                    upload.addProperty("url", path.getAsString());
                    images.add(upload);
                }
                info.add("evidenceImg", images);
                form.add("returnOrdersInfo", info);
            }
            return form;
        });

        mall.post("api/service/addApply", true, call -> {
            Object[] found = orderItem(mall, call, call.get("id"));
            JsonObject order = (JsonObject) found[0];
            int bought = Integer.parseInt(text(items(order).get((int) found[1]).getAsJsonObject(), "amount"));
            String type = call.get("type");
            JsonObject cause = null;
            for (JsonElement c : mall.db.getAsJsonObject("serviceCauses").getAsJsonArray("1".equals(type) ? "return" : "parts")) {
                cause = call.get("cause_id").equals(text(c.getAsJsonObject(), "id")) ? c.getAsJsonObject() : cause;
            }
            int amount = "1".equals(type) ? call.getInt("amount", 0) : 0;
            if (!"1".equals(type) && !"4".equals(type) || cause == null || call.get("buy_explain").isEmpty()
                    || "1".equals(type) && (amount < 1 || amount > bought)) {
                throw new MallServer.Answer(400, "售后申请信息有误");
            }
            JsonObject service = record(mall, call, call.get("returnOrdersId"), false);
            JsonObject last = service(mall, call, call.get("id"));
            if (service == null && last != null || service != null && !"800".equals(status(service))
                    && !"900".equals(status(service))) {
                throw new MallServer.Answer(400, "该商品已申请售后");
            }
            if (service == null) {
                service = new JsonObject();
                JsonArray services = array(mall, "afterSales");
                service.addProperty("id", String.valueOf(7001 + services.size()));
                service.addProperty("sn", "AS" + (20240001 + services.size()));
                service.addProperty("account", name(call));
                service.addProperty("orderId", text(order, "id"));
                service.addProperty("ordersItemId", call.get("id"));
                services.add(service);
            }
            service.addProperty("type", type);
            service.addProperty("causeId", text(cause, "id"));
            service.addProperty("cause", text(cause, "cause"));
            service.addProperty("buyExplain", call.get("buy_explain"));
            service.addProperty("amount", "1".equals(type) ? String.valueOf(amount) : "");
            JsonArray images = new JsonArray();
            for (String path : call.get("evidence_img").split(",")) {
                if (!path.isEmpty()) {
                    images.add(path);
                }
            }
            service.add("evidenceImg", images);
            service.addProperty("status", "101");
            service.addProperty("createdAt", now());
            service.addProperty("auditMessage", "");
            JsonObject id = new JsonObject();
            id.addProperty("id", text(service, "id"));
            return id;
        });

        mall.post("api/service/applyList", true, call -> {
            JsonArray all = new JsonArray();
            for (JsonObject service : mine(mall, call, "afterSales")) {
                JsonObject order = order(mall, call, text(service, "orderId"));
                JsonObject item = serviceItem(mall, order, service);
                item.addProperty("amount", text(service, "amount"));
                item.getAsJsonObject("status").addProperty("status", Integer.parseInt(status(service)));
                if (call.get("kw").isEmpty() || text(service, "sn").contains(call.get("kw"))
                        || text(item, "title").contains(call.get("kw"))) {
                    JsonObject row = new JsonObject();
                    row.add("orderItem", item);
                    all.add(row);
                }
            }
            return MallServer.page(all, call.getInt("page", 1), PAGE_SIZE);
        });

        mall.post("api/service/detail", true, call -> {
            JsonObject service = record(mall, call, call.get("id"), true);
            JsonObject order = order(mall, call, text(service, "orderId"));
            JsonObject item = serviceItem(mall, order, service);
            item.addProperty("amount", text(service, "amount").isEmpty() ? 0 : Integer.parseInt(text(service, "amount")));
            for (String key : new String[]{"cause", "buyExplain", "auditMessage", "dealerReturnAt", "makerGetAt",
                    "makerSendAt", "successAt"}) {
                item.addProperty(key, text(service, key));
            }
            JsonArray images = new JsonArray();
            for (JsonElement path : service.getAsJsonArray("evidenceImg")) {
                images.add(path.getAsString());
            }
            item.add("evidenceImg", images);
            for (String key : new String[]{"backShipData", "outShipData"}) {
                item.add(key, service.has(key) ? service.get(key) : new JsonObject());
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("id", text(order, "id"));
            detail.addProperty("sn", text(order, "sn"));
            detail.add("orderItem", item);
            return detail;
        });

        mall.post("api/service/cancel", true, call -> serviceStep(mall, call, "101", "800", null));

        mall.post("api/service/receive", true, call -> serviceStep(mall, call, "600", "700", "successAt"));

        mall.post("api/service/delivery", true, call -> {
            if (call.get("company").isEmpty() || call.get("number").isEmpty()) {
                throw new MallServer.Answer(400, "请填写物流信息");
            }
            JsonObject service = record(mall, call, call.get("id"), true);
            serviceStep(mall, call, "200", "400", "dealerReturnAt");
            JsonObject ship = new JsonObject();
            ship.addProperty("company", call.get("company"));
            ship.addProperty("number", call.get("number"));
            service.add("backShipData", ship);
            return "";
        });

        // ---- store orders ----
        mall.post("api/manage/list", true, call -> {
            String tab = call.get("tab"), kw = call.get("kw");
            JsonArray all = new JsonArray();
            for (JsonObject order : mine(mall, call, "storeOrders")) {
                boolean in = tab.isEmpty() || "all".equals(tab);
                for (String[] t : STORE_TABS) {
                    in = in || t[0].equals(tab) && t[1].equals(status(order));
                }
                if (in && (kw.isEmpty() || text(order, "sn").contains(kw) || text(order, "contactName").contains(kw))) {
                    JsonObject row = storeOrder(order);
                    all.add(row);
                }
            }
            return MallServer.page(all, call.getInt("page", 1), PAGE_SIZE);
        });

        mall.post("api/manage/detail", true, call -> storeOrder(found(mine(mall, call, "storeOrders"), call.get("id"))));

        mall.post("api/manage/auditDetail", true, call -> {
            JsonObject order = found(mine(mall, call, "storeOrders"), call.get("id"));
            JsonObject audit = mall.db.getAsJsonObject("storeAudit").deepCopy();
            audit.add("consignee", order.get("consignee"));
            JsonObject ship = new JsonObject();
            ship.addProperty("company", order.has("ship") ? text(order, "ship") : "未选择");
            audit.add("ship", ship);
            return audit;
        });

        mall.post("api/manage/auditSave", true, call -> {
            JsonObject order = found(mine(mall, call, "storeOrders"), call.get("id"));
            if (!"200".equals(status(order))) {
                throw new MallServer.Answer(400, "该订单无需审核");
            }
            JsonObject audit = mall.db.getAsJsonObject("storeAudit");
            JsonObject ship = call.get("shipid").isEmpty() ? null : found(list(audit.getAsJsonArray("ships")), call.get("shipid"));
            JsonObject address = call.get("addr").isEmpty() ? null : found(list(audit.getAsJsonArray("address")), call.get("addr"));
            if (ship != null) {
                order.addProperty("ship", text(ship, "name"));
            }
            if (address != null) {
                JsonObject collection = order.getAsJsonObject("consignee").deepCopy();
                collection.addProperty("address", text(address, "region"));
                order.add("collection", collection);
            }
            change(order, "300", "审核通过");
            return "";
        });

        // ---- traditional purchase and sales orders ----
        for (final boolean sale : new boolean[]{false, true}) {
            String kind = sale ? "sale" : "orders";
            mall.post("api/tradition/" + kind + "List", true, call -> {
                JsonArray all = new JsonArray();
                for (JsonObject order : traditions(mall, call, sale)) {
                    boolean in = call.get("tab").isEmpty() || "all".equals(call.get("tab"));
                    for (String[] t : TRADITION_TABS) {
                        in = in || t[0].equals(call.get("tab")) && Arrays.asList(t).indexOf(status(order)) > 0;
                    }
                    String day = text(order, "created").substring(0, 10);
                    if (in && (blank(call.get("sn")) || text(order, "sn").contains(call.get("sn")))
                            && (blank(call.get("startDate")) || day.compareTo(date(call.get("startDate"))) >= 0)
                            && (blank(call.get("endDate")) || day.compareTo(date(call.get("endDate"))) <= 0)) {
                        all.add(tradition(order, false));
                    }
                }
                return MallServer.page(all, call.getInt("page", 1), PAGE_SIZE);
            });
            mall.post("api/tradition/" + kind + "Detail", true,
                    call -> tradition(found(traditions(mall, call, sale), call.get("id")), true));
        }

        mall.post("api/tradition/ordersCancel", true, call -> {
            JsonObject order = found(traditions(mall, call, false), call.get("id"));
            if (Arrays.asList(TRADITION_TABS[0]).indexOf(status(order)) <= 0) {
                throw new MallServer.Answer(400, "该订单不能取消");
            }
            change(order, "700", "取消订单");
            return "";
        });

        mall.post("api/tradition/ordersRefund", true, call -> refund(mall,
                found(traditions(mall, call, false), call.get("id")), call, "400", "401", "411"));

        mall.post("api/tradition/ordersReceive", true, call -> {
            JsonObject order = found(traditions(mall, call, false), call.get("id"));
            JsonObject parcel = found(list(array(order, "waybills")), call.get("wid"));
            if (flag(parcel, "received")) {
                throw new MallServer.Answer(400, "该包裹已收货");
            }
            parcel.addProperty("received", true);
            boolean all = undelivered(order) == 0;
            for (JsonElement w : array(order, "waybills")) {
                all = all && flag(w.getAsJsonObject(), "received");
            }
            change(order, all ? "600" : status(order), "确认收货");
            return "";
        });

        mall.post("api/tradition/waybill", true, call -> {
            JsonObject order = null;
            for (boolean sale : new boolean[]{false, true}) {
                for (JsonObject o : traditions(mall, call, sale)) {
                    order = call.get("id").equals(text(o, "id")) ? o : order;
                }
            }
            if (order == null) {
                throw new MallServer.Answer(400, "订单不存在");
            }
            return waybills(order);
        });

        mall.post("api/tradition/shippingItems", true, call -> {
            JsonObject order = found(traditions(mall, call, true), call.get("id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : items(order)) {
                JsonObject item = e.getAsJsonObject();
                int left = Integer.parseInt(text(item, "amount")) - Integer.parseInt(text(item, "shipped"));
                int stock = Integer.parseInt(text(item, "stock"));
                if (left > 0) {
                    JsonObject row = goods(item);
                    for (String key : new String[]{"id", "sn", "unit"}) {
                        row.addProperty(key, text(item, key));
                    }
                    row.addProperty("itemOrdersId", text(item, "itemOrdersId"));
                    row.addProperty("undeliverAmount", left);
                    row.addProperty("stock", stock);
                    row.addProperty("itemStatus", stock >= left ? "0" : stock > 0 ? "2" : "1");
                    list.add(row);
                }
            }
            JsonObject send = new JsonObject();
            send.addProperty("id", text(order, "id"));
            send.add("list", list);
            return send;
        });

        mall.post("api/tradition/saleShipping", true, call -> {
            JsonObject order = found(traditions(mall, call, true), call.get("id"));
            boolean offline = "1".equals(call.get("companyType"));
            if (!"411".equals(status(order)) && !"412".equals(status(order))) {
                throw new MallServer.Answer(400, "该订单不能发货");
            }
            if (call.get("companyPhone").isEmpty() || (offline ? call.get("companyContact").isEmpty()
                    : call.get("companyName").isEmpty() || call.get("companySn").isEmpty())) {
                throw new MallServer.Answer(400, "请填写配送信息");
            }
            JsonArray batch = new JsonParser().parse(call.get("batch")).getAsJsonArray();
            JsonArray goods = new JsonArray();
            for (JsonElement e : batch) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = found(list(items(order)), text(line, "id"));
                int amount = Integer.parseInt(text(line, "amount"));
                int shipped = Integer.parseInt(text(item, "shipped"));
                int stock = Integer.parseInt(text(item, "stock"));
                if (amount < 1 || amount > stock || shipped + amount > Integer.parseInt(text(item, "amount"))) {
                    throw new MallServer.Answer(400, "发货数量有误");
                }
                item.addProperty("shipped", shipped + amount);
                item.addProperty("stock", stock - amount);
                JsonObject parcelGoods = new JsonObject();
                parcelGoods.addProperty("id", text(item, "id"));
                parcelGoods.addProperty("amount", amount);
                goods.add(parcelGoods);
            }
            JsonObject parcel = new JsonObject();
            parcel.addProperty("id", text(order, "id") + "-" + (array(order, "waybills").size() + 1));
            parcel.add("express", facts(offline ? new String[]{"配送方式", "线下配送", "配送人", call.get("companyContact"),
                    "联系电话", call.get("companyPhone")} : new String[]{"物流公司", call.get("companyName"),
                    "物流单号", call.get("companySn"), "联系电话", call.get("companyPhone")}));
            parcel.add("goods", goods);
            parcel.add("log", new JsonArray());
            array(order, "waybills").add(parcel);
            change(order, undelivered(order) == 0 ? "501" : "412", "发货");
            return "";
        });

        mall.post("api/tradition/appendStock", true, call -> {
            JsonArray ids = new JsonArray();
            for (JsonObject order : traditions(mall, call, true)) {
                if (call.get("id").isEmpty() ? "411".equals(status(order)) || "412".equals(status(order))
                        : call.get("id").equals(text(order, "id"))) {
                    for (JsonElement e : items(order)) {
                        JsonObject item = e.getAsJsonObject();
                        int left = Integer.parseInt(text(item, "amount")) - Integer.parseInt(text(item, "shipped"));
                        if (left > Integer.parseInt(text(item, "stock"))) {
                            ids.add(text(item, "goodsId"));
                        }
                    }
                }
            }
            JsonObject stock = new JsonObject();
            stock.addProperty("status", ids.size() > 0 ? 1 : 0);
            stock.add("ids", ids);
            return stock;
        });
    }

    // ---- buyer orders ----

    /** The account's orders: "orders" holds either a list of orders naming their account or lists by account. */
    static List<JsonObject> orders(MallServer mall, MallServer.Call call) {
        JsonElement orders = mall.db.get("orders");
        List<JsonObject> mine = new ArrayList<>();
        if (orders != null && orders.isJsonObject()) {
            JsonElement own = orders.getAsJsonObject().get(name(call));
            mine = own == null ? mine : list(own.getAsJsonArray());
        } else {
            mine = mine(mall, call, "orders");
        }
        mine.sort((a, b) -> text(b, "created").compareTo(text(a, "created")));
        for (JsonObject order : mine) {
            // an unpaid order past its pay window is cancelled, as the detail's countdown shows
            if ("100".equals(status(order)) && payExpireAt(order) < System.currentTimeMillis() / 1000) {
                change(order, "600", "超时未支付，订单已取消");
            }
            // a pre-sale whose deposit is paid opens its final payment at the pre-sale's finalStartAt
            if ("111".equals(status(order)) && new JsonParser().parse(text(order, "ext")).getAsJsonObject()
                    .get("finalStartAt").getAsLong() <= System.currentTimeMillis() / 1000) {
                change(order, "112", "尾款支付已开始");
            }
        }
        return mine;
    }

    private static JsonObject order(MallServer mall, MallServer.Call call, String id) {
        return found(orders(mall, call), id);
    }

    private static JsonObject listed(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "sn", "tradeId", "totalFee", "created"}) {
            row.addProperty(key, text(order, key));
        }
        row.addProperty("tradeTotalFee", order.has("tradeTotalFee") ? text(order, "tradeTotalFee") : text(order, "totalFee"));
        row.addProperty("ext", text(order, "ext"));
        row.add("status", code(status(order), ORDER_TEXTS));
        JsonArray items = new JsonArray();
        for (JsonElement e : items(order)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row2 = goods(item);
            row2.addProperty("id", text(item, "id"));
            row2.addProperty("amount", Integer.parseInt(text(item, "amount")));
            row2.addProperty("saleType", text(item, "saleType"));
            items.add(row2);
        }
        row.add("orderItem", items);
        return row;
    }

    private static JsonObject detail(JsonObject order) {
        JsonObject detail = listed(order);
        detail.addProperty("type", order.has("type") ? text(order, "type") : "normal");
        detail.addProperty("time", System.currentTimeMillis() / 1000);
        detail.addProperty("payExpireAt", payExpireAt(order));
        detail.addProperty("updated", order.has("updated") ? text(order, "updated") : text(order, "created"));
        detail.add("consignee", order.has("consignee") ? order.get("consignee") : new JsonObject());
        for (String fee : new String[]{"goodsTotalFee", "freightFee", "promotionFee", "installFee", "subsidyFee"}) {
            detail.addProperty(fee, order.has(fee) ? text(order, fee) : "goodsTotalFee".equals(fee) ? text(order, "totalFee") : "0.00");
        }
        for (JsonElement e : detail.getAsJsonArray("orderItem")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject source = found(list(items(order)), text(item, "id"));
            item.addProperty("price", text(source, "price"));
            item.addProperty("spec", text(source, "spec"));
        }
        JsonArray log = new JsonArray();
        log.add(facts(new String[]{"订单编号", text(order, "sn")}).get(0));
        log.add(facts(new String[]{"下单时间", text(order, "created")}).get(0));
        for (JsonElement e : array(order, "log")) {
            log.add(e);
        }
        detail.add("log", log);
        return detail;
    }

    private static long payExpireAt(JsonObject order) {
        if (order.has("payExpireAt")) {
            return order.get("payExpireAt").getAsLong();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text(order, "created")).getTime() / 1000 + 1800;
        } catch (Exception e) {
            return 0;
        }
    }

    private static Object refund(MallServer mall, JsonObject order, MallServer.Call call, String... from) {
        boolean found = false;
        for (JsonElement cause : mall.db.getAsJsonArray("refundCauses")) {
            found = found || call.get("returnCauseId").equals(text(cause.getAsJsonObject(), "id"));
        }
        if (!Arrays.asList(from).contains(status(order))) {
            throw new MallServer.Answer(400, "该订单不能退款");
        }
        if (!found || call.get("contactName").isEmpty() || !call.get("contactPhone").matches("1\\d{10}")) {
            throw new MallServer.Answer(400, "退款信息有误");
        }
        JsonObject refund = new JsonObject();
        for (String key : new String[]{"returnCauseId", "contactName", "contactPhone"}) {
            refund.addProperty(key, call.get(key));
        }
        order.add("refund", refund);
        change(order, order.has("sale") ? "705" : "600", "申请退款，款项已退回");
        return "";
    }

    private static JsonArray waybills(JsonObject order) {
        JsonArray parcels = new JsonArray();
        for (JsonElement e : array(order, "waybills")) {
            JsonObject parcel = e.getAsJsonObject().deepCopy();
            JsonArray goods = new JsonArray();
            for (JsonElement g : parcel.getAsJsonArray("goods")) {
                JsonObject item = found(list(items(order)), text(g.getAsJsonObject(), "id"));
                JsonObject row = new JsonObject();
                row.addProperty("img", text(item, "img"));
                row.addProperty("amount", text(g.getAsJsonObject(), "amount"));
                goods.add(row);
            }
            parcel.add("goods", goods);
            parcels.add(parcel);
        }
        return parcels;
    }

    /** Order items of the pay part's shape: "items"; seeded traditional orders use the same key. */
    private static JsonArray items(JsonObject order) {
        return array(order, "items");
    }

    /** The id of an order's i-th item, which after-sale names ordersItemId. */
    private static String itemId(JsonObject order, int i) {
        return text(order, "id") + String.format(Locale.ROOT, "%02d", i + 1);
    }

    private static int item(JsonObject order, String itemId) {
        for (int i = 0; i < items(order).size(); i++) {
            if (itemId(order, i).equals(itemId)) {
                return i;
            }
        }
        return -1;
    }

    private static String titles(JsonObject order) {
        StringBuilder titles = new StringBuilder();
        for (JsonElement e : items(order)) {
            titles.append(text(e.getAsJsonObject(), "title")).append('\n');
        }
        return titles.toString();
    }

    /** img, title, spec, price and amount of an item, the fields every goods row shows. */
    private static JsonObject goods(JsonObject item) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"img", "title", "spec", "price", "amount"}) {
            row.addProperty(key, text(item, key));
        }
        return row;
    }

    // ---- after-sale ----

    /** An order can be claimed while one of its items has no open application. */
    private static boolean claimable(MallServer mall, MallServer.Call call, JsonObject order) {
        for (int i = 0; i < items(order).size(); i++) {
            if (service(mall, call, itemId(order, i)) == null) {
                return true;
            }
        }
        return false;
    }

    /** The application of an order item, if any. */
    private static JsonObject service(MallServer mall, MallServer.Call call, String ordersItemId) {
        for (JsonObject service : mine(mall, call, "afterSales")) {
            if (ordersItemId.equals(text(service, "ordersItemId"))) {
                return service;
            }
        }
        return null;
    }

    private static Object[] orderItem(MallServer mall, MallServer.Call call, String ordersItemId) {
        for (JsonObject order : orders(mall, call)) {
            int i = item(order, ordersItemId);
            if (i >= 0) {
                return new Object[]{order, i};
            }
        }
        throw new MallServer.Answer(400, "商品不存在");
    }

    private static JsonObject record(MallServer mall, MallServer.Call call, String id, boolean required) {
        for (JsonObject service : mine(mall, call, "afterSales")) {
            if (id.equals(text(service, "id"))) {
                return service;
            }
        }
        if (required) {
            throw new MallServer.Answer(400, "售后单不存在");
        }
        return null;
    }

    private static JsonObject serviceItem(MallServer mall, JsonObject order, JsonObject service) {
        JsonObject item = goods(items(order).get(item(order, text(service, "ordersItemId"))).getAsJsonObject());
        item.addProperty("returnOrdersSn", text(service, "sn"));
        item.addProperty("returnOrdersId", text(service, "id"));
        item.addProperty("ordersItemId", text(service, "ordersItemId"));
        item.addProperty("type", text(service, "type"));
        item.addProperty("createdAt", text(service, "createdAt"));
        item.add("status", code(status(service), SERVICE_TEXTS));
        return item;
    }

    private static Object serviceStep(MallServer mall, MallServer.Call call, String from, String to, String stamp) {
        JsonObject service = record(mall, call, call.get("id"), true);
        if (!from.equals(status(service))) {
            throw new MallServer.Answer(400, "售后单状态已变化");
        }
        service.addProperty("status", to);
        if (stamp != null) {
            service.addProperty(stamp, now());
        }
        return "";
    }

    // ---- store and traditional orders ----

    private static JsonObject storeOrder(JsonObject order) {
        JsonObject row = order.deepCopy();
        row.remove("account");
        row.remove("ship");
        row.add("status", code(status(order), STORE_TEXTS));
        JsonObject identity = new JsonObject();
        identity.addProperty("txt", text(order, "identity"));
        row.add("identity", identity);
        row.add("orderItem", row.remove("items"));
        for (JsonElement e : row.getAsJsonArray("orderItem")) {
            e.getAsJsonObject().addProperty("amount", Integer.parseInt(text(e.getAsJsonObject(), "amount")));
        }
        row.add("log", array(order, "log"));
        return row;
    }

    private static List<JsonObject> traditions(MallServer mall, MallServer.Call call, boolean sale) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : mine(mall, call, "traditionOrders")) {
            if (sale == flag(order, "sale")) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static JsonObject tradition(JsonObject order, boolean detail) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "sn", "tradeId", "contactName", "tradeTotalFee", "created"}) {
            row.addProperty(key, text(order, key));
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", status(order));
        row.add("status", status);
        JsonArray rows = new JsonArray();
        for (JsonElement e : items(order)) {
            JsonObject item = goods(e.getAsJsonObject());
            item.addProperty("amount", Integer.parseInt(text(item, "amount")));
            item.addProperty("unit", text(e.getAsJsonObject(), "unit"));
            rows.add(item);
        }
        if (!detail) {
            row.add("orderItem", rows);
            return row;
        }
        for (String key : new String[]{"postscript", "goodsTotalFee", "promotionFee", "subsidyFee", "installFee"}) {
            row.addProperty(key, text(order, key));
        }
        row.add("consignee", order.get("consignee"));
        row.addProperty("paymentType", "{\"txt\":\"" + text(order, "paymentType") + "\"}");
        row.add("log", array(order, "log"));
        // goods by parcel: those not shipped, those in parcels on the way, those received
        JsonArray unShipped = new JsonArray(), received = new JsonArray(), delivery = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject item = items(order).get(i).getAsJsonObject();
            int left = Integer.parseInt(text(item, "amount")) - Integer.parseInt(text(item, "shipped"));
            if (left > 0) {
                JsonObject line = rows.get(i).getAsJsonObject().deepCopy();
                line.addProperty("amount", String.valueOf(left));
                unShipped.add(line);
            }
        }
        for (JsonElement w : array(order, "waybills")) {
            JsonArray lines = new JsonArray();
            for (JsonElement g : w.getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject line = rows.get(list(items(order)).indexOf(found(list(items(order)),
                        text(g.getAsJsonObject(), "id")))).getAsJsonObject().deepCopy();
                line.addProperty("amount", text(g.getAsJsonObject(), "amount"));
                (flag(w.getAsJsonObject(), "received") ? received : lines).add(line);
            }
            if (!flag(w.getAsJsonObject(), "received")) {
                JsonObject parcel = new JsonObject();
                parcel.addProperty("id", text(w.getAsJsonObject(), "id"));
                parcel.add("list", lines);
                delivery.add(parcel);
            }
        }
        JsonObject goods = new JsonObject();
        goods.add("delivery", delivery);
        goods.add("unShipped", unShipped);
        goods.add("receive", received);
        row.add("orderItem", goods);
        return row;
    }

    private static int undelivered(JsonObject order) {
        int left = 0;
        for (JsonElement e : items(order)) {
            left += Integer.parseInt(text(e.getAsJsonObject(), "amount")) - Integer.parseInt(text(e.getAsJsonObject(), "shipped"));
        }
        return left;
    }

    /** "2024-5-1" -> "2024-05-01", to compare with the day an order was made. */
    private static String date(String day) {
        String[] parts = day.split("-");
        return String.format(Locale.ROOT, "%s-%02d-%02d", parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static boolean blank(String value) {
        return value.isEmpty() || "0".equals(value);
    }

    // ---- shared ----

    private static String name(MallServer.Call call) {
        return call.account.get("account").getAsString();
    }

    private static JsonArray array(MallServer mall, String key) {
        if (!mall.db.has(key)) {
            mall.db.add(key, new JsonArray());
        }
        return mall.db.getAsJsonArray(key);
    }

    private static JsonArray array(JsonObject object, String key) {
        if (!object.has(key)) {
            object.add(key, new JsonArray());
        }
        return object.getAsJsonArray(key);
    }

    /** The entries of a top-level list that belong to the caller's account. */
    private static List<JsonObject> mine(MallServer mall, MallServer.Call call, String key) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject entry : list(array(mall, key))) {
            if (name(call).equals(text(entry, "account"))) {
                mine.add(entry);
            }
        }
        return mine;
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject found(List<JsonObject> entries, String id) {
        for (JsonObject entry : entries) {
            if (id.equals(text(entry, "id"))) {
                return entry;
            }
        }
        throw new MallServer.Answer(400, "订单不存在");
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static boolean flag(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    /** An entry's status code, kept as a code or as {status, txt}. */
    private static String status(JsonObject entry) {
        JsonElement status = entry.get("status");
        return status.isJsonObject() ? text(status.getAsJsonObject(), "status") : status.getAsString();
    }

    /** Moves an order to a new status and notes it in its log. */
    private static void change(JsonObject order, String status, String note) {
        order.addProperty("status", status);
        order.addProperty("updated", now());
        log(order, note);
    }

    private static void log(JsonObject order, String note) {
        array(order, "log").add(facts(new String[]{now(), note}).get(0));
    }

    /** {status, txt} of a code, the text looked up in code/text pairs. */
    private static JsonObject code(String status, String[] texts) {
        JsonObject code = new JsonObject();
        code.addProperty("status", status);
        for (int i = 0; i < texts.length; i += 2) {
            if (texts[i].equals(status)) {
                code.addProperty("txt", texts[i + 1]);
            }
        }
        return code;
    }

    /** Label/value pairs as [{txt, val}] for express facts, or [{title, txt}] for a log line. */
    private static JsonArray facts(String[] pairs) {
        JsonArray facts = new JsonArray();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonObject fact = new JsonObject();
            fact.addProperty(pairs.length == 2 ? "title" : "txt", pairs[i]);
            fact.addProperty(pairs.length == 2 ? "txt" : "val", pairs[i + 1]);
            facts.add(fact);
        }
        return facts;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
