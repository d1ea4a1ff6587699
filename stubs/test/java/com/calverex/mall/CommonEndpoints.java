// Part of the mall server stand-in: what every part shares (config, SMS codes, upload, devices,
// version check).
package com.calverex.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

class CommonEndpoints {

    private static final Random RANDOM = new Random();

    static void register(final MallServer mall) {
        mall.post("api/config/index", false, call -> mall.db.get("config"));

        mall.post("api/sms/send", false, call -> {
            String phone = call.get("mobile");
            if (!phone.matches("1\\d{10}")) {
                throw new MallServer.Answer(400, "手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            mall.smsCodes.put(phone, code);
            return "";
        });

        mall.post("api/upload/image", false, call -> {
            byte[] file = call.files.get("file");
            if (file == null || file.length == 0) {
                throw new MallServer.Answer(400, "请选择图片");
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            mall.uploads.put(name, file);
            JsonObject upload = new JsonObject();
            upload.addProperty("path", "files/" + name);
            upload.addProperty("url", "files/" + name);
            return upload;
        });

        mall.post("api/device/add", false, call -> {
            JsonArray devices = mall.db.getAsJsonArray("devices");
            devices.add(call.get("sign"));
            return "";
        });

        mall.post("api/version/check", false, call -> {
            JsonObject latest = mall.db.getAsJsonObject("version");
            JsonObject update = new JsonObject();
            boolean upgrade = compare(latest.get("name").getAsString(), call.get("version")) > 0;
            update.addProperty("upgrade", upgrade);
            if (upgrade) {
                JsonObject info = new JsonObject();
                info.addProperty("content", latest.get("content").getAsString());
                info.addProperty("is_force", latest.get("is_force").getAsString());
                info.addProperty("url", "files/" + latest.get("file").getAsString());
                update.add("info", info);
            }
            return update;
        });
    }

    /** Compares dotted version names part by part: "1.0.10" is newer than "1.0.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
