/*
 * Part of the backend stand-in (see BookServer): start-up and accounts.
 */
package com.zalvador.stub;

import com.alibaba.fastjson.JSONObject;

import static com.zalvador.stub.BookServer.fail;
import static com.zalvador.stub.BookServer.ok;

class Account {

    static void register(BookServer server) {
        server.open("GET", "/app/upgrades", call -> ok(server.store.getJSONObject("upgrade")));
        server.open("POST", "/app/login", call -> {
            JSONObject user = server.find("users", "userPhone", call.param("userPhone"));
            if (user == null || !user.getString("passWord").equals(call.param("loginPwd"))) {
                throw fail("账号或密码错误");
            }
            return loggedIn(server, user);
        });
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
