// Part of the mall server stand-in: the mall cart, settling and ordering it, the cashier (balance
// with the pay password, offline payment, the online ways' payloads), the purchase goods, list,
// settle and orders, and the warehouse stock with its warning. Seeds under "pay" (mall SKUs
// besides the goods part's, delivery ways, the subsidy rate, the purchase goods and categories,
// the warehouse stock and warnings; the purchase list lands there as purchaseCarts); the cart under
// "carts" (account -> [{id, skuId, amount}]), orders under "orders" and "traditionOrders"; the
// addresses, coupons and favourites of the person part's "person", the balance of its "wallets",
// the pay password and subsidy left of the account.
package com.calverex.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PayEndpoints {

    private static final List<String> UNPAID = Arrays.asList("100", "110", "112", "113");

    static void register(final MallServer mall) {
        // ---- mall cart ----
        mall.post("api/cart/list", true, call -> {
            JsonObject cart = new JsonObject();
            JsonArray invalid = new JsonArray();
            cart.add("use", groups(mall, chosen(rows(mall, call, "carts"), new String[0]), invalid, false));
            cart.add("invalid", invalid);
            return cart;
        });

        mall.post("api/cart/store", true, call -> {
            JsonObject row = row(mall, call, "carts", call.get("id"));
            JsonObject sku = sku(mall, text(row, "skuId"));
            int amount = call.getInt("amount", 0);
            check(amount, sku);
            row.addProperty("amount", amount);
            return "";
        });

        mall.post("api/cart/delete", true, call -> {
            remove(rows(mall, call, "carts"), ids(call));
            return "";
        });

        // From the cart a row id (answered with no result), elsewhere a goods id (answered with
        // its state); kept in the person part's favourites.
        mall.post("api/favorite/toggleGoods", true, call -> {
            String id = call.get("id");
            boolean fromCart = find(rows(mall, call, "carts"), id) != null;
            String goodsId = fromCart ? text(find(rows(mall, call, "carts"), id), "skuId") : id;
            JsonArray favorites = person(mall, call, "favorites");
            JsonObject old = find(favorites, goodsId);
            if (old != null) {
                favorites.remove(old);
            } else {
                JsonObject sku = pay(mall).getAsJsonObject("skus").has(goodsId) || search(mall.db.get("goods"), goodsId) != null
                        ? sku(mall, goodsId) : new JsonObject();
                JsonObject favorite = new JsonObject();
                favorite.addProperty("id", goodsId);
                for (String key : new String[]{"title", "img", "price"}) {
                    favorite.addProperty(key, text(sku, key));
                }
                favorites.add(favorite);
            }
            JsonObject state = new JsonObject();
            state.addProperty("state", old == null ? 1 : 0);
            return fromCart ? null : state;
        });

        mall.post("api/cart/settlement", true, call -> settle(mall, call));

        // Buying a pre-sale SKU now: its cart row settles as the cart does while the pre-sale is open.
        mall.post("api/cart/preSettlement", true, call -> {
            for (JsonObject row : chosen(rows(mall, call, "carts"), ids(call))) {
                presell(sku(mall, text(row, "skuId")));
            }
            // the deposit earns no subsidy (the confirm screen orders it without)
            JsonObject settle = settle(mall, call);
            settle.remove("subsidy");
            return settle;
        });

        mall.post("api/lists/recommend", false, call -> {
            // the pay part's SKUs, with what the goods lists read too
            JsonArray all = new JsonArray();
            for (Map.Entry<String, JsonElement> e : pay(mall).getAsJsonObject("skus").entrySet()) {
                JsonObject sku = sku(mall, e.getKey());
                JsonObject goods = new JsonObject();
                goods.addProperty("id", Integer.parseInt(e.getKey()));
                for (String key : new String[]{"img", "title", "price", "saleType"}) {
                    goods.addProperty(key, text(sku, key));
                }
                goods.addProperty("ext", GoodsEndpoints.ext(sku));
                goods.addProperty("skuCount", 1);
                goods.addProperty("soldCount", "0");
                goods.addProperty("stockCount", text(sku, "stock"));
                all.add(goods);
            }
            return MallServer.page(all, call.getInt("page", 1), 10);
        });

        mall.post("api/cart/addOrder", true, call -> {
            JsonArray cart = rows(mall, call, "carts");
            List<JsonObject> chosen = chosen(cart, call.get("ids").split(","));
            JsonArray items = new JsonArray();
            BigDecimal goodsTotal = BigDecimal.ZERO;
            // pre-sale goods: the deposit (price less final price) now, the final price later
            BigDecimal deposit = BigDecimal.ZERO;
            BigDecimal finalTotal = BigDecimal.ZERO;
            JsonObject presale = null;
            for (JsonObject row : chosen) {
                JsonObject sku = sku(mall, text(row, "skuId"));
                int amount = row.get("amount").getAsInt();
                if (sku.get("stock").getAsInt() < amount) {
                    throw new MallServer.Answer(400, text(sku, "title") + "库存不足");
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", text(row, "skuId"));
                for (String key : new String[]{"title", "img", "saleType", "spec"}) {
                    item.addProperty(key, text(sku, key));
                }
                item.addProperty("price", fmt(price(sku)));
                item.addProperty("amount", amount);
                items.add(item);
                goodsTotal = goodsTotal.add(price(sku).multiply(BigDecimal.valueOf(amount)));
                if ("3".equals(text(sku, "saleType"))) {
                    BigDecimal finalPrice = money(presell(sku), "finalPrice").multiply(BigDecimal.valueOf(amount));
                    deposit = deposit.add(price(sku).multiply(BigDecimal.valueOf(amount)).subtract(finalPrice));
                    finalTotal = finalTotal.add(finalPrice);
                    presale = new JsonParser().parse(GoodsEndpoints.ext(sku)).getAsJsonObject();
                    item.addProperty("ext", GoodsEndpoints.ext(sku));
                }
            }
            JsonObject address = find(addresses(mall, call, true), call.get("addr"));
            if (address == null) {
                throw new MallServer.Answer(400, "请选择收货地址");
            }
            JsonObject child = null;
            String way = "";
            for (JsonElement ship : pay(mall).getAsJsonArray("ships")) {
                if (call.get("shipid").equals(text(ship.getAsJsonObject(), "type"))) {
                    for (JsonElement c : ship.getAsJsonObject().getAsJsonArray("child")) {
                        child = call.get("shiptype").equals(text(c.getAsJsonObject(), "type")) ? c.getAsJsonObject() : child;
                    }
                    way = text(ship, "name");
                }
            }
            if (child == null) {
                throw new MallServer.Answer(400, "请选择配送方式");
            }
            BigDecimal coupon = useCoupon(mall, call, goodsTotal);
            BigDecimal due = goodsTotal.add(money(child, "price")).subtract(coupon).max(BigDecimal.ZERO);
            BigDecimal subsidy = "1".equals(call.get("subsidy")) ? subsidyFee(mall, call, due) : BigDecimal.ZERO;
            call.account.addProperty("subsidy", fmt(money(call.account, "subsidy").subtract(subsidy)));
            String id = nextId(list(mall, "orders"));
            JsonObject order = new JsonObject();
            order.addProperty("account", text(call.account, "account"));
            order.addProperty("id", id);
            order.addProperty("sn", "DD" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
            order.addProperty("status", "100");
            order.addProperty("created", now());
            order.addProperty("totalFee", fmt(due.subtract(subsidy)));
            order.addProperty("goodsTotalFee", fmt(goodsTotal));
            order.addProperty("freightFee", fmt(money(child, "price")));
            order.addProperty("promotionFee", fmt(coupon));
            order.addProperty("subsidyFee", fmt(subsidy));
            order.addProperty("tradeId", "T" + id);
            order.addProperty("postscript", call.get("postscript"));
            order.addProperty("ship", text(child, "name"));
            order.addProperty("shipWay", way);
            order.add("items", items);
            order.add("consignee", consignee(address));
            if (presale != null) {
                presale.addProperty("depositPrice", fmt(deposit));
                presale.addProperty("finalPrice", fmt(finalTotal));
                order.addProperty("status", "110");
                order.addProperty("type", "presell");
                order.addProperty("ext", presale.toString());
                order.addProperty("payFee", fmt(deposit.add(money(child, "price"))));
            }
            list(mall, "orders").add(order);
            remove(cart, call.get("ids").split(","));
            return trade(order);
        });

        // The balance of a pre-sale order whose final payment is open (status 112).
        mall.post("api/cart/preAfterOrder", true, call -> {
            JsonObject order = find(mine(mall, call, "orders"), call.get("id"));
            if (order == null || !"112".equals(text(order, "status"))) {
                throw new MallServer.Answer(400, "尾款支付时间未到");
            }
            JsonObject ext = new JsonParser().parse(text(order, "ext")).getAsJsonObject();
            BigDecimal due = money(ext, "finalPrice").subtract(useCoupon(mall, call, money(ext, "finalPrice"))).max(BigDecimal.ZERO);
            BigDecimal subsidy = "1".equals(call.get("subsidy")) ? subsidyFee(mall, call, due) : BigDecimal.ZERO;
            call.account.addProperty("subsidy", fmt(money(call.account, "subsidy").subtract(subsidy)));
            order.addProperty("tradeId", "T" + text(order, "id") + "F");
            order.addProperty("payFee", fmt(due.subtract(subsidy)));
            order.addProperty("postscript", call.get("postscript"));
            return trade(order);
        });

        // ---- cashier ----
        mall.post("api/payment/orders", true, call -> {
            JsonObject order = trade(mall, call, call.get("tradeId"));
            String due = due(order);
            JsonObject data = new JsonObject();
            data.addProperty("tradeId", call.get("tradeId"));
            data.addProperty("totalFee", due);
            data.addProperty("isZero", new BigDecimal(due).signum() == 0 ? 1 : 0);
            JsonArray ways = new JsonArray();
            // The order string carries app_id 0 and the literal sign "unsigned". Alipay's app
            // payment checks the order string's signature against the merchant's key, so the
            // Alipay SDK cannot start a real payment from this string.
            ways.add(way("alipay", "app_id=0&biz_content={\"out_trade_no\":\"" + call.get("tradeId")
                    + "\",\"total_amount\":\"" + due + "\"}&method=alipay.trade.app.pay&sign=unsigned"));
            // These WeChat app-pay fields carry the literal sign "unsigned" and a partnerid of 0.
            // The WeChat SDK's pay request needs a prepayid issued by WeChat Pay and a valid
            // signature, so this payload cannot complete a real payment.
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WECHAT_APP_ID");
            wx.addProperty("partnerid", "0");
            wx.addProperty("prepayid", "wx" + call.get("tradeId"));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", call.get("tradeId"));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "unsigned");
            ways.add(way("wxpay", wx.toString()));
            JsonObject balance = way("balance", fmt(balance(mall, call)));
            balance.addProperty("pwd", call.account.has("payPassword") ? 1 : 0);
            ways.add(balance);
            ways.add(way("offline_pay", ""));
            data.add("payment", ways);
            return data;
        });

        // The balance payment: the pay password, then the amount leaves the wallet's balance.
        mall.post("api/payment/password", true, call -> {
            JsonObject order = trade(mall, call, call.get("tradeId"));
            if (!call.account.has("payPassword")) {
                throw new MallServer.Answer(400, "请先设置支付密码");
            }
            if (!text(call.account, "payPassword").equals(call.get("password"))) {
                throw new MallServer.Answer(400, "支付密码错误");
            }
            BigDecimal due = new BigDecimal(due(order));
            if (balance(mall, call).compareTo(due) < 0) {
                throw new MallServer.Answer(400, "余额不足");
            }
            wallet(mall, call).addProperty("activeFee", fmt(balance(mall, call).subtract(due)));
            boolean purchase = order.has("sale");
            order.addProperty("status", purchase ? "400" : "110".equals(text(order, "status")) ? "111" : "300");
            order.addProperty("paymentType", "余额支付");
            return "";
        });

        // Offline payment: the order waits for the mall to confirm the transfer.
        mall.post("api/payment/offlinePay", true, call -> {
            JsonObject order = trade(mall, call, call.get("tradeId"));
            order.addProperty("status", order.has("sale") ? "201" : "200");
            order.addProperty("paymentType", "线下支付");
            return new JsonObject();
        });

        // ---- purchase goods and list ----
        mall.post("api/category/list", false, call -> {
            JsonObject tree = new JsonObject();
            tree.add("list", pay(mall).get("categories"));
            return tree;
        });

        mall.post("api/tradition/goodsList", true, call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sku : purchaseSkus(mall)) {
                boolean in = (call.get("id").isEmpty() || call.get("id").equals(text(sku, "id")))
                        && (call.get("kw").isEmpty() || text(sku, "title").contains(call.get("kw")) || text(sku, "sn").contains(call.get("kw")))
                        && inCategory(mall, text(sku, "category"), call.get("category"))
                        && (call.get("attr").isEmpty() || Arrays.asList(text(sku, "attributes").split(",")).contains(call.get("attr")));
                if (in) {
                    found.add(sku);
                }
            }
            String by = call.get("by");
            Comparator<JsonObject> order = "price".equals(by) ? Comparator.comparing(s -> money(s, "price"))
                    : "sale".equals(by) ? Comparator.comparing(s -> s.get("soldCount").getAsInt())
                    : Comparator.comparing(s -> text(s, "created"));
            found.sort("asc".equals(call.get("sort")) ? order : order.reversed());
            return MallServer.page(array(found), call.getInt("page", 1), 10);
        });

        mall.post("api/tradition/goodsDetail", true, call -> {
            JsonObject product = product(mall, call.get("id"));
            JsonObject map = new JsonObject();
            for (JsonElement e : product.getAsJsonArray("skus")) {
                JsonObject sku = purchaseSku(product, e.getAsJsonObject());
                sku.addProperty("stock", sku.get("stock").getAsInt());
                map.add(text(e.getAsJsonObject(), "path"), sku);
            }
            JsonObject skus = new JsonObject();
            skus.add("map", map);
            skus.add("spec", product.get("spec"));
            JsonObject detail = new JsonObject();
            detail.addProperty("id", call.get("id"));
            for (String key : new String[]{"title", "body", "pdb"}) {
                detail.addProperty(key, text(product, key));
            }
            detail.add("imgs", product.get("imgs"));
            detail.add("attrs", product.get("attrs"));
            detail.addProperty("skus", skus.toString());
            return detail;
        });

        // batch = [{id, amount}]: each goods' amount in the purchase list is set to the given one.
        mall.post("api/tradition/cartStore", true, call -> {
            JsonArray cart = rows(mall, call, "purchaseCarts");
            for (JsonElement e : new JsonParser().parse(call.get("batch")).getAsJsonArray()) {
                String id = text(e.getAsJsonObject(), "id");
                int amount = e.getAsJsonObject().get("amount").getAsInt();
                JsonObject sku = purchaseSku(mall, id);
                if (amount < sku.get("min").getAsInt()) {
                    throw new MallServer.Answer(400, text(sku, "title") + "起订量为" + text(sku, "min"));
                }
                if (sku.get("max").getAsInt() > 0 && amount > sku.get("max").getAsInt()) {
                    throw new MallServer.Answer(400, text(sku, "title") + "限订" + text(sku, "max"));
                }
                if (amount > sku.get("stock").getAsInt() && zeroStockBuy(mall) != 1) {
                    throw new MallServer.Answer(400, text(sku, "title") + "库存不足");
                }
                JsonObject row = find(cart, id);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", id);
                    cart.add(row);
                }
                row.addProperty("amount", amount);
            }
            return null;
        });

        mall.post("api/tradition/cartTotal", true, call -> {
            JsonObject total = new JsonObject();
            total.addProperty("total", rows(mall, call, "purchaseCarts").size());
            return total;
        });

        mall.post("api/tradition/cartList", true, call -> {
            JsonArray group = new JsonArray();
            for (JsonElement e : rows(mall, call, "purchaseCarts")) {
                group.add(purchaseRow(mall, e.getAsJsonObject()));
            }
            JsonArray use = new JsonArray();
            use.add(group);
            JsonObject list = new JsonObject();
            list.add("use", use);
            return list;
        });

        mall.post("api/tradition/cartDelete", true, call -> {
            remove(rows(mall, call, "purchaseCarts"), ids(call));
            return "";
        });

        mall.post("api/tradition/cartSettlement", true, call -> {
            JsonArray group = new JsonArray(), invalid = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject row : chosen(rows(mall, call, "purchaseCarts"), ids(call))) {
                JsonObject item = purchaseRow(mall, row);
                boolean inStock = item.get("amount").getAsInt() <= Integer.parseInt(text(item, "stock")) || zeroStockBuy(mall) == 1;
                (inStock ? group : invalid).add(item);
                total = inStock ? total.add(money(item, "price").multiply(new BigDecimal(text(item, "amount")))) : total;
            }
            JsonArray use = new JsonArray();
            use.add(group);
            JsonObject list = new JsonObject();
            list.add("use", use);
            list.add("invalid", invalid);
            JsonObject settle = new JsonObject();
            settle.add("list", list);
            settle.add("address", addresses(mall, call, false));
            settle.add("ship", pay(mall).get("ships"));
            settle.add("subsidy", subsidy(mall, call));
            settle.addProperty("goodsTotalFee", fmt(total));
            return settle;
        });

        mall.post("api/tradition/cartOrders", true, call -> {
            JsonArray cart = rows(mall, call, "purchaseCarts");
            JsonObject address = find(addresses(mall, call, true), call.get("addr"));
            if (address == null) {
                throw new MallServer.Answer(400, "请选择收货地址");
            }
            String id = nextId(list(mall, "traditionOrders"));
            JsonArray items = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            int n = 0;
            for (JsonObject row : chosen(cart, call.get("ids").split(","))) {
                JsonObject goods = purchaseRow(mall, row);
                JsonObject item = new JsonObject();
                item.addProperty("id", id + (++n));
                item.addProperty("itemOrdersId", "I" + id + n);
                item.addProperty("goodsId", text(goods, "id"));
                for (String key : new String[]{"sn", "unit", "title", "img", "spec", "price"}) {
                    item.addProperty(key, text(goods, key));
                }
                item.addProperty("amount", goods.get("amount").getAsInt());
                item.addProperty("shipped", 0);
                item.addProperty("stock", Integer.parseInt(text(goods, "stock")));
                items.add(item);
                total = total.add(money(goods, "price").multiply(new BigDecimal(text(goods, "amount"))));
            }
            BigDecimal subsidy = "1".equals(call.get("subsidy")) ? subsidyFee(mall, call, total) : BigDecimal.ZERO;
            call.account.addProperty("subsidy", fmt(money(call.account, "subsidy").subtract(subsidy)));
            JsonObject order = new JsonObject();
            order.addProperty("account", text(call.account, "account"));
            order.addProperty("id", id);
            order.addProperty("sale", false);
            order.addProperty("sn", "CG" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
            order.addProperty("tradeId", "TT" + id);
            order.addProperty("status", "200");
            order.addProperty("created", now());
            order.addProperty("contactName", text(address, "contact_name"));
            order.addProperty("tradeTotalFee", fmt(total.subtract(subsidy)));
            order.addProperty("goodsTotalFee", fmt(total));
            order.addProperty("promotionFee", "0.00");
            order.addProperty("subsidyFee", fmt(subsidy));
            order.addProperty("installFee", "0.00");
            order.addProperty("postscript", call.get("postscript"));
            order.addProperty("paymentType", "");
            order.add("consignee", consignee(address));
            order.add("items", items);
            order.add("waybills", new JsonArray());
            order.add("log", new JsonArray());
            list(mall, "traditionOrders").add(order);
            remove(cart, call.get("ids").split(","));
            return trade(order);
        });

        // ---- warehouse stock and its warning ----
        mall.post("api/tradition/warehouseList", true, call -> {
            int warning = warning(mall, call);
            List<JsonObject> found = new ArrayList<>();
            JsonElement stock = object(pay(mall), "warehouse").get(text(call.account, "account"));
            for (JsonElement e : stock == null ? new JsonArray() : stock.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                boolean in = inCategory(mall, text(row, "category"), call.get("category"))
                        && (call.get("kw").isEmpty() || text(row, "title").contains(call.get("kw")) || text(row, "sn").contains(call.get("kw")))
                        && (!"1".equals(call.get("warning")) || row.get("stock").getAsInt() < warning);
                if (in) {
                    found.add(row);
                }
            }
            if ("stock".equals(call.get("sort"))) {
                found.sort(Comparator.comparing(r -> r.get("stock").getAsInt()));
            }
            return MallServer.page(array(found), call.getInt("page", 1), 10);
        });

        mall.post("api/user/getWarning", true, call -> {
            JsonObject warning = new JsonObject();
            warning.addProperty("warning", warning(mall, call));
            return warning;
        });

        mall.post("api/user/saveWarning", true, call -> {
            if (!call.get("warning").matches("\\d{1,6}")) {
                throw new MallServer.Answer(400, "请输入正确的预警数量");
            }
            pay(mall).getAsJsonObject("warnings").addProperty(text(call.account, "account"), Integer.parseInt(call.get("warning")));
            return "";
        });
    }

    // ---- the mall cart ----

    /**
     * A mall SKU: the pay part's seed (which the goods feed and the scene designer show too), else
     * the object with this id and a price in the goods part's "goods".
     */
    static JsonObject sku(MallServer mall, String skuId) {
        JsonElement seeded = pay(mall).getAsJsonObject("skus").get(skuId);
        JsonObject sku = seeded != null ? seeded.getAsJsonObject().deepCopy() : search(mall.db.get("goods"), skuId);
        if (sku == null) {
            throw new MallServer.Answer(400, "商品不存在");
        }
        sku.addProperty("id", skuId);
        return sku;
    }

    private static JsonObject search(JsonElement tree, String id) {
        if (tree == null || !tree.isJsonObject() && !tree.isJsonArray()) {
            return null;
        }
        if (tree.isJsonObject() && (id.equals(text(tree, "id")) || id.equals(text(tree, "skuId"))) && tree.getAsJsonObject().has("price")) {
            return tree.getAsJsonObject().deepCopy();
        }
        List<JsonElement> children = new ArrayList<>();
        if (tree.isJsonArray()) {
            tree.getAsJsonArray().forEach(children::add);
        } else {
            tree.getAsJsonObject().entrySet().forEach(e -> children.add(e.getValue()));
        }
        for (JsonElement child : children) {
            JsonObject found = search(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * What a SKU sells at: a clearance (2) or flash sale (5, 6) on (ext status 1) sells at its ext
     * price, as the cart and the goods pages show.
     */
    private static BigDecimal price(JsonObject sku) {
        JsonElement ext = sku.get("ext");
        JsonObject on = ext != null && ext.isJsonObject() ? ext.getAsJsonObject() : new JsonObject();
        boolean sale = Arrays.asList("2", "5", "6").contains(text(sku, "saleType")) && "1".equals(text(on, "status"));
        return money(sale ? on : sku, "price");
    }

    /**
     * The cart rows as the cart shows them (at the SKU price, or at what they sell at when settled),
     * usable ones grouped by brand, the others in invalid.
     */
    private static JsonArray groups(MallServer mall, List<JsonObject> rows, JsonArray invalid, boolean settled) {
        Map<String, JsonArray> brands = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            JsonObject sku = sku(mall, text(row, "skuId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", text(row, "id"));
            item.addProperty("amount", row.get("amount").getAsInt());
            for (String key : new String[]{"img", "title", "spec", "saleType"}) {
                item.addProperty(key, text(sku, key));
            }
            item.addProperty("ext", GoodsEndpoints.ext(sku));
            item.addProperty("price", settled ? fmt(price(sku)) : text(sku, "price"));
            // max is the most the row can hold: the purchase limit, at most the stock
            int stock = sku.has("stock") ? sku.get("stock").getAsInt() : Integer.MAX_VALUE;
            int limit = sku.has("max") && sku.get("max").getAsInt() > 0 ? sku.get("max").getAsInt() : stock;
            item.addProperty("min", sku.has("min") ? sku.get("min").getAsInt() : 1);
            item.addProperty("max", Math.min(limit, stock));
            item.add("brand", sku.has("brand") ? sku.get("brand") : new JsonObject());
            if (sku.has("stock") && sku.get("stock").getAsInt() <= 0) {
                invalid.add(item);
            } else {
                brands.computeIfAbsent(text(sku.has("brand") ? sku.getAsJsonObject("brand") : new JsonObject(), "name"),
                        b -> new JsonArray()).add(item);
            }
        }
        JsonArray use = new JsonArray();
        brands.values().forEach(use::add);
        return use;
    }

    /** The chosen cart rows settled: at what they sell at, the account's addresses, coupons and subsidy. */
    private static JsonObject settle(MallServer mall, MallServer.Call call) {
        List<JsonObject> chosen = chosen(rows(mall, call, "carts"), ids(call));
        JsonArray invalid = new JsonArray();
        JsonArray use = groups(mall, chosen, invalid, true);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement group : use) {
            for (JsonElement item : group.getAsJsonArray()) {
                total = total.add(money(item, "price").multiply(new BigDecimal(text(item, "amount"))));
            }
        }
        JsonObject list = new JsonObject();
        list.add("use", use);
        list.add("invalid", invalid);
        JsonObject settle = new JsonObject();
        settle.add("list", list);
        settle.addProperty("goodsTotalFee", fmt(total));
        settle.addProperty("generalDiscount", "0.00");
        settle.addProperty("message", "");
        settle.add("address", addresses(mall, call, false));
        settle.add("coupon", coupons(mall, call, total));
        settle.add("ship", pay(mall).get("ships"));
        settle.add("subsidy", subsidy(mall, call));
        return settle;
    }

    /** The ext of a pre-sale SKU whose pre-sale is open (status 1). */
    private static JsonObject presell(JsonObject sku) {
        JsonObject ext = sku.has("ext") && sku.get("ext").isJsonObject() ? sku.getAsJsonObject("ext") : new JsonObject();
        if (!"3".equals(text(sku, "saleType")) || !"1".equals(text(ext, "status"))) {
            throw new MallServer.Answer(400, text(sku, "title") + "不在预售中");
        }
        return ext;
    }

    private static void check(int amount, JsonObject sku) {
        int min = Math.max(1, sku.has("min") ? sku.get("min").getAsInt() : 1);
        int max = sku.has("max") ? sku.get("max").getAsInt() : 0;
        if (amount < min) {
            throw new MallServer.Answer(400, "最少购买" + min + "件");
        }
        if (max > 0 && amount > max) {
            throw new MallServer.Answer(400, "限购" + max + "件");
        }
        if (sku.has("stock") && amount > sku.get("stock").getAsInt()) {
            throw new MallServer.Answer(400, "库存不足");
        }
    }

    /** The account's addresses (the person part's), as the settle answers name them. */
    private static JsonArray addresses(MallServer mall, MallServer.Call call, boolean withAddress) {
        JsonArray list = new JsonArray();
        List<JsonObject> own = new ArrayList<>();
        person(mall, call, "addresses").forEach(a -> own.add(a.getAsJsonObject()));
        own.sort(Comparator.comparing(a -> -a.get("is_default").getAsInt()));
        for (JsonObject a : own) {
            JsonObject address = new JsonObject();
            address.addProperty("id", text(a, "id"));
            address.addProperty("contact_name", text(a, "contact_name"));
            address.addProperty("contact_phone", text(a, "contact_phone"));
            address.addProperty("region", region(mall, call, a) + text(a, "address"));
            address.addProperty("is_default", a.get("is_default").getAsInt());
            list.add(address);
        }
        return list;
    }

    private static String region(MallServer mall, MallServer.Call call, JsonObject address) {
        for (JsonElement e : person(mall, call, "regions")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "district").equals(text(address, "district"))) {
                return text(r, "pr") + " " + text(r, "ci") + " " + text(r, "di") + " ";
            }
        }
        return "";
    }

    private static JsonObject consignee(JsonObject address) {
        JsonObject consignee = new JsonObject();
        consignee.addProperty("contactName", text(address, "contact_name"));
        consignee.addProperty("contactPhone", text(address, "contact_phone"));
        consignee.addProperty("address", text(address, "region"));
        return consignee;
    }

    /**
     * The account's valid coupons (the person part's) with what each takes off this total: type 1
     * takes its discount, others are a discount in tenths; usable (state 1) from the condition on.
     */
    static JsonArray coupons(MallServer mall, MallServer.Call call, BigDecimal total) {
        JsonArray list = new JsonArray();
        for (JsonElement e : person(mall, call, "coupons")) {
            JsonObject own = e.getAsJsonObject();
            if (!"valid".equals(text(own, "tab"))) {
                continue;
            }
            JsonObject coupon = own.deepCopy();
            coupon.addProperty("code", text(own, "id"));
            BigDecimal fee = own.get("type").getAsInt() == 1 ? money(own, "discount")
                    : total.multiply(BigDecimal.TEN.subtract(money(own, "discount"))).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
            coupon.addProperty("fee", fmt(fee));
            coupon.addProperty("state", total.compareTo(money(own, "condition")) >= 0 ? 1 : 0);
            list.add(coupon);
        }
        return list;
    }

    static JsonObject subsidy(MallServer mall, MallServer.Call call) {
        JsonObject subsidy = new JsonObject();
        subsidy.addProperty("fee", fmt(money(call.account, "subsidy")));
        subsidy.addProperty("rate", text(pay(mall), "subsidyRate"));
        return subsidy;
    }

    /** The fee of the coupon of codes (none: 0), which is then used. */
    private static BigDecimal useCoupon(MallServer mall, MallServer.Call call, BigDecimal total) {
        if (call.get("codes").isEmpty()) {
            return BigDecimal.ZERO;
        }
        JsonObject used = find(coupons(mall, call, total), call.get("codes"));
        if (used == null || used.get("state").getAsInt() != 1) {
            throw new MallServer.Answer(400, "优惠券不可用");
        }
        JsonObject own = find(person(mall, call, "coupons"), call.get("codes"));
        own.addProperty("tab", "used");
        own.addProperty("status", 1);
        return money(used, "fee");
    }

    /** As the settle screens work it out: rate % of the amount, at most the subsidy left and the amount. */
    private static BigDecimal subsidyFee(MallServer mall, MallServer.Call call, BigDecimal amount) {
        BigDecimal rate = money(pay(mall), "subsidyRate").multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal fee = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        return fee.min(money(call.account, "subsidy")).min(amount).max(BigDecimal.ZERO);
    }

    // ---- payment ----

    /** The account's unpaid order or purchase order of a trade. */
    private static JsonObject trade(MallServer mall, MallServer.Call call, String tradeId) {
        for (JsonElement e : mine(mall, call, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (tradeId.equals(text(order, "tradeId"))) {
                if (!UNPAID.contains(text(order, "status"))) {
                    throw new MallServer.Answer(400, "订单已支付或已关闭");
                }
                return order;
            }
        }
        for (JsonElement e : mine(mall, call, "traditionOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (tradeId.equals(text(order, "tradeId"))) {
                if (!"200".equals(text(order, "status"))) {
                    throw new MallServer.Answer(400, "订单已支付或已关闭");
                }
                return order;
            }
        }
        throw new MallServer.Answer(400, "交易不存在");
    }

    private static String due(JsonObject order) {
        return text(order, order.has("payFee") ? "payFee" : order.has("sale") ? "tradeTotalFee" : "totalFee");
    }

    private static JsonObject trade(JsonObject order) {
        JsonObject trade = new JsonObject();
        trade.addProperty("tradeId", text(order, "tradeId"));
        return trade;
    }

    private static JsonObject way(String type, String val) {
        JsonObject way = new JsonObject();
        way.addProperty("type", type);
        way.addProperty("state", 1);
        way.addProperty("val", val);
        return way;
    }

    /** The person part's wallet of the account; its activeFee is the balance. */
    private static JsonObject wallet(MallServer mall, MallServer.Call call) {
        JsonObject wallets = object(mall.db, "wallets");
        String account = text(call.account, "account");
        if (!wallets.has(account)) {
            wallets.add(account, new JsonObject());
        }
        return wallets.getAsJsonObject(account);
    }

    private static BigDecimal balance(MallServer mall, MallServer.Call call) {
        return money(wallet(mall, call), "activeFee");
    }

    // ---- purchase ----

    private static List<JsonObject> purchaseSkus(MallServer mall) {
        List<JsonObject> skus = new ArrayList<>();
        for (JsonElement p : pay(mall).getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                skus.add(purchaseSku(p.getAsJsonObject(), s.getAsJsonObject()));
            }
        }
        return skus;
    }

    /** A purchase SKU with its product's title, category and date, and its spec value's name. */
    private static JsonObject purchaseSku(JsonObject product, JsonObject sku) {
        JsonObject row = sku.deepCopy();
        row.remove("path");
        for (String key : new String[]{"title", "category", "created", "attributes"}) {
            row.addProperty(key, text(product, key));
        }
        StringBuilder spec = new StringBuilder();
        for (JsonElement label : product.getAsJsonArray("spec")) {
            for (JsonElement value : label.getAsJsonObject().getAsJsonArray("value")) {
                if (Arrays.asList(text(sku, "path").split("-")).contains(text(value.getAsJsonObject(), "id"))) {
                    spec.append(spec.length() > 0 ? " " : "").append(text(value.getAsJsonObject(), "name"));
                }
            }
        }
        row.addProperty("spec", spec.toString());
        // Purchase goods sell at their price: sale type 1, no sale extras.
        row.addProperty("saleType", "1");
        row.addProperty("ext", "{}");
        row.addProperty("skuCount", product.getAsJsonArray("skus").size());
        row.addProperty("stockCount", sku.get("stock").getAsInt());
        return row;
    }

    /** A purchase SKU, or a part of the goods of an order (the goods part's "fittings"), sold as it is. */
    private static JsonObject purchaseSku(MallServer mall, String id) {
        JsonObject part = search(mall.db.getAsJsonObject("goods").get("fittings"), id);
        if (part != null) {
            part.addProperty("saleType", "1");
            part.addProperty("ext", "{}");
            return part;
        }
        JsonObject product = product(mall, id);
        return purchaseSku(product, find(product.getAsJsonArray("skus"), id));
    }

    private static JsonObject product(MallServer mall, String skuId) {
        for (JsonElement p : pay(mall).getAsJsonArray("products")) {
            if (find(p.getAsJsonObject().getAsJsonArray("skus"), skuId) != null) {
                return p.getAsJsonObject();
            }
        }
        throw new MallServer.Answer(400, "商品不存在");
    }

    private static JsonObject purchaseRow(MallServer mall, JsonObject row) {
        JsonObject item = purchaseSku(mall, text(row, "id"));
        item.addProperty("amount", row.get("amount").getAsInt());
        return item;
    }

    private static int zeroStockBuy(MallServer mall) {
        return mall.db.getAsJsonObject("config").get("traditionZeroStockBuy").getAsInt();
    }

    /** A category filter matches the category itself and the children of a top category. */
    private static boolean inCategory(MallServer mall, String category, String filter) {
        if (filter.isEmpty() || filter.equals(category)) {
            return true;
        }
        for (JsonElement top : pay(mall).getAsJsonArray("categories")) {
            if (filter.equals(text(top.getAsJsonObject(), "id"))) {
                return find(top.getAsJsonObject().getAsJsonArray("childs"), category) != null;
            }
        }
        return false;
    }

    private static int warning(MallServer mall, MallServer.Call call) {
        JsonElement warning = pay(mall).getAsJsonObject("warnings").get(text(call.account, "account"));
        return warning == null ? 0 : warning.getAsInt();
    }

    // ---- state helpers ----

    private static JsonObject pay(MallServer mall) {
        return mall.db.getAsJsonObject("pay");
    }

    private static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static JsonArray list(MallServer mall, String key) {
        if (!mall.db.has(key)) {
            mall.db.add(key, new JsonArray());
        }
        return mall.db.getAsJsonArray(key);
    }

    /** The account's cart rows ("carts" or "purchaseCarts": account -> [{id, ..., amount}]). */
    private static JsonArray rows(MallServer mall, MallServer.Call call, String key) {
        JsonObject carts = object(key.equals("carts") ? mall.db : pay(mall), key);
        String account = text(call.account, "account");
        if (!carts.has(account)) {
            carts.add(account, new JsonArray());
        }
        return carts.getAsJsonArray(account);
    }

    private static JsonObject row(MallServer mall, MallServer.Call call, String key, String id) {
        JsonObject row = find(rows(mall, call, key), id);
        if (row == null) {
            throw new MallServer.Answer(400, "购物车中没有该商品");
        }
        return row;
    }

    /** A list of the person part's entry of the account (person: account -> {addresses, coupons, ...}). */
    private static JsonArray person(MallServer mall, MallServer.Call call, String key) {
        JsonObject own = object(object(mall.db, "person"), text(call.account, "account"));
        if (!own.has(key)) {
            own.add(key, new JsonArray());
        }
        return own.getAsJsonArray(key);
    }

    /** The entries of a list that name their account ("orders", "traditionOrders"). */
    private static JsonArray mine(MallServer mall, MallServer.Call call, String key) {
        JsonArray own = new JsonArray();
        for (JsonElement e : list(mall, key)) {
            if (text(call.account, "account").equals(text(e.getAsJsonObject(), "account"))) {
                own.add(e);
            }
        }
        return own;
    }

    /** One past the largest numeric id of a list. */
    private static String nextId(JsonArray list) {
        long max = 0;
        for (JsonElement e : list) {
            String id = text(e, "id");
            max = id.matches("\\d+") ? Math.max(max, Long.parseLong(id)) : max;
        }
        return String.valueOf(max + 1);
    }

    private static String[] ids(MallServer.Call call) {
        if (call.get("ids").isEmpty()) {
            throw new MallServer.Answer(400, "请选择商品");
        }
        return call.get("ids").split(",");
    }

    /** The rows of these ids; no ids: all rows. */
    private static List<JsonObject> chosen(JsonArray rows, String[] ids) {
        List<JsonObject> chosen = new ArrayList<>();
        if (ids.length == 0) {
            rows.forEach(e -> chosen.add(e.getAsJsonObject()));
        }
        for (String id : ids) {
            JsonObject row = find(rows, id);
            if (row == null) {
                throw new MallServer.Answer(400, "购物车中没有该商品");
            }
            chosen.add(row);
        }
        return chosen;
    }

    private static void remove(JsonArray rows, String[] ids) {
        for (String id : ids) {
            JsonObject row = find(rows, id);
            if (row == null) {
                throw new MallServer.Answer(400, "购物车中没有该商品");
            }
            rows.remove(row);
        }
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id.equals(text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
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

    private static BigDecimal money(JsonElement object, String key) {
        String value = text(object, key);
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static String fmt(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
