// Part of the mall server stand-in: log in, register with an SMS code, the store profile kept
// for the audit, and the password reset.
package com.calverex.mall;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LoginEndpoints {

    /** The profile's text fields as api/perfect/save names them -> as api/perfect/info answers them. */
    private static final String[][] TEXTS = {
            {"store_name", "store_name"}, {"contact_name", "contact_name"}, {"contact_phone", "contact_phone"},
            {"store_sale", "store_sale"}, {"store_address", "address"}, {"store_province_id", "province"},
            {"store_city_id", "city"}, {"store_district_id", "district"}};
    /** The seven pictures, in the order the profile screen shows them. */
    private static final String[] PICTURES = {"business_license", "store_shopfront", "store_inside",
            "contact_identity_front", "contact_identity_back", "business_card", "qr_code"};

    static void register(final MallServer mall) {
        mall.post("api/login/save", false, call -> {
            JsonObject account = mall.account(call.get("account"));
            if (account == null || !account.get("password").getAsString().equals(call.get("password"))) {
                throw new MallServer.Answer(400, "账号或密码错误");
            }
            JsonObject login = new JsonObject();
            login.addProperty("token", mall.login(call.get("account")));
            login.addProperty("status", account.get("status").getAsInt());
            login.addProperty("distributor_id", account.get("companyId").getAsString());
            for (String region : new String[]{"province", "city", "district"}) {
                login.addProperty(region, text(account, region, "0"));
            }
            return login;
        });

        mall.post("api/register/save", false, call -> {
            String phone = call.get("account");
            checkCode(mall, phone, call.get("code"));
            if (mall.account(phone) != null) {
                throw new MallServer.Answer(400, "该手机号已注册");
            }
            checkPassword(call);
            mall.smsCodes.remove(phone);
            JsonObject account = new JsonObject();
            account.addProperty("account", phone);
            account.addProperty("password", call.get("password"));
            // 0: registered, the store profile not yet audited
            account.addProperty("status", 0);
            account.addProperty("companyId", String.valueOf(mall.db.getAsJsonArray("accounts").size() + 1));
            mall.db.getAsJsonArray("accounts").add(account);
            JsonObject id = new JsonObject();
            id.addProperty("id", account.get("companyId").getAsString());
            return id;
        });

        mall.post("api/perfect/info", false, call -> {
            JsonObject account = company(mall, call.get("id"));
            JsonObject info = new JsonObject();
            for (String[] text : TEXTS) {
                // a region not yet picked is "0"
                info.addProperty(text[1], text(account, text[1], text[0].endsWith("_id") ? "0" : ""));
            }
            info.addProperty("message", text(account, "message", ""));
            for (String picture : PICTURES) {
                JsonObject upload = new JsonObject();
                String path = text(account, picture, "");
                upload.addProperty("path", path);
                upload.addProperty("url", path);
                info.add(picture, upload);
            }
            return info;
        });

        mall.post("api/perfect/save", false, call -> {
            JsonObject account = company(mall, call.get("id"));
            for (String[] text : TEXTS) {
                required(call, text[0]);
            }
            for (String picture : PICTURES) {
                required(call, picture);
            }
            for (String[] text : TEXTS) {
                account.addProperty(text[1], call.get(text[0]));
            }
            for (String picture : PICTURES) {
                account.addProperty(picture, call.get(picture));
            }
            // a new submit waits for the audit again
            account.addProperty("message", "");
            account.addProperty("audit", "pending");
            return "";
        });

        mall.post("api/forgot/save", false, call -> {
            String phone = call.get("mobile");
            checkCode(mall, phone, call.get("code"));
            JsonObject account = mall.account(phone);
            if (account == null) {
                throw new MallServer.Answer(400, "该手机号未注册");
            }
            checkPassword(call);
            mall.smsCodes.remove(phone);
            account.addProperty("password", call.get("password"));
            return "";
        });
    }

    private static void checkCode(MallServer mall, String phone, String code) {
        if (code.isEmpty() || !code.equals(mall.smsCodes.get(phone))) {
            throw new MallServer.Answer(400, "验证码错误");
        }
    }

    private static void checkPassword(MallServer.Call call) {
        String password = call.get("password");
        if (password.length() < 6 || password.length() > 20) {
            throw new MallServer.Answer(400, "密码长度为6-20位");
        }
        if (!password.equals(call.get("repassword"))) {
            throw new MallServer.Answer(400, "两次输入的密码不一致");
        }
    }

    private static void required(MallServer.Call call, String field) {
        if (call.get(field).isEmpty()) {
            throw new MallServer.Answer(400, "资料不完整");
        }
    }

    private static JsonObject company(MallServer mall, String id) {
        for (JsonElement element : mall.db.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("companyId").getAsString().equals(id)) {
                return account;
            }
        }
        throw new MallServer.Answer(400, "账号不存在");
    }

    private static String text(JsonObject object, String name, String fallback) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }
}
