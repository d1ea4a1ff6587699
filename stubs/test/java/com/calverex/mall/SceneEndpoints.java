// Part of the mall server stand-in: the scene designer's catalogues (scene categories and pages of
// scene pictures, lamp categories and pages of lamps by category or keyword) and their pictures.
package com.calverex.mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class SceneEndpoints {

    /** A page of lamps is 12, as LampAdapter expects; scenes page the same. */
    static final int PAGE_SIZE = 12;

    static void register(final MallServer mall) {
        mall.post("api/scene/category", false, call -> {
            JsonObject categories = new JsonObject();
            categories.add("list", scenes(mall).get("categories"));
            return categories;
        });

        mall.post("api/scene/list", false, call -> {
            JsonArray found = new JsonArray();
            for (JsonElement scene : scenes(mall).getAsJsonArray("list")) {
                if (call.get("cid").equals(text(scene, "cid"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("img", text(scene, "img"));
                    found.add(item);
                }
            }
            return MallServer.page(found, call.getInt("page", 1), PAGE_SIZE);
        });

        mall.post("api/lamp/category", false, call -> lamps(mall).get("categories"));

        mall.post("api/lamp/search", false, call -> {
            String cid = call.get("cid");
            String keyword = call.get("kw").trim();
            JsonArray found = new JsonArray();
            for (JsonElement lamp : lamps(mall).getAsJsonArray("list")) {
                // A keyword searches every category; without one the category is listed.
                boolean hit = keyword.isEmpty() ? cid.equals(text(lamp, "cid")) : text(lamp, "name").contains(keyword);
                if (hit) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", text(lamp, "id"));
                    item.addProperty("pdb", text(lamp, "pdb"));
                    found.add(item);
                }
            }
            return MallServer.page(found, call.getInt("page", 1), PAGE_SIZE);
        });

        // The designer's "add to cart": batch = [{id: skuId, amount}], into the account's cart (the
        // pay part's "carts"); an id that is no SKU of the mall, or an amount under the SKU's least,
        // refuses the whole batch.
        mall.post("api/cart/batch", true, call -> {
            JsonArray batch = new JsonParser().parse(call.get("batch")).getAsJsonArray();
            for (JsonElement item : batch) {
                JsonObject sku = PayEndpoints.sku(mall, text(item, "id"));
                int min = Math.max(1, sku.has("min") ? sku.get("min").getAsInt() : 1);
                if (item.getAsJsonObject().get("amount").getAsInt() < min) {
                    throw new MallServer.Answer(400, "最少购买" + min + "件");
                }
            }
            if (!mall.db.has("carts")) {
                mall.db.add("carts", new JsonObject());
            }
            JsonObject carts = mall.db.getAsJsonObject("carts");
            String account = call.account.get("account").getAsString();
            if (!carts.has(account)) {
                carts.add(account, new JsonArray());
            }
            JsonArray cart = carts.getAsJsonArray(account);
            for (JsonElement item : batch) {
                String skuId = text(item, "id");
                JsonObject row = null;
                for (JsonElement old : cart) {
                    row = skuId.equals(text(old, "skuId")) ? old.getAsJsonObject() : row;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
                    row.addProperty("skuId", skuId);
                    row.addProperty("amount", 0);
                    cart.add(row);
                }
                row.addProperty("amount", row.get("amount").getAsInt() + item.getAsJsonObject().get("amount").getAsInt());
            }
            // No result: the callers read it as an IdBean or as a String.
            return null;
        });
    }

    /**
     * Solid-colour PNGs for the seeded pictures (scenes.pictures and lamps.pictures: name -> "#RRGGBB"),
     * served under files/.
     */
    static void pictures(MallServer mall) throws IOException {
        for (String key : new String[]{"scenes", "lamps"}) {
            if (mall.db.has(key)) {
                for (Map.Entry<String, JsonElement> picture : mall.db.getAsJsonObject(key).getAsJsonObject("pictures").entrySet()) {
                    mall.uploads.put(picture.getKey(), png(picture.getValue().getAsString()));
                }
            }
        }
    }

    static byte[] png(String colour) throws IOException {
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject scenes(MallServer mall) {
        return mall.db.getAsJsonObject("scenes");
    }

    private static JsonObject lamps(MallServer mall) {
        return mall.db.getAsJsonObject("lamps");
    }

    private static String text(JsonElement item, String name) {
        JsonElement value = item.getAsJsonObject().get(name);
        return value == null ? "" : value.getAsString();
    }
}
