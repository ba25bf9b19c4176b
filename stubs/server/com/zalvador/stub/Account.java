/*
 * Part of the backend stand-in (see BookServer): start-up, sign-in, registration, passwords,
 * WeChat sign-in, joining a school and the user's details. Text messages are a service that
 * isn't here: a code is made per phone and purpose, kept for smsMinutes (data file) and
 * printed to the console as "[sms] ..." where a person can read it.
 */
package com.zalvador.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.zalvador.stub.BookServer.fail;
import static com.zalvador.stub.BookServer.ok;

class Account {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final BookServer server;
    /** "phone purpose" -> {code, expiry millis} */
    private final Map<String, Object[]> codes = new HashMap<>();
    /** "phone purpose" whose code was checked, for the steps that don't send it again */
    final Set<String> verified = new HashSet<>();

    private Account(BookServer server) {
        this.server = server;
    }

    static Account register(BookServer server) {
        Account account = new Account(server);
        server.open("GET", "/app/upgrades", call -> ok(account.upgrade()));
        server.open("POST", "/app/login", call -> {
            JSONObject user = server.find("users", "userPhone", call.param("userPhone"));
            if (user == null || !user.getString("passWord").equals(call.param("loginPwd"))) {
                throw fail("账号或密码错误");
            }
            return loggedIn(server, user);
        });
        server.open("POST", "/app/user/phonecode/login/sendcode", call -> account.send(call, "login"));
        server.open("POST", "/app/user/phonecode/login", call -> {
            account.check(call, "login");
            JSONObject user = server.find("users", "userPhone", call.param("userPhone"));
            return loggedIn(server, user != null ? user : account.newUser(call.param("userPhone"), null));
        });
        server.open("POST", "/app/sendCode", call -> {
            if (server.find("users", "userPhone", call.param("userPhone")) != null) {
                throw fail("该手机号已注册");
            }
            return account.send(call, "register");
        });
        server.open("POST", "/app/register/ext/step", call -> account.check(call, "register"));
        server.open("POST", "/app/register", call -> {
            account.check(call, "register");
            if (server.find("users", "userPhone", call.param("userPhone")) != null) {
                throw fail("该手机号已注册");
            }
            return loggedIn(server, account.newUser(call.param("userPhone"), call.param("loginPwd")));
        });
        server.open("POST", "/app/forget_code", call -> account.send(account.existing(call), "password"));
        server.open("POST", "/app/forget_code/next_step", call -> account.check(call, "password"));
        server.route("POST", "/app/update/pwd", call -> account.send(account.existing(call), "password"));
        server.route("POST", "/app/update/next/step", call -> account.check(call, "password"));
        server.open("POST", "/app/forget_code/updatepwd", call -> {
            if (!account.verified.remove(call.param("userPhone") + " password")) {
                throw fail("请先验证手机号");
            }
            server.find("users", "userPhone", call.param("userPhone")).put("passWord", call.param("pwd"));
            return message("密码修改成功");
        });
        server.open("POST", "/WeiXin/login", call -> {
            String openid = server.wechatCodes.remove(call.param("code"));
            if (openid == null) {
                throw fail("微信授权失败");
            }
            JSONObject user = server.find("users", "openid", openid);
            return loggedIn(server, user != null ? user : account.newUser(null, null).fluentPut("openid", openid));
        });
        server.route("POST", "/WeiXin/sendCode", call -> account.send(call, "bind"));
        server.route("POST", "/WeiXin/binding/phone", call -> {
            account.check(call, "bind");
            JSONObject owner = server.find("users", "userPhone", call.param("userPhone"));
            if (owner != null && owner != call.user) {
                owner.put("openid", call.user.remove("openid"));
                server.table("users").remove(call.user);
                return loggedIn(server, owner);
            }
            call.user.put("userPhone", call.param("userPhone"));
            return loggedIn(server, call.user);
        });
        server.route("POST", "/WeiXin/binding/user", call -> {
            account.check(call, "bind");
            call.user.put("userPhone", call.param("userPhone"));
            call.user.put("passWord", call.param("loginPwd"));
            return loggedIn(server, call.user);
        });
        server.open("GET", "/WeiXin/select/schoolInfo", call -> {
            JSONObject school = call.query.containsKey("schoolId") ? server.find("schools", "schoolId", call.query.get("schoolId"))
                    : call.query.containsKey("schoolCode") ? server.find("schools", "invitationcode", call.query.get("schoolCode")) : null;
            JSONObject data = new JSONObject();
            data.put("schoolInfo", school);
            return ok(data);
        });
        server.route("GET", "/WeiXin/register/invitationCode", call -> {
            JSONObject school = call.query.containsKey("InvitationCode") ? server.find("schools", "invitationcode", call.query.get("InvitationCode"))
                    : server.find("schools", "schoolId", call.query.get("schoolId"));
            if (school == null) {
                throw fail("邀请码不正确");
            }
            call.user.put("schoolId", school.getIntValue("schoolId"));
            return message("加入学校成功");
        });
        server.route("GET", "/app/user_details", call -> ok(account.details(call.user)));
        server.route("GET", "/app/grades/list", call -> ok(server.rows("grades", "schoolId", call.query.get("schoolId"))));
        server.route("GET", "/app/classes/list", call -> {
            JSONArray classes = server.rows("classes", "schoolId", call.query.get("schoolId"));
            classes.removeIf(row -> !((JSONObject) row).getString("gradeId").equals(call.query.get("gradeId")));
            return ok(classes);
        });
        server.route("POST", "/app/user/date", call -> {
            account.save(call.user, call.body);
            return message("修改成功");
        });
        return account;
    }

    /** The update offer: the data file's, with the file's address and MD5 unless the data gives one. */
    private JSONObject upgrade() throws Exception {
        JSONObject upgrade = server.store.getJSONObject("upgrade").clone();
        String file = upgrade.getString("file");
        if (file != null) {
            upgrade.put("downloadUrl", BookServer.BASE + "/reader-app/files/" + file);
            if (upgrade.getString("downloadMd5") == null) {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(Paths.get("stubs/files", file)));
                StringBuilder hex = new StringBuilder();
                for (byte b : md5) {
                    hex.append(String.format("%02X", b & 0xff));
                }
                upgrade.put("downloadMd5", hex.toString());
            }
        }
        return upgrade;
    }

    private BookServer.Call existing(BookServer.Call call) {
        if (server.find("users", "userPhone", call.param("userPhone")) == null) {
            throw fail("该手机号未注册");
        }
        return call;
    }

    private JSONObject send(BookServer.Call call, String purpose) {
        return send(call.param("userPhone"), purpose);
    }

    JSONObject send(String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone + " " + purpose, new Object[]{code, System.currentTimeMillis() + server.store.getIntValue("smsMinutes") * 60000L});
        server.smsLog.add("[sms] to " + phone + " (" + purpose + "): " + code);
        System.out.println(server.smsLog.get(server.smsLog.size() - 1));
        return message("验证码已发送");
    }

    private JSONObject check(BookServer.Call call, String purpose) {
        return check(call.param("userPhone"), purpose, call.param("code"));
    }

    JSONObject check(String phone, String purpose, String code) {
        String key = phone + " " + purpose;
        Object[] sent = codes.get(key);
        if (sent == null || !sent[0].equals(code)) {
            throw fail("验证码错误");
        }
        if (System.currentTimeMillis() > (long) sent[1]) {
            throw fail("验证码已过期");
        }
        verified.add(key);
        return message("验证成功");
    }

    private JSONObject newUser(String phone, String password) {
        JSONArray users = server.table("users");
        JSONObject user = new JSONObject();
        user.put("userId", users.stream().mapToInt(u -> ((JSONObject) u).getIntValue("userId")).max().orElse(0) + 1);
        user.put("userPhone", phone);
        user.put("passWord", password);
        user.put("schoolId", 0);
        for (String list : new String[]{"collect", "heard", "browsed"}) {
            user.put(list, new JSONArray());
        }
        users.add(user);
        return user;
    }

    /** Saves the fields of POST /app/user/date under the names /app/user_details reads them by. */
    private void save(JSONObject user, JSONObject body) {
        String[][] names = {{"babyname", "babyName"}, {"babysex", "babysex"}, {"classes", "classes"},
                {"takeurl", "takeUrl"}, {"nickname", "nickName"}};
        for (String[] name : names) {
            if (body.containsKey(name[0])) {
                user.put(name[1], body.get(name[0]));
            }
        }
        if (body.containsKey("babybirthday")) {
            user.put("babyBirthday", new SimpleDateFormat("yyyy-MM-dd").format(new Date(body.getLongValue("babybirthday"))));
        }
    }

    JSONObject details(JSONObject user) {
        JSONObject data = user.clone();
        data.remove("passWord");
        data.remove("openid");
        data.remove("collect");
        data.remove("heard");
        JSONObject school = server.find("schools", "schoolId", user.getIntValue("schoolId"));
        JSONObject classes = server.find("classes", "classesId", user.getIntValue("classes"));
        data.put("schoolId", school == null ? "" : school.getString("schoolId"));
        data.put("schoolName", school == null ? null : school.getString("schoolname"));
        data.put("InvitationCode", school == null ? null : school.getString("invitationcode"));
        data.put("schoolCashPledge", school == null ? 0 : school.getDoubleValue("schoolCashPledge"));
        data.put("userSchoolCabinetType", school == null ? 0 : school.getIntValue("cabinetType"));
        data.put("classesName", classes == null ? null : classes.getString("classesName"));
        data.put("isBoundWeiXin", user.containsKey("openid") ? 2 : 1);
        data.put("userPhotoUrl", server.url(user.getString("userPhotoUrl")));
        data.put("babyPhotoUrl", server.url(user.getString("babyPhotoUrl")));
        return data;
    }

    static JSONObject message(String message) {
        JSONObject reply = ok(null);
        reply.put("message", message);
        return reply;
    }

    /** The login reply: a new token and the user's phone, password hash and school (null without one). */
    static JSONObject loggedIn(BookServer server, JSONObject user) {
        JSONObject userInfo = new JSONObject(true);
        userInfo.put("userPhone", user.getString("userPhone"));
        userInfo.put("passWord", user.getString("passWord"));
        userInfo.put("schoolId", user.getIntValue("schoolId") == 0 ? null : user.getString("schoolId"));
        JSONObject data = new JSONObject(true);
        data.put("xaccesstoken", server.login(user));
        data.put("userInfo", userInfo);
        JSONObject reply = ok(data);
        reply.put("message", "登录成功");
        return reply;
    }
}
