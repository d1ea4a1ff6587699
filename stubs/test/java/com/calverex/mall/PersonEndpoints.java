// Part of the mall server stand-in: the Mine tab and its screens (profile, favourites, footprints,
// coupons, addresses, logistics companies, card, members and guides, distributors, subsidy) and the
// wallet (balance, accounts, withdrawals, bills, pay password). Lists live per account under
// "person" and "wallets" in data.json; the pay password is the account's "payPassword".
package com.calverex.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;

class PersonEndpoints {

    private static final int PAGE_SIZE = 10;

    static void register(final MallServer mall) {
        // ---- profile ----
        mall.post("api/user/home", true, call -> {
            JsonObject account = call.account, person = mine(mall, call, "person");
            JsonObject home = pick(account, "nickname", "subsidy");
            home.addProperty("avatar", text(account, "avatar"));
            home.addProperty("mobile", text(account, "account"));
            home.addProperty("balance", text(mine(mall, call, "wallets"), "activeFee"));
            home.addProperty("coupon", String.valueOf(where(person.getAsJsonArray("coupons"), "tab", "valid").size()));
            home.addProperty("history", String.valueOf(person.getAsJsonArray("history").size()));
            home.add("tabs", person.get("tabs"));
            home.add("manages", person.get("manages"));
            return home;
        });
        mall.post("api/user/avatar", true, call -> set(call.account, "avatar", required(call, "avatar", "请上传头像")));
        mall.post("api/user/nickname", true, call -> set(call.account, "nickname", required(call, "nickname", "请输入昵称")));
        mall.post("api/user/password", true, call -> {
            check(text(call.account, "password").equals(call.get("password")), "原密码错误");
            return set(call.account, "password", password(call, "newpassword", 6, 20));
        });
        mall.post("api/logout/save", true, call -> {
            mall.tokens.remove(call.get("token"));
            return "";
        });
        mall.post("api/index/card", true, call -> {
            JsonObject account = call.account, card = new JsonObject();
            card.addProperty("storeName", text(account, "store_name"));
            card.addProperty("contactName", text(account, "contact_name"));
            card.addProperty("mobile", text(account, "contact_phone"));
            card.addProperty("region", region(mine(mall, call, "person"), account) + text(account, "address"));
            card.addProperty("wap", mall.url() + "?pid=" + text(account, "companyId"));
            JsonArray shopfront = new JsonArray();
            if (!text(account, "store_shopfront").isEmpty()) {
                shopfront.add(obj("url", text(account, "store_shopfront")));
            }
            card.add("shopfront", shopfront);
            return card;
        });

        // ---- favourites, footprints, coupons ----
        // (a favourite is toggled by the pay part's api/favorite/toggleGoods, which the cart calls too)
        mall.post("api/favorite/goods", true, call -> page(goods(mall, list(mall, call, "person", "favorites")), call));
        mall.post("api/history/list", true, call -> page(goods(mall, list(mall, call, "person", "history")), call));
        mall.post("api/coupon/list", true, call -> page(where(list(mall, call, "person", "coupons"), "tab", call.get("tab")), call));

        // ---- addresses ----
        mall.post("api/address/list", true, call -> {
            JsonObject person = mine(mall, call, "person");
            JsonArray all = new JsonArray();
            for (JsonElement e : person.getAsJsonArray("addresses")) {
                JsonObject address = pick(e.getAsJsonObject(), "id", "contact_name", "contact_phone", "is_default");
                address.addProperty("region", region(person, e.getAsJsonObject()) + text(e.getAsJsonObject(), "address"));
                all.add(address);
            }
            return page(all, call);
        });
        mall.post("api/address/find", true, call -> find(list(mall, call, "person", "addresses"), call.get("id"), "地址不存在"));
        mall.post("api/address/save", true, call -> {
            JsonArray addresses = list(mall, call, "person", "addresses");
            for (String field : new String[]{"contact_name", "contact_phone", "province", "city", "district", "address"}) {
                required(call, field, "请填写完整地址");
            }
            JsonObject address = save(addresses, call, "contact_name", "contact_phone", "province", "city", "district", "address");
            if ("1".equals(call.get("is_default")) || addresses.size() == 1) {
                makeDefault(addresses, address);
            } else {
                address.addProperty("is_default", 0);
            }
            return obj("id", text(address, "id"));
        });
        mall.post("api/address/default", true, call -> {
            JsonArray addresses = list(mall, call, "person", "addresses");
            makeDefault(addresses, find(addresses, call.get("id"), "地址不存在"));
            return "";
        });
        mall.post("api/address/delete", true, call -> remove(list(mall, call, "person", "addresses"), call.get("id")));
        mall.post("api/dealer/regions", true, call -> {
            JsonObject regions = new JsonObject();
            regions.add("list", list(mall, call, "person", "regions"));
            return regions;
        });

        // ---- logistics companies ----
        mall.post("api/logistic/list", true, call -> page(list(mall, call, "person", "logistics"), call));
        mall.post("api/logistic/find", true, call -> find(list(mall, call, "person", "logistics"), call.get("id"), "物流公司不存在"));
        mall.post("api/logistic/delete", true, call -> remove(list(mall, call, "person", "logistics"), call.get("id")));
        mall.post("api/logistic/save", true, call -> {
            for (String field : new String[]{"company_name", "contact_name", "contact_phone"}) {
                required(call, field, "请填写完整物流信息");
            }
            JsonObject company = save(list(mall, call, "person", "logistics"), call, "company_name", "contact_name", "contact_phone");
            return obj("id", text(company, "id"));
        });

        // ---- members (state 1 customer, 2 guide) ----
        mall.post("api/user/list", true, call -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : where(list(mall, call, "person", "members"), "state", "guide".equals(call.get("tab")) ? "2" : "1")) {
                JsonObject member = pick(e.getAsJsonObject(), "id", "nickname", "mobile", "ordersFee", "ordersTotal");
                member.add("identity", identity(e.getAsJsonObject()));
                all.add(member);
            }
            return page(all, call);
        });
        mall.post("api/user/detail", true, call -> {
            JsonObject member = find(list(mall, call, "person", "members"), call.get("id"), "会员不存在");
            JsonObject detail = pick(member, "id", "nickname", "createdAt");
            detail.addProperty("account", text(member, "mobile"));
            detail.addProperty("num", text(member, "ordersTotal"));
            detail.add("identity", identity(member));
            return detail;
        });
        mall.post("api/user/store", true, call -> {
            JsonObject member = find(list(mall, call, "person", "members"), call.get("id"), "会员不存在");
            return set(member, "password", password(call, "newpassword", 6, 18));
        });
        mall.post("api/salesman/list", true, call -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : where(list(mall, call, "person", "members"), "state", "2")) {
                JsonObject guide = e.getAsJsonObject();
                if ((text(guide, "nickname") + text(guide, "mobile")).contains(call.get("kw"))) {
                    JsonObject row = pick(guide, "id", "mobile");
                    row.addProperty("contactName", text(guide, "nickname"));
                    all.add(row);
                }
            }
            return page(all, call);
        });
        mall.post("api/salesman/delete", true, call -> remove(list(mall, call, "person", "members"), call.get("id")));
        mall.post("api/user/salesManEdit", true, call -> pick(find(list(mall, call, "person", "members"), call.get("id"), "导购员不存在"),
                "mobile", "nickname", "status", "province", "city", "district"));
        mall.post("api/user/salesManStore", true, call -> {
            JsonArray members = list(mall, call, "person", "members");
            unique(members, call, "mobile", "该手机号已存在");
            boolean add = call.get("id").isEmpty();
            if (add || !call.get("newpassword").isEmpty()) {
                call.form.put("password", password(call, "newpassword", 6, 20));
            }
            JsonObject guide = save(members, call, "mobile", "nickname", "province", "city", "district", "status",
                    call.get("password").isEmpty() ? null : "password");
            if (add) {
                guide.addProperty("state", 2);
                guide.addProperty("ordersFee", "0.00");
                guide.addProperty("ordersTotal", "0");
                guide.addProperty("createdAt", now());
            }
            return obj("id", text(guide, "id"));
        });

        // ---- distributors ----
        mall.post("api/distributor/list", true, call -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : list(mall, call, "person", "distributors")) {
                JsonObject d = e.getAsJsonObject();
                if ((text(d, "storeName") + text(d, "contactName") + text(d, "mobile")).contains(call.get("kw"))) {
                    all.add(pick(d, "id", "avatar", "storeName", "contactName", "mobile"));
                }
            }
            return page(all, call);
        });
        mall.post("api/distributor/update", true, call -> {
            JsonObject d = find(list(mall, call, "person", "distributors"), call.get("id"), "分销商不存在");
            JsonObject edit = pick(d, "mobile", "contactName", "storeName", "address", "rate", "status", "province", "city", "district");
            JsonObject picture = obj("path", text(d, "shopfront"));
            picture.addProperty("url", text(d, "shopfront"));
            JsonArray shopfront = new JsonArray();
            shopfront.add(picture);
            edit.add("shopfront", shopfront);
            return edit;
        });
        mall.post("api/distributor/detail", true, call -> {
            JsonObject d = find(list(mall, call, "person", "distributors"), call.get("id"), "分销商不存在");
            JsonObject detail = pick(d, "contactName", "mobile", "dayOrdersTotal", "dayOrdersFee", "ordersTotal", "ordersFee");
            detail.add("balanceAccount", pick(d, "withdrawdTotalFee", "activeFee", "frozenFee"));
            return detail;
        });
        mall.post("api/distributor/delete", true, call -> remove(list(mall, call, "person", "distributors"), call.get("id")));
        mall.post("api/user/distributorRate", true, call -> mine(mall, call, "person").get("rate"));
        mall.post("api/distributor/store", true, call -> {
            JsonArray distributors = list(mall, call, "person", "distributors");
            unique(distributors, call, "mobile", "该手机号已存在");
            JsonObject rate = mine(mall, call, "person").getAsJsonObject("rate");
            int percent = Integer.parseInt(required(call, "rate", "请输入加价比例"));
            check(percent >= rate.get("min").getAsInt() && percent <= rate.get("max").getAsInt(), "加价比例超出范围");
            boolean add = call.get("id").isEmpty();
            if (add || !call.get("password").isEmpty()) {
                password(call, "password", 6, 20);
            }
            JsonObject d = save(distributors, call, "mobile", "contactName", "storeName", "province", "city", "district",
                    "address", "rate", "shopfront", "status", add || !call.get("password").isEmpty() ? "password" : null);
            if (add) {
                for (String zero : new String[]{"dayOrdersTotal", "ordersTotal"}) {
                    d.addProperty(zero, "0");
                }
                for (String zero : new String[]{"dayOrdersFee", "ordersFee", "withdrawdTotalFee", "activeFee", "frozenFee"}) {
                    d.addProperty(zero, "0.00");
                }
                d.addProperty("avatar", "");
            }
            return obj("id", text(d, "id"));
        });

        // ---- subsidy ----
        mall.post("api/subsidy/bill", true, call -> {
            JsonObject bill = month(list(mall, call, "person", "subsidy"), call.get("type"), call.get("date"), "");
            bill.add("page", MallServer.page(new JsonArray(), 1, PAGE_SIZE).get("page"));
            return bill;
        });

        // ---- wallet ----
        mall.post("api/balance/index", true, call -> {
            JsonObject info = pick(mine(mall, call, "wallets"), "activeFee", "frozenFee");
            info.addProperty("safePhone", safePhone(call));
            return info;
        });
        mall.post("api/balance/accounts", true, call -> {
            JsonObject accounts = new JsonObject();
            accounts.add("list", accounts(mall, call));
            return accounts;
        });
        mall.post("api/balance/apply", true, call -> {
            JsonObject apply = pick(mine(mall, call, "wallets"), "activeFee");
            apply.add("account", accounts(mall, call));
            apply.addProperty("safePhone", safePhone(call));
            return apply;
        });
        mall.post("api/balance/addAccount", true, call -> {
            JsonArray accounts = list(mall, call, "wallets", "accounts");
            int type = call.getInt("type", 0);
            check(type == 1 || type == 2 && !call.get("bankId").isEmpty(), "请选择银行");
            check(where(accounts, "type", String.valueOf(type)).size() < (type == 1 ? 1 : 3), "账户数量已达上限");
            JsonObject ext = obj("id", call.get("bankId"));
            ext.addProperty("trueName", required(call, "trueName", "请输入真实姓名"));
            ext.addProperty("accountVal", required(call, "account", "请输入账号"));
            JsonObject account = obj("id", nextId(accounts));
            account.addProperty("type", type);
            account.add("ext", ext);
            accounts.add(account);
            return obj("id", text(account, "id"));
        });
        mall.post("api/balance/delAccount", true, call -> remove(list(mall, call, "wallets", "accounts"), call.get("id")));
        mall.post("api/balance/applySubmit", true, call -> {
            JsonObject wallet = mine(mall, call, "wallets");
            JsonObject account = find(wallet.getAsJsonArray("accounts"), call.get("id"), "提现账户不存在");
            sms(mall, safePhone(call), call.get("code"));
            BigDecimal fee = money(call.get("fee")), active = money(text(wallet, "activeFee"));
            check(fee.signum() > 0, "提现金额需大于0");
            check(fee.compareTo(active) <= 0, "可提现余额不足");
            wallet.addProperty("activeFee", active.subtract(fee).toPlainString());
            JsonObject apply = pick(account, "type", "ext");
            apply.addProperty("id", Integer.parseInt(nextId(wallet.getAsJsonArray("applies"))));
            apply.addProperty("fee", fee.toPlainString());
            apply.addProperty("status", 1);
            apply.addProperty("message", "");
            apply.addProperty("createdAt", now());
            wallet.getAsJsonArray("applies").add(apply);
            bill(wallet, "提现", "提现申请", fee, 2, "6");
            return "提现申请已提交";
        });
        mall.post("api/balance/applyList", true, call -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : where(list(mall, call, "wallets", "applies"), "status", call.get("status"))) {
                JsonObject apply = pick(e.getAsJsonObject(), "id", "type", "fee", "message");
                apply.addProperty("ext", e.getAsJsonObject().get("ext").toString());
                apply.addProperty("createdAt", created(e.getAsJsonObject()));
                all.add(apply);
            }
            return page(all, call);
        });
        mall.post("api/balance/applyCancel", true, call -> {
            JsonObject wallet = mine(mall, call, "wallets");
            JsonObject apply = find(wallet.getAsJsonArray("applies"), call.get("id"), "申请不存在");
            check(apply.get("status").getAsInt() == 1, "该申请已受理，不能取消");
            apply.addProperty("status", 4);
            apply.addProperty("message", "已取消");
            BigDecimal fee = money(text(apply, "fee"));
            wallet.addProperty("activeFee", money(text(wallet, "activeFee")).add(fee).toPlainString());
            bill(wallet, "提现退回", "取消提现申请", fee, 1, "6");
            return "已取消";
        });
        mall.post("api/balance/bill", true, call -> {
            JsonObject month = month(list(mall, call, "wallets", "bills"), call.get("type"), call.get("date"), "0");
            JsonObject bill = page(month.getAsJsonArray("list"), call);
            bill.add("inFee", month.get("inFee"));
            bill.add("outFee", month.get("outFee"));
            return bill;
        });
        mall.post("api/balance/billDetail", true, call -> {
            JsonObject bill = find(list(mall, call, "wallets", "bills"), call.get("id"), "账单不存在");
            JsonObject detail = obj("title", (bill.get("inOut").getAsInt() == 2 ? "-" : "+") + text(bill, "fee"));
            JsonArray rows = new JsonArray();
            rows.add(row("类型", text(bill, "title")));
            rows.add(row("时间", created(bill)));
            for (JsonElement item : bill.getAsJsonArray("items")) {
                rows.add(row(item.getAsJsonArray().get(0).getAsString(), item.getAsJsonArray().get(1).getAsString()));
            }
            detail.add("list", rows);
            return detail;
        });
        mall.post("api/balance/unSettlement", true, call -> page(where(list(mall, call, "wallets", "unsettled"), "tab", call.get("tab")), call));

        // ---- pay password and safe phone ----
        mall.post("api/balance/saveBalancePay", true, call -> {
            check(text(call.account, "password").equals(call.get("loginpwd")), "登录密码错误");
            check(call.get("mobile").equals(text(call.account, "account")) || call.get("mobile").equals(safePhone(call)), "手机号与账号不符");
            sms(mall, call.get("mobile"), call.get("code"));
            call.account.addProperty("payPassword", payPassword(call));
            if (text(call.account, "safePhone").isEmpty()) {
                call.account.addProperty("safePhone", call.get("mobile"));
            }
            return "支付密码设置成功";
        });
        mall.post("api/balance/checkPayPwd", true, call -> {
            check(!text(call.account, "payPassword").isEmpty() && text(call.account, "payPassword").equals(call.get("password")), "支付密码错误");
            return set(mine(mall, call, "wallets"), "verified", "1");
        });
        mall.post("api/balance/checkSendPay", true, call -> {
            check(call.get("mobile").equals(safePhone(call)), "请使用安全手机验证");
            sms(mall, call.get("mobile"), call.get("code"));
            return set(mine(mall, call, "wallets"), "verified", "1");
        });
        mall.post("api/balance/savePayPwd", true, call -> {
            JsonObject wallet = mine(mall, call, "wallets");
            check("1".equals(text(wallet, "verified")), "请先验证身份");
            call.account.addProperty("payPassword", payPassword(call));
            wallet.remove("verified");
            return "支付密码修改成功";
        });
        mall.post("api/balance/savePhone", true, call -> {
            check(call.get("mobile").matches("1\\d{10}"), "手机号格式不正确");
            sms(mall, call.get("mobile"), call.get("code"));
            return set(call.account, "safePhone", call.get("mobile"));
        });
    }

    // ---- state ----

    /** The account's entry under a top-level key of the data ("person" or "wallets"). */
    private static JsonObject mine(MallServer mall, MallServer.Call call, String key) {
        JsonObject all = mall.db.getAsJsonObject(key);
        String name = text(call.account, "account");
        if (!all.has(name)) {
            // an account without seeded state starts from the seed's shape, with empty lists and no money
            JsonObject fresh = all.getAsJsonObject("13800000001").deepCopy();
            for (String field : new ArrayList<>(fresh.keySet())) {
                if (fresh.get(field).isJsonArray() && !"regions".equals(field)) {
                    fresh.add(field, new JsonArray());
                } else if (field.endsWith("Fee")) {
                    fresh.addProperty(field, "0.00");
                }
            }
            all.add(name, fresh);
        }
        return all.getAsJsonObject(name);
    }

    private static JsonArray list(MallServer mall, MallServer.Call call, String key, String name) {
        return mine(mall, call, key).getAsJsonArray(name);
    }

    private static JsonArray accounts(MallServer mall, MallServer.Call call) {
        JsonArray accounts = new JsonArray();
        for (JsonElement e : list(mall, call, "wallets", "accounts")) {
            JsonObject account = pick(e.getAsJsonObject(), "id", "type");
            account.addProperty("ext", e.getAsJsonObject().get("ext").toString());
            accounts.add(account);
        }
        return accounts;
    }

    private static String safePhone(MallServer.Call call) {
        String phone = text(call.account, "safePhone");
        return phone.isEmpty() ? text(call.account, "account") : phone;
    }

    /** Rows of favourite or viewed goods ({id} entries, SKU ids): title, picture and price from the goods data. */
    private static JsonArray goods(MallServer mall, JsonArray ids) {
        JsonArray rows = new JsonArray();
        JsonElement goods = mall.db.get("goods");
        for (JsonElement e : ids) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject sku = null;
            for (JsonElement product : goods == null ? new JsonArray() : goods.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject found = find(product.getAsJsonObject().getAsJsonArray("skus"), text(row, "id"), null);
                sku = found == null ? sku : found;
            }
            if (sku != null) {
                row.addProperty("title", text(sku, "title"));
                row.addProperty("img", text(sku, "img"));
                row.addProperty("price", text(sku, "price"));
            } else {
                row.addProperty("img", text(row, "img"));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The region names of an entry's province/city/district codes, from the dealer's regions. */
    private static String region(JsonObject person, JsonObject entry) {
        for (JsonElement e : person.getAsJsonArray("regions")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "district").equals(text(entry, "district")) && text(r, "city").equals(text(entry, "city"))) {
                return text(r, "pr") + " " + text(r, "ci") + " " + text(r, "di") + " ";
            }
        }
        return "";
    }

    private static void makeDefault(JsonArray addresses, JsonObject chosen) {
        for (JsonElement e : addresses) {
            e.getAsJsonObject().addProperty("is_default", e == chosen ? 1 : 0);
        }
    }

    private static JsonObject identity(JsonObject member) {
        JsonObject identity = new JsonObject();
        identity.add("state", member.get("state"));
        return identity;
    }

    /** A month's movements of one type ("" or all = every type), with the month's income and expense. */
    private static JsonObject month(JsonArray all, String type, String date, String every) {
        String month = date.length() >= 6 ? YearMonth.of(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1])).toString()
                : YearMonth.now().toString();
        JsonArray list = new JsonArray();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject entry = all.get(i).getAsJsonObject();
            if (created(entry).startsWith(month) && (type.isEmpty() || type.equals(every) || type.equals(text(entry, "type")))) {
                JsonObject row = entry.deepCopy();
                row.remove("items");
                row.addProperty("createdAt", created(entry));
                list.add(row);
                if ("2".equals(text(entry, "inOut"))) {
                    out = out.add(money(text(entry, "fee")));
                } else {
                    in = in.add(money(text(entry, "fee")));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("inFee", in.setScale(2).toPlainString());
        result.addProperty("outFee", out.setScale(2).toPlainString());
        return result;
    }

    private static void bill(JsonObject wallet, String title, String subTitle, BigDecimal fee, int inOut, String type) {
        JsonArray bills = wallet.getAsJsonArray("bills");
        JsonObject bill = obj("id", nextId(bills));
        bill.addProperty("title", title);
        bill.addProperty("subTitle", subTitle);
        bill.addProperty("fee", fee.setScale(2).toPlainString());
        bill.addProperty("inOut", inOut);
        bill.addProperty("type", type);
        bill.addProperty("createdAt", now());
        bill.add("items", new JsonArray());
        bills.add(bill);
    }

    // ---- small helpers ----

    private static JsonObject page(JsonArray all, MallServer.Call call) {
        return MallServer.page(all, call.getInt("page", 1), PAGE_SIZE);
    }

    /** Adds (empty "id") or updates an entry with the named form fields; a null name is skipped. */
    private static JsonObject save(JsonArray entries, MallServer.Call call, String... fields) {
        JsonObject entry = call.get("id").isEmpty() ? null : find(entries, call.get("id"), "记录不存在");
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("id", Integer.parseInt(nextId(entries)));
            entries.add(entry);
        }
        for (String field : fields) {
            if (field != null) {
                entry.addProperty(field, "status".equals(field) ? call.getInt(field, 1) + "" : call.get(field));
            }
        }
        return entry;
    }

    private static void unique(JsonArray entries, MallServer.Call call, String field, String msg) {
        for (JsonElement e : entries) {
            check(!text(e.getAsJsonObject(), field).equals(call.get(field)) || text(e.getAsJsonObject(), "id").equals(call.get("id")), msg);
        }
    }

    private static String remove(JsonArray entries, String id) {
        entries.remove(find(entries, id, "记录不存在"));
        return "删除成功";
    }

    private static JsonObject find(JsonArray entries, String id, String missing) {
        for (JsonElement e : entries) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        if (missing != null) {
            throw new MallServer.Answer(400, missing);
        }
        return null;
    }

    private static JsonArray where(JsonArray entries, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : entries) {
            if (text(e.getAsJsonObject(), field).equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    private static String nextId(JsonArray entries) {
        int max = 0;
        for (JsonElement e : entries) {
            max = Math.max(max, Integer.parseInt(text(e.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
        return to;
    }

    private static JsonObject obj(String name, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    private static JsonObject row(String txt, String val) {
        JsonObject row = obj("txt", txt);
        row.addProperty("val", val);
        return row;
    }

    private static String set(JsonObject object, String name, String value) {
        object.addProperty(name, value);
        return "";
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String required(MallServer.Call call, String field, String msg) {
        check(!call.get(field).trim().isEmpty(), msg);
        return call.get(field);
    }

    private static String password(MallServer.Call call, String field, int min, int max) {
        String password = call.get(field);
        check(password.length() >= min && password.length() <= max, "密码长度为" + min + "-" + max + "位");
        check(password.equals(call.get("repassword")), "两次输入的密码不一致");
        return password;
    }

    private static String payPassword(MallServer.Call call) {
        check(call.get("password").matches("\\d{6}"), "支付密码为6位数字");
        check(call.get("password").equals(call.get("repassword")), "两次输入的密码不一致");
        return call.get("password");
    }

    private static void sms(MallServer mall, String phone, String code) {
        check(!code.isEmpty() && code.equals(mall.smsCodes.get(phone)), "验证码错误");
        mall.smsCodes.remove(phone);
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new MallServer.Answer(400, msg);
        }
    }

    private static BigDecimal money(String value) {
        try {
            return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new MallServer.Answer(400, "金额格式不正确");
        }
    }

    /** When an entry happened: its createdAt, or for seeded entries "ago" months back on "day". */
    private static String created(JsonObject entry) {
        return entry.has("ago") ? YearMonth.now().minusMonths(entry.get("ago").getAsInt()) + "-" + text(entry, "day")
                : text(entry, "createdAt");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
