/*
 * Part of the backend stand-in (see BookServer): home page, catalogue by cabinet slot, audio
 * books, book details, favourites, rankings and borrowing a book. A book's state comes from the
 * store's orders (waiting for pickup) and loans; counts come from the history.
 */
package com.zalvador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zalvador.stub.BookServer.fail;
import static com.zalvador.stub.BookServer.ok;

class Books {

    static final int FREE = 1;
    static final int RESERVED = 2;
    static final int LENT = 3;

    private final BookServer server;

    private Books(BookServer server) {
        this.server = server;
    }

    static Books register(BookServer server) {
        Books books = new Books(server);
        server.route("GET", "/app/banner_list", call -> {
            JSONArray banners = new JSONArray();
            for (Object name : server.table("banners")) {
                banners.add(new JSONObject().fluentPut("bannerImgUrl", server.url((String) name)));
            }
            return ok(banners);
        });
        server.route("GET", "/app/advertising", call -> {
            JSONArray adverts = new JSONArray();
            for (Object row : server.table("adverts")) {
                JSONObject advert = ((JSONObject) row).clone();
                advert.put("imgUrl", server.url(advert.getString("imgUrl")));
                adverts.add(advert);
            }
            return ok(adverts);
        });
        server.route("GET", "/app/school/read/ranking", call -> ok(books.ranking(call, false)));
        server.route("GET", "/app/classes/read/ranking", call -> ok(books.ranking(call, true)));
        server.route("GET", "/app/school/matters", call -> {
            List<Object> matters = new ArrayList<>(server.rows("matters", "schoolId", call.user.get("schoolId")));
            matters.sort(Comparator.comparing(row -> ((JSONObject) row).getString("createTime")).reversed());
            return ok(new JSONObject().fluentPut("list", page(matters, call)));
        });
        server.route("GET", "/app/class", call -> {
            JSONObject types = server.store.getJSONObject("bookTypes").clone();
            for (String[] kind : new String[][]{{"bookType", "catsImgUrl"}, {"bearpalm", "bearPalmIdUrl"}}) {
                JSONArray rows = new JSONArray();
                for (Object row : types.getJSONArray(kind[0])) {
                    JSONObject type = ((JSONObject) row).clone();
                    type.put(kind[1], server.url(type.getString(kind[1])));
                    rows.add(type);
                }
                types.put(kind[0], rows);
            }
            return ok(types);
        });
        server.route("GET", "/app/LBooksAll/bygrid", call -> ok(new JSONObject().fluentPut("list", page(books.slots(call), call))));
        server.route("GET", "/app/LBooksAll/isVoiceBand", call -> books.voiceBooks(call));
        server.route("GET", "/app/Bdetails", call -> books.details(call.user, server.find("books", "bookQRcode", call.query.get("bookCode"))));
        server.route("GET", "/app/Bdetails/isVoiceBand", call -> books.details(call.user, server.find("books", "bookId", call.query.get("bookId"))));
        server.route("GET", "/app/Bdetails/isVoiceBand/paly", call -> {
            JSONObject book = server.find("books", "bookId", call.query.get("bookId"));
            book.put("viewCounts", book.getIntValue("viewCounts") + 1);
            if (!call.user.getJSONArray("heard").contains(book.getIntValue("bookId"))) {
                call.user.getJSONArray("heard").add(book.getIntValue("bookId"));
            }
            return Account.message("已记录");
        });
        server.route("GET", "/app/series", call -> {
            JSONObject book = server.find("books", "bookQRcode", call.query.get("bookCode"));
            if (book == null) {
                throw fail("暂无该图书");
            }
            JSONArray similar = new JSONArray();
            for (Object row : server.table("books")) {
                JSONObject other = (JSONObject) row;
                if (other != book && other.getIntValue("series") == book.getIntValue("series") && other.containsKey("cabinetId")) {
                    similar.add(new JSONObject(true).fluentPut("bookName", other.get("bookName")).fluentPut("bookIntro", other.get("bookAuthor"))
                            .fluentPut("bookQRcode", other.get("bookQRcode")).fluentPut("booksId", other.get("bookId"))
                            .fluentPut("imgUrl", server.url(other.getString("imgUrl"))));
                }
            }
            return ok(similar);
        });
        server.route("POST", "/app/addcollect", call -> {
            JSONArray collect = call.user.getJSONArray("collect");
            Integer bookId = Integer.valueOf(call.param("bookid"));
            if (collect.remove(bookId)) {
                return Account.message("已取消收藏");
            }
            collect.add(bookId);
            return Account.message("收藏成功");
        });
        server.route("GET", "/app/borrowok", call -> books.borrow(call, 1));
        server.route("GET", "/app/inthbook", call -> books.borrow(call, 2));
        return books;
    }

    /** A member: member type 2, 3, 5 or 6 with an end time still to come. */
    static boolean isMember(JSONObject user) throws java.text.ParseException {
        String endTime = user.getString("endTime");
        return Arrays.asList(2, 3, 5, 6).contains(user.getIntValue("memberType"))
                && endTime != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).after(new Date());
    }

    static List<Object> page(List<?> rows, BookServer.Call call) {
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "10"));
        int from = (Integer.parseInt(call.query.getOrDefault("page", "1")) - 1) * limit;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size())));
    }

    int state(JSONObject book) {
        int bookId = book.getIntValue("bookId");
        for (Object loan : server.table("loans")) {
            if (((JSONObject) loan).getIntValue("bookId") == bookId) {
                return LENT;
            }
        }
        for (Object order : server.table("orders")) {
            if (((JSONObject) order).getJSONArray("books").contains(bookId)) {
                return RESERVED;
            }
        }
        return FREE;
    }

    JSONObject loan(JSONObject book) {
        return server.find("loans", "bookId", book.getIntValue("bookId"));
    }

    /** How often the book was borrowed: the history entries and the current loan that hold it. */
    int borrowCount(JSONObject book) {
        int count = loan(book) == null ? 0 : 1;
        for (Object entry : server.table("history")) {
            count += ((JSONObject) entry).getJSONArray("books").contains(book.getIntValue("bookId")) ? 1 : 0;
        }
        return count;
    }

    /** The books a user has read: those in the history and on loan now. */
    int booksRead(JSONObject user) {
        int count = server.rows("loans", "userPhone", user.get("userPhone")).size();
        for (Object entry : server.rows("history", "userPhone", user.get("userPhone"))) {
            count += ((JSONObject) entry).getJSONArray("books").size();
        }
        return count;
    }

    boolean hasRead(JSONObject user, int bookId) {
        for (Object entry : server.rows("history", "userPhone", user.get("userPhone"))) {
            if (((JSONObject) entry).getJSONArray("books").contains(bookId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the book passes the catalogue filters: classify, age, bearPalm (comma-separated ids) and bookName. */
    private static boolean matches(JSONObject book, BookServer.Call call) {
        String[][] filters = {{"classify", "booksCatsId"}, {"age", "fitAgeId"}, {"bearPalm", "bearPalmId"}};
        for (String[] filter : filters) {
            String ids = call.query.get(filter[0]);
            if (ids != null && !Arrays.asList(ids.split(",")).contains(book.getString(filter[1]))) {
                return false;
            }
        }
        String name = call.query.get("bookName");
        return name == null || book.getString("bookName").contains(name);
    }

    private List<JSONObject> slots(BookServer.Call call) {
        Map<String, List<JSONObject>> bySlot = new LinkedHashMap<>();
        for (Object row : server.table("books")) {
            JSONObject book = (JSONObject) row;
            JSONObject cabinet = server.find("cabinets", "cabinetId", book.get("cabinetId"));
            if (cabinet != null && cabinet.get("schoolId").equals(call.user.get("schoolId")) && matches(book, call)) {
                bySlot.computeIfAbsent(book.get("cabinetId") + "-" + book.get("gridId"), key -> new ArrayList<>()).add(book);
            }
        }
        List<JSONObject> slots = new ArrayList<>();
        for (List<JSONObject> inSlot : bySlot.values()) {
            int status = FREE;
            JSONObject loan = null;
            int borrowCount = 0;
            boolean read = false;
            JSONArray gridBooks = new JSONArray();
            for (JSONObject book : inSlot) {
                status = Math.max(status, state(book));
                loan = loan != null ? loan : loan(book);
                borrowCount += borrowCount(book);
                read |= hasRead(call.user, book.getIntValue("bookId"));
                gridBooks.add(new JSONObject(true).fluentPut("bookQRcode", book.get("bookQRcode")).fluentPut("bookName", book.get("bookName"))
                        .fluentPut("bookImgUrl", server.url(book.getString("imgUrl"))));
            }
            String isBorrow = call.query.getOrDefault("isBorrow", "");
            String isOrderBorrow = call.query.getOrDefault("isOrderBorrow", "0");
            if (isBorrow.equals("1") && status != FREE || isBorrow.equals("2") && status != LENT
                    || isOrderBorrow.equals("1") && status != FREE || isOrderBorrow.equals("2") && status == FREE) {
                continue;
            }
            JSONObject slot = new JSONObject(true);
            slot.put("gridId", inSlot.get(0).get("gridId"));
            slot.put("borrowTime", loan == null ? null : loan.getString("createTime"));
            slot.put("isBorrowLog", read ? 1 : 0);
            slot.put("returnBookStatus", status);
            slot.put("borrowUserName", loan == null ? null : server.find("users", "userPhone", loan.get("userPhone")).getString("babyName"));
            slot.put("borrowCount", borrowCount);
            slot.put("gridBookList", gridBooks);
            slots.add(slot);
        }
        return slots;
    }

    private JSONObject voiceBooks(BookServer.Call call) {
        JSONArray heard = call.user.getJSONArray("heard");
        List<JSONObject> list = new ArrayList<>();
        int total = 0;
        for (Object row : server.table("books")) {
            JSONObject book = (JSONObject) row;
            if (book.getIntValue("isVoiceBand") != 1) {
                continue;
            }
            total++;
            boolean wasHeard = heard.contains(book.getIntValue("bookId"));
            String isRead = call.query.getOrDefault("isReadVoiceBand", "0");
            if (!matches(book, call) || isRead.equals("1") && !wasHeard || isRead.equals("2") && wasHeard) {
                continue;
            }
            list.add(new JSONObject(true).fluentPut("bookId", book.get("bookId")).fluentPut("bookName", book.get("bookName"))
                    .fluentPut("bookImgUrl", server.url(book.getString("imgUrl"))).fluentPut("bookIntro", book.get("bookAuthorInfo"))
                    .fluentPut("voiceBandUrl", server.url(book.getString("voiceBandUrl"))).fluentPut("videoBandLongTime", book.get("videoBandLongTime"))
                    .fluentPut("viewCounts", book.get("viewCounts")).fluentPut("isRead", wasHeard ? 1 : 0));
        }
        JSONObject data = new JSONObject(true);
        data.put("vidoBandBook", total);
        data.put("userVidoBandBook", heard.size());
        data.put("list", page(list, call));
        return ok(data);
    }

    private JSONObject details(JSONObject user, JSONObject book) {
        if (book == null) {
            throw fail("暂无该图书");
        }
        String[] copied = {"bookId", "bookName", "bookAuthor", "bookAuthorMap", "press", "voiceBandRemark", "bookIntro",
                "authorInfo", "bookAuthorInfo", "introduction", "interact"};
        JSONObject data = new JSONObject(true);
        for (String key : copied) {
            data.put(key, book.get(key));
        }
        int bookId = book.getIntValue("bookId");
        JSONArray browsed = user.getJSONArray("browsed");
        browsed.remove((Object) bookId);
        browsed.add(bookId);
        data.put("voiceBandUrl", server.url(book.getString("voiceBandUrl")));
        data.put("imgList", new JSONArray().fluentAdd(new JSONObject().fluentPut("bookcoverurl", server.url(book.getString("imgUrl")))));
        data.put("isRead", hasRead(user, bookId) || user.getJSONArray("heard").contains(bookId) ? 2 : 1);
        data.put("isCollet", user.getJSONArray("collect").contains(bookId) ? 1 : 2);
        data.put("bookQRcode", book.containsKey("cabinetId") ? book.getString("bookQRcode") : "");
        data.put("userBorrowStatus", server.rows("loans", "userPhone", user.get("userPhone")).isEmpty() ? 1 : 2);
        data.put("status", state(book) == LENT ? 3 : state(book) == RESERVED ? 4 : 1);
        return ok(data);
    }

    /** Borrow (1) or swap (2): the refusals 5 (no membership), 6 (no deposit) and 7 (unpaid damage), else an order waiting for pickup. */
    private Object borrow(BookServer.Call call, int orderType) throws Exception {
        JSONObject user = call.user;
        if (!isMember(user)) {
            throw new BookServer.Reply(5, "请先开通会员");
        }
        if (user.getIntValue("isCashPledge") != 2) {
            throw new BookServer.Reply(6, "请先缴纳押金");
        }
        JSONObject unpaid = server.unpaidBreakage(user);
        if (unpaid != null) {
            throw new BookServer.Reply(7, "¥" + unpaid.getString("discountPrice"));
        }
        JSONObject book = server.find("books", "bookQRcode", call.query.get("bookCode"));
        if (book == null || state(book) != FREE) {
            throw fail("该绘本已被借出或预约");
        }
        boolean hasLoan = !server.rows("loans", "userPhone", user.get("userPhone")).isEmpty();
        if (orderType == 1 && hasLoan) {
            throw fail("请先归还或换书");
        }
        if (orderType == 2 && !hasLoan) {
            throw fail("没有可换的绘本");
        }
        JSONObject order = server.find("orders", "userPhone", user.get("userPhone"));
        if (order == null) {
            order = new JSONObject(true);
            order.put("orderId", server.nextId());
            order.put("userPhone", user.get("userPhone"));
            order.put("orderType", orderType);
            order.put("cabinetId", book.get("cabinetId"));
            order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.put("books", new JSONArray());
            server.table("orders").add(order);
        } else if (!order.get("cabinetId").equals(book.get("cabinetId"))) {
            throw fail("该绘本不在已预约的书柜中，请先取走已预约的绘本");
        }
        order.getJSONArray("books").add(book.getIntValue("bookId"));
        return Account.message(orderType == 1 ? "借阅成功，请到书柜取书" : "换书成功，请到书柜取书");
    }

    private JSONObject ranking(BookServer.Call call, boolean byClass) {
        List<JSONObject> readers = new ArrayList<>();
        for (Object row : server.rows("users", "schoolId", call.user.get("schoolId"))) {
            JSONObject user = (JSONObject) row;
            if (!byClass || user.getIntValue("classes") == call.user.getIntValue("classes")) {
                readers.add(user);
            }
        }
        readers.sort(Comparator.comparingInt(this::booksRead).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject user : readers) {
            JSONObject classes = server.find("classes", "classesId", user.getIntValue("classes"));
            list.add(new JSONObject(true).fluentPut("babyName", user.get("babyName")).fluentPut("babyPhotoUrl", server.url(user.getString("babyPhotoUrl")))
                    .fluentPut("borrowBookCount", booksRead(user)).fluentPut("classesName", classes == null ? null : classes.get("classesName")));
        }
        int rank = readers.indexOf(call.user);
        int mine = booksRead(call.user);
        JSONObject me = new JSONObject(true);
        me.put("rowNo", mine == 0 ? 0 : rank + 1);
        me.put("onAGap", new JSONObject().fluentPut("onAGap", rank <= 0 ? 0 : booksRead(readers.get(rank - 1)) - mine));
        me.put("babyName", call.user.get("babyName"));
        me.put("sumNum", mine);
        JSONObject classes = server.find("classes", "classesId", call.user.getIntValue("classes"));
        me.put("userClassName", classes == null ? null : classes.get("classesName"));
        return new JSONObject(true).fluentPut("list", page(list, call)).fluentPut("userBorrowRanking", me);
    }
}
