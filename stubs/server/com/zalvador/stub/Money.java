/*
 * Part of the backend stand-in (see BookServer): membership cards, deposit and payment orders.
 * WeChat Pay is a billing service that isn't here: POST /pay/pay and /pay/pay/breakage only
 * create an unpaid order and return its prepay fields. Nothing becomes paid unless a test calls
 * paid(prepayId), which plays WeChat Pay's notice of a payment.
 */
package com.zalvador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import static com.zalvador.stub.BookServer.fail;
import static com.zalvador.stub.BookServer.ok;

class Money {

    static final int CARD_AND_DEPOSIT = 1;
    static final int CARD = 2;
    static final int DEPOSIT = 3;
    static final int BREAKAGE = 4;

    private final BookServer server;

    private Money(BookServer server) {
        this.server = server;
    }

    static Money register(BookServer server) {
        Money money = new Money(server);
        server.route("GET", "/app/user/vipCardList", call -> {
            JSONArray cards = new JSONArray();
            Object deposit = money.school(call.user).get("schoolCashPledge");
            for (Object row : server.table("vipCards")) {
                JSONObject card = ((JSONObject) row).clone();
                card.put("vipImgUrl", server.url(card.getString("vipImgUrl")));
                card.put("bookDeposit", deposit);
                cards.add(card);
            }
            return ok(cards);
        });
        server.route("POST", "/pay/pay", call -> {
            int reason = call.body.getIntValue("reason");
            JSONObject card = server.find("vipCards", "vipId", call.body.get("type"));
            double deposit = money.school(call.user).getDoubleValue("schoolCashPledge");
            if (reason != DEPOSIT && card == null) {
                throw fail("请选择会员卡");
            }
            double amount = reason == CARD_AND_DEPOSIT ? card.getDoubleValue("moneyCount") + deposit
                    : reason == CARD ? card.getDoubleValue("moneyCount") : deposit;
            return ok(money.order(call.user, reason, amount, card == null ? null : card.get("vipId")));
        });
        server.route("POST", "/pay/pay/breakage", call -> {
            int id = call.body.getIntValue("breakageWorkOrderId");
            JSONObject workOrder = id == 0 ? server.unpaidBreakage(call.user) : server.find("workOrders", "breakageWorkOrderId", id);
            if (workOrder == null || !"21".equals(workOrder.getString("schedule"))) {
                throw fail("没有待支付的赔偿");
            }
            return ok(money.order(call.user, BREAKAGE, workOrder.getDoubleValue("discountPrice"), workOrder.get("breakageWorkOrderId")));
        });
        server.route("GET", "/pay/online/refund/canback", call -> {
            JSONObject data = new JSONObject(true);
            if (!server.rows("loans", "userPhone", call.user.get("userPhone")).isEmpty() || server.unpaidBreakage(call.user) != null) {
                data.put("isCanBack", 2);
                data.put("info", "您有未归还的绘本或未支付的赔偿，暂不能退押金");
            } else if (Books.isMember(call.user)) {
                data.put("isCanBack", 3);
                data.put("info", "退押金后将不能借阅绘本，确定要退押金吗？");
            } else {
                data.put("isCanBack", 1);
            }
            return ok(data);
        });
        server.route("GET", "/pay/online/refund", call -> {
            if (call.user.getIntValue("isCashPledge") != 2) {
                throw fail("没有可退的押金");
            }
            call.user.put("isCashPledge", 3);
            return Account.message("退款申请已提交，押金退还中");
        });
        return money;
    }

    private JSONObject school(JSONObject user) {
        JSONObject school = server.find("schools", "schoolId", user.get("schoolId"));
        if (school == null) {
            throw fail("请先加入学校");
        }
        return school;
    }

    /** A new unpaid payment order and the prepay fields the app hands to the WeChat SDK. */
    private JSONObject order(JSONObject user, int reason, double amount, Object item) throws Exception {
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        server.table("payments").add(new JSONObject(true).fluentPut("prepayId", prepayId).fluentPut("userPhone", user.get("userPhone"))
                .fluentPut("reason", reason).fluentPut("amount", amount).fluentPut("item", item).fluentPut("paid", false));
        JSONObject pay = new JSONObject(true);
        pay.put("appid", "YOUR_WECHAT_APP_ID");
        pay.put("partnerId", server.store.getString("partnerId"));
        pay.put("prepayId", prepayId);
        pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sign = new StringBuilder();
        for (String key : new String[]{"appid", "nonceStr", "partnerId", "prepayId", "timeStamp"}) {
            sign.append(key).append('=').append(pay.get(key)).append('&');
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.append("key=").append(server.store.getString("payKey")).toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02X", b & 0xff));
        }
        pay.put("sign", hex.toString());
        return pay;
    }

    /** Marks a payment order paid, as WeChat Pay's notice would, and gives the user what was paid for. */
    void paid(String prepayId) throws Exception {
        JSONObject payment = server.find("payments", "prepayId", prepayId);
        payment.put("paid", true);
        JSONObject user = server.find("users", "userPhone", payment.get("userPhone"));
        int reason = payment.getIntValue("reason");
        if (reason == CARD_AND_DEPOSIT || reason == DEPOSIT) {
            user.put("isCashPledge", 2);
            user.put("cashPledge", school(user).getDoubleValue("schoolCashPledge"));
        }
        if (reason == CARD_AND_DEPOSIT || reason == CARD) {
            JSONObject card = server.find("vipCards", "vipId", payment.get("item"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar end = Calendar.getInstance();
            if (Books.isMember(user)) {
                end.setTime(format.parse(user.getString("endTime")));
            }
            end.add(Calendar.DAY_OF_YEAR, card.getIntValue("vipCrdeLongTime"));
            user.put("memberType", 2);
            user.put("endTime", format.format(end.getTime()));
        }
        if (reason == BREAKAGE) {
            JSONObject workOrder = server.find("workOrders", "breakageWorkOrderId", payment.get("item"));
            workOrder.put("schedule", "31");
            workOrder.put("accomplishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }
}
