// Part of the mall server stand-in: the goods part (home feed and topic pages, categories and
// attribute filters, goods lists and details, evaluations, adding to the mall cart, coupons,
// flash and long-sale venues, event lists, order parts, messages, picture search). Seeds under
// "goods": products with their SKUs (each SKU carries title, img, brand, so the pay part's cart
// can show it), comments, coupons, sections, venues, parts and messages. Time fields in a SKU's
// ext are seconds from now. The cart is "carts" (account -> [{id, skuId, amount}]), created lazily;
// claimed coupons go to the person part's coupons of the account.
package com.calverex.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

class GoodsEndpoints {

    private static final List<String> EXT_TIMES = Arrays.asList("startAt", "endAt", "presellStartAt", "presellStopAt",
            "finalStartAt", "finalStopAt");

    static void register(final MallServer mall) {
        // ---- home feed, topic pages ----
        mall.post("api/index/main", false, call -> sections(mall, goods(mall).getAsJsonObject("home")));

        mall.post("api/index/special", false, call -> {
            JsonElement special = goods(mall).getAsJsonObject("specials").get(call.get("id"));
            if (special == null) {
                throw new MallServer.Answer(400, "专题不存在");
            }
            return sections(mall, special.getAsJsonObject());
        });

        // ---- categories and filters ----
        mall.post("api/category/general", false, call -> {
            JsonObject tree = new JsonObject();
            tree.add("list", goods(mall).get("categories"));
            return tree;
        });

        mall.post("api/category/attributes", false, call -> goods(mall).get("attributes"));

        // ---- goods lists ----
        mall.post("api/lists/search", false, call -> {
            List<JsonObject> found = new ArrayList<>();
            if (!"2".equals(call.get("tab"))) {
                for (JsonObject product : filter(mall, call, null)) {
                    found.add(item(product, skus(product).get(0)));
                }
            }
            boolean filtered = !(call.get("coupon") + call.get("cid") + call.get("attrs") + call.get("bid")).isEmpty();
            if (!"1".equals(call.get("tab")) && !filtered) {
                for (JsonObject part : parts(mall)) {
                    if (call.get("kw").isEmpty() || text(part, "title").contains(call.get("kw"))) {
                        found.add(item(null, part));
                    }
                }
            }
            sort(found, call);
            return MallServer.page(array(found), call.getInt("page", 1), 10);
        });

        for (final String[] event : new String[][]{{"presell", "3"}, {"reservation", "4"}, {"clearStock", "2"}}) {
            mall.post("api/lists/" + event[0], false, call -> {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject product : filter(mall, call, event[1])) {
                    found.add(item(product, skus(product).get(0)));
                }
                sort(found, call);
                return MallServer.page(array(found), call.getInt("page", 1), 10);
            });
        }

        // ---- details ----
        mall.post("api/goods/index", false, call -> {
            JsonObject[] found = find(mall, call.get("id"));
            JsonObject product = found[0];
            if (call.account != null) {
                viewed(mall, call.account, call.get("id"));
            }
            JsonObject map = new JsonObject();
            for (JsonObject sku : skus(product)) {
                JsonObject entry = sku.deepCopy();
                entry.addProperty("ext", ext(sku));
                entry.addProperty("pdb", pdb(mall, text(sku, "id")));
                map.add(text(sku, "path"), entry);
            }
            JsonObject skus = new JsonObject();
            skus.add("map", map);
            skus.add("spec", product.get("spec"));
            JsonObject detail = new JsonObject();
            detail.addProperty("id", call.get("id"));
            detail.addProperty("title", text(product, "title"));
            detail.add("imgs", product.get("imgs"));
            detail.addProperty("pdb", pdb(mall, call.get("id")));
            detail.addProperty("skus", skus.toString());
            detail.add("coupon", detailCoupons(mall, call, skus(product)));
            JsonArray comment = new JsonArray();
            JsonArray comments = product.getAsJsonArray("comments");
            if (comments.size() > 0) {
                comment.add(comment(comments.get(0).getAsJsonObject(), comments.size()));
            }
            detail.add("comment", comment);
            detail.addProperty("cartTotal", call.account == null ? 0 : cart(mall, call).size());
            detail.addProperty("fav", call.account != null && favorite(mall, call, call.get("id")));
            return detail;
        });

        mall.post("api/goods/describe", false, call -> {
            JsonObject product = find(mall, call.get("id"))[0];
            JsonObject describe = new JsonObject();
            describe.addProperty("body", text(product, "body"));
            describe.add("attrs", product.get("params"));
            return describe;
        });

        // 12 a page; a shorter page is the last.
        mall.post("api/goods/comment", false, call -> {
            JsonArray comments = find(mall, call.get("id"))[0].getAsJsonArray("comments");
            JsonArray all = new JsonArray();
            comments.forEach(c -> all.add(comment(c.getAsJsonObject(), comments.size())));
            JsonObject page = MallServer.page(all, call.getInt("page", 1), 12);
            page.remove("page");
            return page;
        });

        // ---- the mall cart ----
        mall.post("api/cart/add", true, call -> {
            JsonObject sku = find(mall, call.get("id"))[1];
            int amount = call.getInt("amount", 0);
            JsonArray cart = cart(mall, call);
            JsonObject row = "1".equals(call.get("now")) ? null : row(cart, text(sku, "id"));
            int total = amount + (row == null ? 0 : row.get("amount").getAsInt());
            int min = Math.max(1, sku.get("min").getAsInt());
            int max = sku.get("max").getAsInt();
            if (amount <= 0 || total < min) {
                throw new MallServer.Answer(400, "最少购买" + min + "件");
            }
            if (max > 0 && total > max) {
                throw new MallServer.Answer(400, "限购" + max + "件");
            }
            if (total > sku.get("stock").getAsInt()) {
                throw new MallServer.Answer(400, "库存不足");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
                row.addProperty("skuId", text(sku, "id"));
                cart.add(row);
            }
            row.addProperty("amount", total);
            JsonObject id = new JsonObject();
            id.addProperty("id", text(row, "id"));
            return id;
        });

        mall.post("api/cart/total", true, call -> {
            JsonObject total = new JsonObject();
            total.addProperty("total", String.valueOf(cart(mall, call).size()));
            return total;
        });

        // ---- coupons ----
        mall.post("api/coupon/index", true, call -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : goods(mall).getAsJsonArray("coupons")) {
                all.add(coupon(mall, call, e.getAsJsonObject()));
            }
            return MallServer.page(all, call.getInt("page", 1), 10);
        });

        mall.post("api/coupon/receive", true, call -> {
            JsonObject coupon = null;
            for (JsonElement e : goods(mall).getAsJsonArray("coupons")) {
                coupon = text(e, "id").equals(call.get("id")) ? e.getAsJsonObject() : coupon;
            }
            if (coupon == null) {
                throw new MallServer.Answer(400, "优惠券不存在");
            }
            if (owned(mall, call, coupon)) {
                throw new MallServer.Answer(400, "您已领取过该优惠券");
            }
            if (coupon.get("stock").getAsInt() <= 0) {
                throw new MallServer.Answer(400, "优惠券已抢光");
            }
            coupon.addProperty("stock", coupon.get("stock").getAsInt() - 1);
            JsonObject own = new JsonObject();
            for (String key : new String[]{"id", "name", "type", "discount", "condition", "indateData"}) {
                own.add(key, coupon.get(key));
            }
            own.addProperty("status", 2);
            own.addProperty("tab", "valid");
            person(mall, call, "coupons").add(own);
            return "领取成功";
        });

        // ---- share poster ----
        mall.post("api/share/site", true, call -> {
            JsonObject site = new JsonObject();
            site.addProperty("address", text(call.account, "address"));
            return site;
        });

        // ---- flash-sale and long-sale venues ----
        mall.post("api/lists/fsInfo", false, call -> {
            JsonObject venues = goods(mall).getAsJsonObject("flash");
            String id = call.get("id").isEmpty() ? venues.keySet().iterator().next() : call.get("id");
            if (!venues.has(id)) {
                throw new MallServer.Answer(400, "活动不存在");
            }
            JsonArray list = new JsonArray();
            venues.getAsJsonArray(id).forEach(s -> list.add(session(s.getAsJsonObject())));
            return wrap(list);
        });

        mall.post("api/lists/lsInfo", false, call -> {
            JsonArray list = new JsonArray();
            for (String id : call.get("ids").split(",")) {
                JsonElement venue = goods(mall).getAsJsonObject("long").get(id);
                if (venue != null) {
                    JsonObject session = session(venue.getAsJsonObject());
                    session.addProperty("id", id);
                    list.add(session);
                }
            }
            return wrap(list);
        });

        mall.post("api/lists/flashSale", false, call -> {
            JsonObject session = null;
            for (JsonElement venue : goods(mall).getAsJsonObject("flash").entrySet().stream()
                    .map(java.util.Map.Entry::getValue).toArray(JsonElement[]::new)) {
                for (JsonElement s : venue.getAsJsonArray()) {
                    session = text(s, "id").equals(call.get("id")) ? s.getAsJsonObject() : session;
                }
            }
            return saleGoods(mall, session, call);
        });

        mall.post("api/lists/longSale", false, call -> {
            JsonElement venue = goods(mall).getAsJsonObject("long").get(call.get("id"));
            return saleGoods(mall, venue == null ? null : venue.getAsJsonObject(), call);
        });

        // ---- parts of an order's goods ----
        mall.post("api/orders/fitting", true, call -> fittings(mall, call, "orders", "id"));
        mall.post("api/tradition/ordersFitting", true, call -> fittings(mall, call, "traditionOrders", "goodsId"));

        // ---- messages ----
        mall.post("api/message/list", true, call -> {
            JsonElement mine = goods(mall).getAsJsonObject("messages").get(text(call.account, "account"));
            return MallServer.page(mine == null ? new JsonArray() : mine.getAsJsonArray(), call.getInt("page", 1), 10);
        });

        // ---- picture search: the goods whose picture tone is near the picture's mean colour ----
        mall.post("api/lists/imageSearch", false, call -> {
            int[] mean = mean(call.get("image"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : goods(mall).getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject();
                if (distance(mean, text(product, "tone")) < 60) {
                    JsonObject sku = skus(product).get(0);
                    JsonObject hit = new JsonObject();
                    for (String key : new String[]{"id", "img", "title", "price", "soldCount"}) {
                        hit.add(key, sku.get(key));
                    }
                    hit.addProperty("skuCount", skus(product).size());
                    hit.addProperty("kinds", "default");
                    hit.addProperty("distance", distance(mean, text(product, "tone")));
                    found.add(hit);
                }
            }
            found.sort(Comparator.comparingInt(h -> h.get("distance").getAsInt()));
            return wrap(array(found));
        });
    }

    /** The home or a topic page with each goods entry filled from its SKU. */
    private static JsonObject sections(MallServer mall, JsonObject page) {
        JsonObject filled = page.deepCopy();
        for (JsonElement section : filled.getAsJsonArray("list")) {
            if (!"goods".equals(text(section, "type"))) {
                continue;
            }
            for (JsonElement entry : section.getAsJsonObject().getAsJsonArray("lists")) {
                JsonObject goods = entry.getAsJsonObject();
                JsonObject sku = find(mall, text(goods, "id"))[1];
                for (String key : new String[]{"img", "title", "price", "saleType", "soldCount"}) {
                    goods.addProperty(key, text(sku, key));
                }
                goods.addProperty("ext", ext(sku));
                goods.addProperty("url", text(sku, "id"));
            }
        }
        return filled;
    }

    /**
     * The products that pass the list's filters: keyword, brand, category (or its parent), the
     * attributes (any of a group, every group), the coupon's goods and, for an event list, the
     * sale type.
     */
    private static List<JsonObject> filter(MallServer mall, MallServer.Call call, String saleType) {
        List<String> attrs = call.get("attrs").isEmpty() ? new ArrayList<>() : Arrays.asList(call.get("attrs").split(","));
        JsonObject coupon = null;
        for (JsonElement e : goods(mall).getAsJsonArray("coupons")) {
            coupon = text(e, "id").equals(call.get("coupon")) ? e.getAsJsonObject() : coupon;
        }
        // a coupon the mall no longer hands out: the account's own, with its goods
        for (JsonElement e : coupon == null && call.account != null ? person(mall, call, "coupons") : new JsonArray()) {
            coupon = text(e, "id").equals(call.get("coupon")) ? e.getAsJsonObject() : coupon;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : goods(mall).getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            JsonObject sku = skus(product).get(0);
            boolean in = (call.get("kw").isEmpty() || text(product, "title").contains(call.get("kw")))
                    && (call.get("bid").isEmpty() || Arrays.asList(call.get("bid").split(",")).contains(text(product.getAsJsonObject("brand"), "name")))
                    && (call.get("cid").isEmpty() || inCategory(mall, text(product, "category"), call.get("cid")))
                    && hasAttrs(mall, product, attrs)
                    && (call.get("coupon").isEmpty() || coupon != null && applies(coupon, sku))
                    && (saleType == null || saleType.equals(text(sku, "saleType")));
            if (in) {
                found.add(product);
            }
        }
        return found;
    }

    private static boolean inCategory(MallServer mall, String category, String cid) {
        if (cid.equals(category)) {
            return true;
        }
        for (JsonElement parent : goods(mall).getAsJsonArray("categories")) {
            if (cid.equals(text(parent, "id"))) {
                for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("childs")) {
                    if (category.equals(text(child, "id"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean hasAttrs(MallServer mall, JsonObject product, List<String> attrs) {
        List<String> own = new ArrayList<>();
        product.getAsJsonArray("attrs").forEach(a -> own.add(a.getAsString()));
        for (JsonElement group : goods(mall).getAsJsonArray("attributes")) {
            boolean asked = false;
            boolean hit = false;
            for (JsonElement child : group.getAsJsonObject().getAsJsonArray("childs")) {
                if (attrs.contains(text(child, "id"))) {
                    asked = true;
                    hit |= own.contains(text(child, "id"));
                }
            }
            if (asked && !hit) {
                return false;
            }
        }
        return true;
    }

    /** by: hot (evaluations, then sales), time (newest), sale (sales), price (sort asc or desc). */
    private static void sort(List<JsonObject> items, MallServer.Call call) {
        Comparator<JsonObject> order;
        switch (call.get("by")) {
            case "price":
                order = Comparator.comparing(i -> new java.math.BigDecimal(text(i, "price")));
                order = "desc".equals(call.get("sort")) ? order.reversed() : order;
                break;
            case "sale":
                order = Comparator.comparingInt((JsonObject i) -> i.get("soldCount").getAsInt()).reversed();
                break;
            case "hot":
                order = Comparator.comparingInt((JsonObject i) -> i.get("hot").getAsInt())
                        .thenComparingInt(i -> i.get("soldCount").getAsInt()).reversed();
                break;
            default:
                order = Comparator.comparing((JsonObject i) -> text(i, "created")).reversed();
        }
        items.sort(order);
    }

    /** A goods list row: a product shown by its first SKU, or a part. */
    private static JsonObject item(JsonObject product, JsonObject sku) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "img", "title", "price", "saleType"}) {
            item.addProperty(key, text(sku, key).isEmpty() && key.equals("saleType") ? "1" : text(sku, key));
        }
        item.addProperty("ext", ext(sku));
        item.addProperty("skuCount", product == null ? 1 : skus(product).size());
        item.addProperty("soldCount", sku.has("soldCount") ? sku.get("soldCount").getAsInt() : 0);
        item.addProperty("stockCount", sku.get("stock").getAsInt());
        item.addProperty("created", product == null ? "" : text(product, "created"));
        item.addProperty("hot", product == null ? 0 : product.getAsJsonArray("comments").size());
        return item;
    }

    /**
     * The product and SKU of a SKU id: a seeded product's, or any other goods the mall sells (the
     * pay part's SKUs, parts) shown as a product of one SKU.
     */
    /** A viewed goods (the SKU id the lists hand on) goes to the front of the account's footprints (the person part's history). */
    private static void viewed(MallServer mall, JsonObject account, String productId) {
        JsonObject person = mall.db.getAsJsonObject("person").getAsJsonObject(text(account, "account"));
        if (person == null) {
            return;
        }
        JsonArray history = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("id", productId);
        history.add(entry);
        for (JsonElement e : person.getAsJsonArray("history")) {
            if (!productId.equals(text(e.getAsJsonObject(), "id"))) {
                history.add(e);
            }
        }
        person.add("history", history);
    }

    static JsonObject[] find(MallServer mall, String skuId) {
        for (JsonElement e : goods(mall).getAsJsonArray("products")) {
            for (JsonObject sku : skus(e.getAsJsonObject())) {
                if (skuId.equals(text(sku, "id"))) {
                    return new JsonObject[]{e.getAsJsonObject(), sku};
                }
            }
        }
        JsonObject sku = PayEndpoints.sku(mall, skuId);
        sku.addProperty("path", skuId);
        for (String key : new String[]{"min", "max", "stock", "soldCount"}) {
            sku.addProperty(key, sku.has(key) ? sku.get(key).getAsInt() : 0);
        }
        for (String key : new String[]{"saleType", "makerPrice", "spec"}) {
            sku.addProperty(key, text(sku, key).isEmpty() ? (key.equals("saleType") ? "1" : text(sku, "price")) : text(sku, key));
        }
        JsonObject product = new JsonObject();
        product.addProperty("title", text(sku, "title"));
        JsonArray imgs = new JsonArray();
        imgs.add(text(sku, "img"));
        product.add("imgs", imgs);
        product.addProperty("body", "");
        product.add("params", new JsonArray());
        JsonObject value = new JsonObject();
        value.addProperty("id", skuId);
        value.addProperty("name", text(sku, "spec"));
        JsonArray values = new JsonArray();
        values.add(value);
        JsonObject spec = new JsonObject();
        spec.addProperty("label", "规格");
        spec.add("value", values);
        JsonArray specs = new JsonArray();
        specs.add(spec);
        product.add("spec", specs);
        JsonArray skus = new JsonArray();
        skus.add(sku);
        product.add("skus", skus);
        product.add("comments", new JsonArray());
        return new JsonObject[]{product, sku};
    }

    private static List<JsonObject> skus(JsonObject product) {
        List<JsonObject> skus = new ArrayList<>();
        product.getAsJsonArray("skus").forEach(s -> skus.add(s.getAsJsonObject()));
        return skus;
    }

    private static List<JsonObject> parts(MallServer mall) {
        List<JsonObject> parts = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : goods(mall).getAsJsonObject("fittings").entrySet()) {
            for (JsonElement part : e.getValue().getAsJsonArray()) {
                if (!seen.contains(text(part, "id"))) {
                    seen.add(text(part, "id"));
                    parts.add(part.getAsJsonObject());
                }
            }
        }
        return parts;
    }

    /** A SKU's ext as the app reads it: a JSON string with absolute times and the server time. */
    static String ext(JsonObject sku) {
        JsonObject ext = sku.has("ext") && sku.get("ext").isJsonObject() ? sku.getAsJsonObject("ext").deepCopy() : new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (String key : EXT_TIMES) {
            if (ext.has(key)) {
                ext.addProperty(key, String.valueOf(now + ext.get(key).getAsLong()));
            }
        }
        ext.addProperty("time", String.valueOf(now));
        return ext.toString();
    }

    private static JsonObject comment(JsonObject comment, int total) {
        JsonObject shown = comment.deepCopy();
        shown.addProperty("avatar", "");
        shown.addProperty("total", total);
        return shown;
    }

    /** The coupons that apply to these SKUs: not yet claimed ones to receive, owned ones to use. */
    private static JsonObject detailCoupons(MallServer mall, MallServer.Call call, List<JsonObject> skus) {
        JsonArray receive = new JsonArray();
        JsonArray use = new JsonArray();
        for (JsonElement e : goods(mall).getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            boolean applies = false;
            for (JsonObject sku : skus) {
                applies |= applies(coupon, sku);
            }
            if (applies) {
                JsonObject shown = coupon(mall, call, coupon);
                (shown.get("selected").getAsBoolean() ? use : receive).add(shown);
            }
        }
        JsonObject coupons = new JsonObject();
        coupons.add("receive", receive);
        coupons.add("use", use);
        return coupons;
    }

    private static boolean applies(JsonObject coupon, JsonObject sku) {
        JsonArray goods = coupon.getAsJsonArray("goods");
        return goods.size() == 0 || goods.contains(sku.get("id"));
    }

    private static JsonObject coupon(MallServer mall, MallServer.Call call, JsonObject coupon) {
        JsonObject shown = coupon.deepCopy();
        shown.remove("goods");
        shown.addProperty("title", "");
        shown.addProperty("status", 1);
        shown.addProperty("selected", call.account != null && owned(mall, call, coupon));
        return shown;
    }

    private static boolean owned(MallServer mall, MallServer.Call call, JsonObject coupon) {
        for (JsonElement own : person(mall, call, "coupons")) {
            if (text(own, "id").equals(text(coupon, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean favorite(MallServer mall, MallServer.Call call, String id) {
        for (JsonElement favorite : person(mall, call, "favorites")) {
            if (id.equals(text(favorite, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** A venue session as a title tab: server time, absolute start and end. */
    private static JsonObject session(JsonObject session) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject tab = new JsonObject();
        tab.addProperty("id", text(session, "id"));
        tab.addProperty("title", text(session, "title"));
        tab.addProperty("time", String.valueOf(now));
        tab.addProperty("startAt", now + session.get("start").getAsLong());
        tab.addProperty("endAt", now + session.get("end").getAsLong());
        return tab;
    }

    /** The goods of a session, each with its venue price in ext and the applied and sold amounts. */
    private static JsonObject saleGoods(MallServer mall, JsonObject session, MallServer.Call call) {
        if (session == null) {
            throw new MallServer.Answer(400, "活动不存在");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonArray all = new JsonArray();
        for (JsonElement e : session.getAsJsonArray("goods")) {
            JsonObject sku = find(mall, text(e, "id"))[1];
            JsonObject item = item(null, sku);
            JsonObject ext = new JsonObject();
            ext.addProperty("price", sku.has("ext") && sku.get("ext").isJsonObject() && sku.getAsJsonObject("ext").has("price")
                    ? text(sku.getAsJsonObject("ext"), "price") : text(sku, "price"));
            ext.addProperty("startAt", String.valueOf(now + session.get("start").getAsLong()));
            ext.addProperty("endAt", String.valueOf(now + session.get("end").getAsLong()));
            ext.addProperty("time", String.valueOf(now));
            item.addProperty("ext", ext.toString());
            item.add("applyAmount", e.getAsJsonObject().get("applyAmount"));
            item.add("saleAmount", e.getAsJsonObject().get("saleAmount"));
            all.add(item);
        }
        return MallServer.page(all, call.getInt("page", 1), 10);
    }

    /** The goods of the account's order (from the order part's data) that have parts, with them. */
    private static JsonObject fittings(MallServer mall, MallServer.Call call, String orders, String goodsKey) {
        JsonObject order = null;
        for (JsonElement e : mall.db.getAsJsonArray(orders)) {
            boolean mine = text(e, "account").equals(text(call.account, "account"));
            order = mine && text(e, "id").equals(call.get("id")) ? e.getAsJsonObject() : order;
        }
        if (order == null) {
            throw new MallServer.Answer(400, "订单不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonElement parts = goods(mall).getAsJsonObject("fittings").get(text(e, goodsKey));
            if (parts == null) {
                continue;
            }
            JsonObject goods = new JsonObject();
            goods.addProperty("id", Integer.parseInt(text(e, goodsKey)));
            for (String key : new String[]{"img", "title", "spec", "sn", "price"}) {
                goods.addProperty(key, text(e, key));
            }
            goods.add("fitting", parts.deepCopy());
            list.add(goods);
        }
        return wrap(list);
    }

    private static int[] mean(String base64) throws IOException {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            throw new MallServer.Answer(400, "无法识别图片");
        }
        long r = 0, g = 0, b = 0;
        int n = image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
            }
        }
        return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
    }

    private static int distance(int[] mean, String tone) {
        int rgb = Integer.parseInt(tone.substring(1), 16);
        return Math.abs(mean[0] - ((rgb >> 16) & 0xff)) + Math.abs(mean[1] - ((rgb >> 8) & 0xff)) + Math.abs(mean[2] - (rgb & 0xff));
    }

    /** The picture the scene designer places for this goods (the scene part's lamps), if any. */
    private static String pdb(MallServer mall, String id) {
        JsonObject lamps = mall.db.getAsJsonObject("lamps");
        for (JsonElement lamp : lamps == null ? new JsonArray() : lamps.getAsJsonArray("list")) {
            if (id.equals(text(lamp, "id"))) {
                return text(lamp, "pdb");
            }
        }
        return "";
    }

    private static JsonObject goods(MallServer mall) {
        return mall.db.getAsJsonObject("goods");
    }

    /** The account's mall cart rows, created on first use. */
    private static JsonArray cart(MallServer mall, MallServer.Call call) {
        if (!mall.db.has("carts")) {
            mall.db.add("carts", new JsonObject());
        }
        JsonObject carts = mall.db.getAsJsonObject("carts");
        String account = text(call.account, "account");
        if (!carts.has(account)) {
            carts.add(account, new JsonArray());
        }
        return carts.getAsJsonArray(account);
    }

    private static JsonObject row(JsonArray cart, String skuId) {
        for (JsonElement e : cart) {
            if (skuId.equals(text(e, "skuId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A list of the person part's entry of the account (person: account -> {coupons, favorites, ...}). */
    private static JsonArray person(MallServer mall, MallServer.Call call, String key) {
        if (!mall.db.has("person")) {
            mall.db.add("person", new JsonObject());
        }
        JsonObject person = mall.db.getAsJsonObject("person");
        String account = text(call.account, "account");
        if (!person.has(account)) {
            person.add(account, new JsonObject());
        }
        if (!person.getAsJsonObject(account).has(key)) {
            person.getAsJsonObject(account).add(key, new JsonArray());
        }
        return person.getAsJsonObject(account).getAsJsonArray(key);
    }

    private static JsonObject wrap(JsonArray list) {
        JsonObject wrapped = new JsonObject();
        wrapped.add("list", list);
        return wrapped;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static String text(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
