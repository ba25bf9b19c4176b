/*
 * Part of the backend stand-in (see BookServer): the "me" pages. Photos, favourites, recent
 * books, messages, check-in, changing the phone and binding WeChat.
 */
package com.zalvador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.zalvador.stub.BookServer.fail;
import static com.zalvador.stub.BookServer.ok;

class Me {

    private final BookServer server;
    private final Books books;

    private Me(BookServer server, Books books) {
        this.server = server;
        this.books = books;
    }

    static void register(BookServer server, Books books, Account account) {
        Me me = new Me(server, books);
        server.route("POST", "/app/userPhoto", call -> me.photo(call, "userPhotoUrl", "userPhotoUrl"));
        server.route("POST", "/app/Photo", call -> me.photo(call, "Photo", "babyPhotoUrl"));
        server.route("POST", "/app/forget_code/update/phone", call -> account.send(call.user.getString("userPhone"), "oldphone"));
        server.route("POST", "/app/forget_code/update/phone/verify",
                call -> account.check(call.user.getString("userPhone"), "oldphone", call.query.get("userPhoneCode")));
        server.route("POST", "/app/forget_code/update/phone/new", call -> {
            if (!account.verified.contains(call.user.getString("userPhone") + " oldphone")) {
                throw fail("请先验证原手机号");
            }
            if (server.find("users", "userPhone", call.query.get("userPhone")) != null) {
                throw fail("该手机号已注册");
            }
            return account.send(call.query.get("userPhone"), "newphone");
        });
        server.route("POST", "/app/forget_code/update/phone/now/verify", call -> {
            account.check(call.query.get("userPhone"), "newphone", call.query.get("userPhoneCode"));
            account.verified.remove(call.user.getString("userPhone") + " oldphone");
            Object phone = call.user.get("userPhone");
            for (Object table : server.store.values()) {
                for (Object row : table instanceof JSONArray ? (JSONArray) table : new JSONArray()) {
                    if (row instanceof JSONObject && phone.equals(((JSONObject) row).get("userPhone"))) {
                        ((JSONObject) row).put("userPhone", call.query.get("userPhone"));
                    }
                }
            }
            return Account.message("手机号修改成功");
        });
        server.route("GET", "/app/user/bound/weixin", call -> {
            String openid = server.wechatCodes.remove(call.query.get("code"));
            if (openid == null || server.find("users", "openid", openid) != null) {
                throw fail("该微信无法绑定");
            }
            call.user.put("openid", openid);
            return Account.message("绑定成功");
        });
        server.route("GET", "/app/user/not/bound/weixin", call -> {
            String openid = server.wechatCodes.remove(call.query.get("code"));
            if (openid == null || !openid.equals(call.user.getString("openid"))) {
                throw fail("不是已绑定的微信");
            }
            call.user.remove("openid");
            return Account.message("解绑成功");
        });
        server.route("GET", "/app/collect/list", call -> ok(new JSONObject().fluentPut("list", Books.page(me.bookRows(call.user, "collect", true), call))));
        server.route("GET", "/app/browse/list", call -> ok(new JSONObject().fluentPut("list", Books.page(me.bookRows(call.user, "browsed", false), call))));
        server.route("GET", "/app/user/news", call -> {
            List<Object> news = new ArrayList<>(server.rows("news", "userPhone", call.user.get("userPhone")));
            int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
            int limit = Integer.parseInt(call.query.getOrDefault("limit", "10"));
            List<Object> list = Books.page(news, call);
            boolean more = page * limit < news.size();
            return ok(new JSONObject(true).fluentPut("hasNextPage", more).fluentPut("nextPage", more ? page + 1 : page)
                    .fluentPut("pageSize", limit).fluentPut("size", list.size()).fluentPut("list", list));
        });
        server.route("PUT", "/app/user/news", call -> {
            JSONObject news = server.find("news", "newsId", call.param("newsId"));
            news.put("notice", call.body.getIntValue("notice"));
            return Account.message("已读");
        });
        server.route("GET", "/app/user/data", call -> ok(new JSONObject(true).fluentPut("borrowCount", books.booksRead(call.user))
                .fluentPut("currentBoeeow", server.rows("loans", "userPhone", call.user.get("userPhone")).size())
                .fluentPut("userId", call.user.get("userId")).fluentPut("userSign", call.user.getIntValue("userSign"))));
        server.route("PUT", "/app/user/data", call -> {
            call.user.put("userSign", call.user.getIntValue("userSign") + Integer.parseInt(call.query.get("userSign")));
            return Account.message("打卡成功");
        });
    }

    /** Keeps an uploaded photo as a file the server serves, and puts its address on the user. */
    private JSONObject photo(BookServer.Call call, String part, String field) {
        byte[] file = server.multipartFile(call, part);
        if (file == null) {
            throw fail("没有收到图片");
        }
        String name = UUID.randomUUID() + ".jpeg";
        server.files.put(name, file);
        call.user.put(field, name);
        return new JSONObject(true).fluentPut("code", "1").fluentPut("message", "上传成功");
    }

    /** Favourites or recent books of the user, newest first, as the list pages read them. */
    private List<JSONObject> bookRows(JSONObject user, String listName, boolean withSlot) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray ids = user.getJSONArray(listName);
        for (int i = ids.size() - 1; i >= 0; i--) {
            JSONObject book = server.find("books", "bookId", ids.get(i));
            JSONObject type = server.find2("bookTypes", "bookType", "booksCatsId", book.get("booksCatsId"));
            JSONObject row = new JSONObject(true);
            row.put("bookId", book.get("bookId"));
            row.put("bookQRcode", book.get("bookQRcode"));
            row.put("bookName", book.get("bookName"));
            row.put("bookImgUrl", server.url(book.getString("imgUrl")));
            row.put("bookAuthor", book.get("bookAuthor"));
            row.put("press", book.get("press"));
            row.put("isBorrowOk", book.containsKey("cabinetId") && books.state(book) == Books.FREE ? 1 : 2);
            row.put("isRead", books.hasRead(user, book.getIntValue("bookId")) ? 2 : 1);
            row.put("list", new JSONArray().fluentAdd(new JSONObject().fluentPut("lable", type.get("catsName"))));
            if (withSlot) {
                JSONArray sameSlot = new JSONArray();
                for (Object other : server.table("books")) {
                    JSONObject slotBook = (JSONObject) other;
                    if (slotBook != book && book.containsKey("cabinetId") && slotBook.get("gridId") != null && slotBook.get("gridId").equals(book.get("gridId"))) {
                        sameSlot.add(new JSONObject(true).fluentPut("bookQRcode", slotBook.get("bookQRcode")).fluentPut("bookName", slotBook.get("bookName"))
                                .fluentPut("bookImgUrl", server.url(slotBook.getString("imgUrl"))));
                    }
                }
                row.put("tongGridBook", sameSlot);
            }
            rows.add(row);
        }
        return rows;
    }
}
