/*
 * Part of the backend stand-in (see BookServer): pickup orders, the cabinet, loans, history,
 * pickup codes and borrowing cards. The smart cabinet is a machine the real server commands; it
 * isn't rebuilt. Here scanning a cabinet (GET /app/saoZk/QRcode) plainly stands in for it: it
 * takes back the user's loans (they become a history entry with the return time and place) and
 * hands out the books of the user's order waiting at that cabinet (they become loans).
 */
package com.zalvador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.zalvador.stub.BookServer.fail;
import static com.zalvador.stub.BookServer.ok;

class Borrow {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final BookServer server;

    private Borrow(BookServer server) {
        this.server = server;
    }

    static void register(BookServer server) {
        Borrow borrow = new Borrow(server);
        server.route("GET", "/app/nowBBook", call -> {
            JSONObject order = server.find("orders", "userPhone", call.user.get("userPhone"));
            JSONObject data = new JSONObject(true);
            if (order != null) {
                data.put("orderId", order.get("orderId"));
                data.put("orderType", order.get("orderType"));
                data.put("createTime", order.get("createTime"));
                data.put("schoolLocation", borrow.location(order));
                data.put("bookList", borrow.bookList(order.getJSONArray("books")));
            }
            return ok(data);
        });
        server.route("DELETE", "/app/nowBBook", call -> {
            JSONObject order = server.find("orders", "orderId", call.query.get("orderId"));
            if (order == null || !order.get("userPhone").equals(call.user.get("userPhone"))) {
                throw fail("没有该预约");
            }
            server.table("orders").remove(order);
            return Account.message("已取消预约");
        });
        server.route("GET", "/app/saoZk/QRcode", call -> borrow.openCabinet(call.user, call.query.get("macIdCode")));
        server.route("GET", "/app/nowBorrow", call -> {
            JSONArray loans = server.rows("loans", "userPhone", call.user.get("userPhone"));
            JSONObject data = new JSONObject(true);
            JSONArray ids = new JSONArray();
            for (Object loan : loans) {
                ids.add(((JSONObject) loan).getIntValue("bookId"));
            }
            data.put("bookList", borrow.bookList(ids));
            data.put("bookCount", ids.size());
            data.put("bookMoneyCount", borrow.value(ids));
            data.put("returnBook", loans.isEmpty() ? "" : borrow.location((JSONObject) loans.get(0)));
            data.put("creaTime", loans.isEmpty() ? "" : loans.getJSONObject(0).get("createTime"));
            return ok(data);
        });
        server.route("GET", "/app/my/service", call -> ok(new JSONObject().fluentPut("manpowerService", server.store.getString("servicePhone"))));
        server.route("GET", "/app/header/hint", call -> {
            JSONArray read = new JSONArray();
            for (Object entry : server.rows("history", "userPhone", call.user.get("userPhone"))) {
                read.addAll(((JSONObject) entry).getJSONArray("books"));
            }
            JSONArray loans = server.rows("loans", "userPhone", call.user.get("userPhone"));
            for (Object loan : loans) {
                read.add(((JSONObject) loan).getIntValue("bookId"));
            }
            JSONObject data = new JSONObject(true);
            data.put("userQRCode", borrow.userCode(call.user));
            data.put("bookMoneyCount", borrow.value(read));
            data.put("borrowBookCount", read.size());
            data.put("userborrowBookNum", read.size());
            data.put("vipLongTime", borrow.daysLeft(call.user));
            return ok(data);
        });
        server.route("GET", "/app/user/qrcode", call -> ok(new JSONObject().fluentPut("data", borrow.userCode(call.user))));
        server.route("PUT", "/app/userCoderefresh", call -> {
            call.user.remove("userCode");
            return ok(new JSONObject().fluentPut("data", borrow.userCode(call.user)));
        });
        server.route("GET", "/app/historyBBooks", call -> {
            List<Object> history = new ArrayList<>(server.rows("history", "userPhone", call.user.get("userPhone")));
            history.sort(Comparator.comparing(row -> ((JSONObject) row).getString("createTime")).reversed());
            JSONArray list = new JSONArray();
            for (Object row : Books.page(history, call)) {
                JSONObject entry = (JSONObject) row;
                JSONArray covers = new JSONArray();
                for (Object book : borrow.bookList(entry.getJSONArray("books"))) {
                    covers.add(((JSONObject) book).get("bookIml"));
                }
                list.add(new JSONObject(true).fluentPut("orderId", entry.get("orderId")).fluentPut("createTime", entry.get("createTime"))
                        .fluentPut("endTime", entry.get("endTime")).fluentPut("schoolLocation", borrow.location(entry))
                        .fluentPut("bookCount", covers.size()).fluentPut("bookMoneyCount", borrow.value(entry.getJSONArray("books")))
                        .fluentPut("bookImgUrlList", covers));
            }
            return ok(new JSONObject(true).fluentPut("total", history.size()).fluentPut("size", list.size()).fluentPut("list", list));
        });
        server.route("GET", "/app/historyBBooks/dtl", call -> {
            JSONObject entry = server.find("history", "orderId", call.query.get("orderId"));
            JSONArray books = new JSONArray();
            for (Object id : entry.getJSONArray("books")) {
                JSONObject book = server.find("books", "bookId", id);
                JSONObject type = server.find2("bookTypes", "bookType", "booksCatsId", book.get("booksCatsId"));
                books.add(new JSONObject(true).fluentPut("bookIml", server.url(book.getString("imgUrl"))).fluentPut("bookName", book.get("bookName"))
                        .fluentPut("bookAuthor", book.get("bookAuthor")).fluentPut("press", book.get("press")).fluentPut("bookQRcode", book.get("bookQRcode"))
                        .fluentPut("listTable", new JSONArray().fluentAdd(new JSONObject().fluentPut("lable", type.get("catsName")))));
            }
            return ok(books);
        });
        server.route("GET", "/app/my/library/card", call -> {
            String card = call.query.get("userBorrowCard");
            call.user.put("borrowMark", card);
            return Account.message(card == null ? "已解绑借阅卡" : "借阅卡绑定成功");
        });
    }

    private String location(JSONObject row) {
        return server.find("cabinets", "cabinetId", row.get("cabinetId")).getString("location");
    }

    private JSONArray bookList(JSONArray ids) {
        JSONArray books = new JSONArray();
        for (Object id : ids) {
            JSONObject book = server.find("books", "bookId", id);
            books.add(new JSONObject(true).fluentPut("bookIml", server.url(book.getString("imgUrl"))).fluentPut("bookName", book.get("bookName"))
                    .fluentPut("bookQRcode", book.get("bookQRcode"))
                    .fluentPut("bookInfo", new JSONObject(true).fluentPut("bookPrice", book.get("bookPrice")).fluentPut("isDuty", 1)
                            .fluentPut("loseMoney", book.get("bookPrice"))));
        }
        return books;
    }

    private double value(JSONArray ids) {
        double value = 0;
        for (Object id : ids) {
            value += server.find("books", "bookId", id).getDoubleValue("bookPrice");
        }
        return value;
    }

    private long daysLeft(JSONObject user) throws Exception {
        String endTime = user.getString("endTime");
        long left = endTime == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime() - System.currentTimeMillis();
        return Math.max(0, left / 86400000L);
    }

    /** The user's pickup code for the older cabinets; one is made when there is none. */
    private String userCode(JSONObject user) {
        if (user.getString("userCode") == null) {
            user.put("userCode", String.format("U%08d", RANDOM.nextInt(100000000)));
        }
        return user.getString("userCode");
    }

    /** The cabinet opened by its QR code: loans go back into history, the order waiting here becomes loans. */
    private JSONObject openCabinet(JSONObject user, String macId) {
        JSONObject cabinet = server.find("cabinets", "macId", macId);
        if (cabinet == null) {
            throw fail("未找到该书柜");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray loans = server.rows("loans", "userPhone", user.get("userPhone"));
        if (!loans.isEmpty()) {
            JSONObject entry = new JSONObject(true);
            entry.put("orderId", server.nextId());
            entry.put("userPhone", user.get("userPhone"));
            entry.put("createTime", loans.getJSONObject(0).get("createTime"));
            entry.put("endTime", now);
            entry.put("cabinetId", cabinet.get("cabinetId"));
            JSONArray books = new JSONArray();
            for (Object loan : loans) {
                books.add(((JSONObject) loan).getIntValue("bookId"));
                server.table("loans").remove(loan);
            }
            entry.put("books", books);
            server.table("history").add(entry);
        }
        int taken = 0;
        JSONObject order = server.find("orders", "userPhone", user.get("userPhone"));
        if (order != null && order.get("cabinetId").equals(cabinet.get("cabinetId"))) {
            for (Object id : order.getJSONArray("books")) {
                server.table("loans").add(new JSONObject(true).fluentPut("userPhone", user.get("userPhone")).fluentPut("bookId", id)
                        .fluentPut("createTime", now).fluentPut("cabinetId", cabinet.get("cabinetId")));
                taken++;
            }
            server.table("orders").remove(order);
        }
        return Account.message("书柜已打开：归还" + loans.size() + "本，取出" + taken + "本");
    }
}
