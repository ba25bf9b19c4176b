/*
 * Part of the backend stand-in (see BookServer): damage reports and their work orders, and the
 * stand-in for Qiniu's cloud storage (an outside server): POST /qiniu checks an upload token
 * that /admin/upload/token_list gave out, keeps the file under a new key and answers {"key"}.
 * The server serves kept files under /reader-app/files/<key>. A work order waits for
 * confirmation (schedule 10) for the data file's compensation.confirmMinutes; after that it is
 * to be paid (21) with bookPrice times the rate of its damage degree, the amount it expects from
 * the start. The rule applies wherever a work order is read, and to BookServer.unpaidBreakage.
 */
package com.zalvador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static com.zalvador.stub.BookServer.fail;
import static com.zalvador.stub.BookServer.ok;

class Breakage {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final BookServer server;
    private final Set<String> uploadTokens = new HashSet<>();

    private Breakage(BookServer server) {
        this.server = server;
    }

    static Breakage register(BookServer server) {
        Breakage breakage = new Breakage(server);
        server.route("POST", "/admin/upload/token_list", call -> {
            String token = UUID.randomUUID().toString();
            breakage.uploadTokens.add(token);
            return ok(new JSONObject().fluentPut("upToken", token));
        });
        server.open("POST", "/qiniu", call -> {
            byte[] token = server.multipartFile(call, "token");
            byte[] file = server.multipartFile(call, "file");
            if (token == null || !breakage.uploadTokens.contains(new String(token, "UTF-8")) || file == null) {
                throw new BookServer.Reply(401, "bad token");
            }
            // Every upload gets a fresh random key ending in .jpg, and any key field in the form
            // is ignored, whereas Qiniu itself stores the file under a key sent in the form or, by
            // default, under the file's content hash.
            String key = UUID.randomUUID() + ".jpg";
            server.files.put(key, file);
            // The reply carries only the key, while Qiniu's default reply to an upload also
            // carries the file's hash.
            return new JSONObject(true).fluentPut("key", key);
        });
        server.route("POST", "/app/my/bookCode/breakage", call -> {
            String now = new SimpleDateFormat(TIME).format(new Date());
            for (Object row : call.body.getJSONArray("list")) {
                JSONObject entry = (JSONObject) row;
                JSONObject book = server.find("books", "bookQRcode", entry.get("bookcode"));
                JSONArray images = new JSONArray();
                for (Object image : entry.getJSONArray("imgList")) {
                    images.add(((JSONObject) image).getString("imageurl"));
                }
                int id = server.nextId();
                JSONObject order = new JSONObject(true);
                order.put("breakageWorkOrderId", id);
                order.put("breakageOrderNum", "BS" + id);
                order.put("userPhone", call.user.get("userPhone"));
                order.put("bookCode", book.get("bookQRcode"));
                order.put("bookPrice", entry.getDoubleValue("booKPrice"));
                order.put("damageCondition", entry.getIntValue("damagecondition"));
                order.put("frontBack", entry.getIntValue("frontback"));
                order.put("breakageRemark", entry.get("breakageremark"));
                order.put("images", images);
                order.put("createTime", now);
                order.put("schedule", "10");
                order.put("discountPrice", breakage.price(order));
                server.table("workOrders").add(order);
            }
            return Account.message("报损已提交");
        });
        server.route("GET", "/app/my/breakage/work/order", call -> {
            List<JSONObject> list = new ArrayList<>();
            JSONArray orders = server.rows("workOrders", "userPhone", call.user.get("userPhone"));
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject order = breakage.confirmed(orders.getJSONObject(i));
                JSONObject book = server.find("books", "bookQRcode", order.get("bookCode"));
                list.add(new JSONObject(true).fluentPut("breakageWorkOrderId", order.get("breakageWorkOrderId"))
                        .fluentPut("damageCondition", order.getString("damageCondition")).fluentPut("applyUser", call.user.get("babyName"))
                        .fluentPut("dutyUser", order.get("dutyUser")).fluentPut("bookCoverUrl", server.url(book.getString("imgUrl")))
                        .fluentPut("bookName", book.get("bookName")).fluentPut("bookPricing", order.get("bookPrice"))
                        .fluentPut("discountPrice", order.get("discountPrice")).fluentPut("createTime", order.get("createTime"))
                        .fluentPut("affirmTime", order.get("affirmTime")).fluentPut("accomplishTime", order.get("accomplishTime"))
                        .fluentPut("schedule", order.get("schedule")));
            }
            return ok(new JSONObject().fluentPut("list", Books.page(list, call)));
        });
        server.route("GET", "/app/my/breakage/work/order/dtl", call -> {
            JSONObject order = server.find("workOrders", "breakageWorkOrderId", call.query.get("breakageWorkOrderId"));
            if (order == null || !order.get("userPhone").equals(call.user.get("userPhone"))) {
                throw fail("没有该工单");
            }
            breakage.confirmed(order);
            JSONObject book = server.find("books", "bookQRcode", order.get("bookCode"));
            JSONObject data = new JSONObject(true);
            for (String key : new String[]{"breakageOrderNum", "createTime", "damageCondition", "dutyUser", "frontBack", "schedule",
                    "breakageRemark", "breakageWorkOrderId", "bookPrice", "bookCode", "discountPrice", "userPhone"}) {
                data.put(key, order.get(key));
            }
            data.put("byUserPhone", order.get("userPhone"));
            data.put("applyUser", call.user.get("babyName"));
            data.put("bookCoverUrl", server.url(book.getString("imgUrl")));
            data.put("bookName", book.get("bookName"));
            data.put("scheduleCode", order.get("schedule"));
            data.put("updateTime", order.get("accomplishTime") != null ? order.get("accomplishTime") : order.get("affirmTime"));
            JSONArray images = new JSONArray();
            for (Object key : order.getJSONArray("images")) {
                images.add(new JSONObject().fluentPut("imageUrl", server.url((String) key)));
            }
            data.put("imageUrlList", images);
            return ok(data);
        });
        return breakage;
    }

    /** Moves a work order waiting for confirmation to "to be paid" once confirmMinutes have passed. */
    JSONObject confirmed(JSONObject order) throws Exception {
        JSONObject rule = server.store.getJSONObject("compensation");
        SimpleDateFormat format = new SimpleDateFormat(TIME);
        long waited = System.currentTimeMillis() - format.parse(order.getString("createTime")).getTime();
        if ("10".equals(order.getString("schedule")) && waited >= rule.getIntValue("confirmMinutes") * 60000L) {
            order.put("schedule", "21");
            order.put("dutyUser", server.find("users", "userPhone", order.get("userPhone")).get("babyName"));
            order.put("discountPrice", price(order));
            order.put("affirmTime", format.format(new Date()));
        }
        return order;
    }

    /** What the rule asks: bookPrice times the rate of the order's damage degree. */
    private double price(JSONObject order) {
        double rate = server.store.getJSONObject("compensation").getJSONObject("rates").getDoubleValue(order.getString("damageCondition"));
        return Math.round(order.getDoubleValue("bookPrice") * rate * 100) / 100.0;
    }
}
