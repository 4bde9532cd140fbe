// Part of the server stand-in (see Server): sign-in by SMS code and by DingTalk, the user's push
// setting and messages, and the pages the user's screens load. Sending the SMS is a device's work:
// the code made for each phone is kept and printed, so that a person can type it. DingTalk's login
// page is a sign-in service that can't be had: a plain page here takes its place.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class UserEndpoints {

    private static final SecureRandom random = new SecureRandom();

    /** Message kinds as the app names them: 工作日报 "0", CRM "1", 系统(方案) "2". */
    private static final String[][] KINDS = {{"journal", "0"}, {"crm", "1"}, {"system", "2"}};

    static void register(final Server server) {
        server.on("User/sendSmsCode", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                String phone = request.get("phone", "");
                if (server.data.find("users", "phone", phone) == null) {
                    throw new Server.ApiError("100001", "该手机号未开通账号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                server.data.putSmsCode(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return new JsonObject();
            }
        });
        server.on("User/smsCodeLogin", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                String phone = request.get("phone", "");
                JsonObject user = server.data.find("users", "phone", phone);
                if (user == null || !server.data.useSmsCode(phone, request.get("smsCode"))) {
                    throw new Server.ApiError("100002", "验证码错误");
                }
                return login(server, user);
            }
        });
        registerDingTalk(server);
        registerMessages(server);
        registerPages(server);
    }

    /** The user's saved login: the user with a new session token. */
    private static JsonObject login(Server server, JsonObject user) {
        JsonObject login = user.deepCopy();
        login.addProperty("token", server.data.signIn(user));
        return login;
    }

    /**
     * DingTalk sign-in. The stand-in login page (/login/index.htm) asks dingtalk/login for an
     * authorization code and goes on to the app's redirect page (/getDingData.php), which sends the
     * code to User/dingLogin and hands the answer to the app's "bolemo" interface: returnDDLogin
     * with the login, or notPermissions when the user has no rights in the app.
     */
    private static void registerDingTalk(final Server server) {
        final Map<String, String> codes = new HashMap<>();
        server.on("dingtalk/login", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = server.data.find("users", "phone", request.get("phone", ""));
                if (user == null) {
                    throw new Server.ApiError("100007", "该手机号未注册钉钉");
                }
                String code = Long.toHexString(random.nextLong());
                synchronized (codes) {
                    codes.put(code, user.get("id").getAsString());
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", code);
                return answer;
            }
        });
        server.on("User/dingLogin", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                String id;
                synchronized (codes) {
                    id = codes.remove(request.get("code", ""));
                }
                JsonObject user = id == null ? null : server.data.find("users", "id", id);
                if (user == null) {
                    throw new Server.ApiError("100008", "授权码无效，请重新登录");
                }
                if (user.getAsJsonArray("permission").size() == 0) {
                    throw new Server.ApiError("100009", "没有使用权限");
                }
                return login(server, user);
            }
        });
    }

    /** The user's messages of one kind (all kinds for null), newest first. */
    private static List<JsonObject> messages(Server server, JsonObject user, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data.list("messages")) {
            JsonObject message = e.getAsJsonObject();
            if (message.get("userId").getAsString().equals(user.get("id").getAsString())
                    && (type == null || type.equals(message.get("type").getAsString()))) {
                list.add(message);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
            }
        });
        return list;
    }

    private static void registerMessages(final Server server) {
        server.on("message/getMsgCount", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // Per kind: the unread number and the newest unread message's content and time
                JsonObject user = request.signedIn();
                JsonObject counts = new JsonObject();
                synchronized (server.data) {
                    for (String[] kind : KINDS) {
                        int unread = 0;
                        String content = "";
                        String time = "";
                        for (JsonObject message : messages(server, user, kind[1])) {
                            if (message.get("state").getAsInt() == 1) {
                                if (unread++ == 0) {
                                    content = message.get("content").getAsString();
                                    time = message.get("createTime").getAsString();
                                }
                            }
                        }
                        counts.addProperty(kind[0], unread);
                        counts.addProperty(kind[0] + "Content", content);
                        counts.addProperty(kind[0] + "Time", time);
                    }
                }
                return counts;
            }
        });
        server.on("User/userCenter", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                int unread = 0;
                synchronized (server.data) {
                    for (JsonObject message : messages(server, user, null)) {
                        unread += message.get("state").getAsInt() == 1 ? 1 : 0;
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("num", unread);
                return answer;
            }
        });
        server.on("message/getMessageList", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                int page = Math.max(1, request.getInt("page", 1));
                int size = Math.max(1, request.getInt("pageSize", 10));
                JsonObject answer = new JsonObject();
                JsonArray list = new JsonArray();
                synchronized (server.data) {
                    List<JsonObject> all = messages(server, user, request.get("type"));
                    for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                        list.add(all.get(i).deepCopy());
                    }
                    answer.addProperty("pages", (all.size() + size - 1) / size);
                }
                answer.add("list", list);
                return answer;
            }
        });
        server.on("message/reading", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                synchronized (server.data) {
                    for (JsonObject message : messages(server, user, null)) {
                        if (message.get("id").getAsString().equals(request.get("id"))) {
                            message.addProperty("state", 0);
                            return new JsonObject();
                        }
                    }
                }
                throw new Server.ApiError("100005", "消息不存在");
            }
        });
        server.on("message/allRead", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                synchronized (server.data) {
                    for (JsonObject message : messages(server, user, request.get("type"))) {
                        message.addProperty("state", 0);
                    }
                }
                return new JsonObject();
            }
        });
        server.on("message/getPushStatus", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject answer = new JsonObject();
                answer.addProperty("pushStatus", request.signedIn().get("pushStatus").getAsInt());
                return answer;
            }
        });
        server.on("message/changePushStatus", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // type "1" turns push on, "2" turns it off
                JsonObject user = request.signedIn();
                String type = request.get("type", "");
                if (!type.equals("1") && !type.equals("2")) {
                    throw new Server.ApiError("100006", "推送设置参数错误");
                }
                synchronized (server.data) {
                    user.addProperty("pushStatus", type.equals("1") ? 1 : 0);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("pushStatus", user.get("pushStatus").getAsInt());
                return answer;
            }
        });
    }

    /** Pages that the user's screens load by the company's fixed addresses, by their paths. */
    private static void registerPages(final Server server) {
        page(server, "/login/index.htm", "钉钉登录",
                "<p>手机号 <input id='phone' type='tel'></p><p><button onclick='login()'>登录</button></p><p id='msg'></p>"
                        + "<script>"
                        + "function param(query, name) { return new URLSearchParams(query).get(name); }"
                        + "function login() {"
                        + " var go = param(location.search, 'goto'); var q = go.substring(go.indexOf('?'));"
                        + " var redirect = param(q, 'redirect_uri').replace(/^https?:\\/\\/[^\\/]+/, '');"
                        + " var xhr = new XMLHttpRequest(); xhr.open('POST', '/dingtalk/login');"
                        + " xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
                        + " xhr.onload = function () { var r = JSON.parse(xhr.responseText);"
                        + "  if (r.code == '000') { location.href = redirect + '?code=' + r.data.code + '&state=' + param(q, 'state'); }"
                        + "  else { document.getElementById('msg').textContent = r.msg; } };"
                        + " xhr.send('phone=' + encodeURIComponent(document.getElementById('phone').value)); }"
                        + "</script>");
        page(server, "/getDingData.php", "钉钉登录",
                "<p id='msg'>登录中…</p><script>"
                        + "var xhr = new XMLHttpRequest(); xhr.open('POST', '/User/dingLogin');"
                        + "xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
                        + "xhr.onload = function () { var r = JSON.parse(xhr.responseText);"
                        + " if (r.code == '000') { bolemo.returnDDLogin(JSON.stringify(r.data)); }"
                        + " else if (r.code == '100009') { bolemo.notPermissions(); }"
                        + " else { document.getElementById('msg').textContent = r.msg; } };"
                        + "xhr.send('code=' + encodeURIComponent(new URLSearchParams(location.search).get('code')));"
                        + "</script>");
        page(server, "/api.php", "用户服务协议",
                "<p>欢迎使用本应用。本协议是您与本公司之间关于使用本应用服务的约定。</p>"
                        + "<p>一、您应使用公司分配的账号登录，并妥善保管账号信息。</p>"
                        + "<p>二、您在应用中查看和录入的客户、方案、订单等信息仅限工作使用，不得外传。</p>"
                        + "<p>三、公司可根据业务需要更新本应用及本协议，更新后继续使用即视为同意。</p>");
        page(server, "/ding.php", "红线客户",
                "<ul id='list'></ul><script>"
                        + "var xhr = new XMLHttpRequest(); xhr.open('POST', '/redline/index');"
                        + "xhr.onload = function () { var r = JSON.parse(xhr.responseText); var html = '';"
                        + " for (var i = 0; i < r.data.length; i++) { var c = r.data[i];"
                        + "  html += '<li>' + c.brand + '（' + c.customerCompany + '）' + c.userName + '</li>'; }"
                        + " document.getElementById('list').innerHTML = html || '<li>暂无红线客户</li>'; };"
                        + "xhr.send();</script>");
        server.on("redline/index", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // Customers under the red line, with the name of their owner
                JsonArray list = new JsonArray();
                for (JsonElement e : server.data.list("customers")) {
                    JsonObject customer = e.getAsJsonObject();
                    if (customer.has("isRed") && customer.get("isRed").getAsInt() == 1) {
                        JsonObject owner = !customer.has("userId") || customer.get("userId").isJsonNull() ? null
                                : server.data.find("users", "id", customer.get("userId").getAsString());
                        JsonObject red = new JsonObject();
                        red.add("id", customer.get("id"));
                        red.add("brand", customer.get("brand"));
                        red.add("customerCompany", customer.get("customerCompany"));
                        red.addProperty("userName", owner == null ? "" : owner.get("username").getAsString());
                        list.add(red);
                    }
                }
                return list;
            }
        });
        // The work reports that journal messages point at, built on each request with the voice
        // reports that the message's user has sent
        for (JsonElement e : server.data.list("messages")) {
            final JsonObject message = e.getAsJsonObject();
            String url = message.get("url").getAsString();
            if (!url.isEmpty()) {
                server.onPage(url.substring(url.indexOf('/', url.indexOf("://") + 3)), new Callable<byte[]>() {
                    @Override
                    public byte[] call() {
                        StringBuilder voices = new StringBuilder();
                        synchronized (server.data) {
                            for (JsonElement v : server.data.list("voices")) {
                                JsonObject voice = v.getAsJsonObject();
                                if (voice.get("userId").getAsString().equals(message.get("userId").getAsString())) {
                                    voices.append("<li><a href='").append(voice.get("url").getAsString()).append("'>")
                                            .append(voice.get("name").getAsString()).append("</a> ")
                                            .append(voice.get("createTime").getAsString()).append("</li>");
                                }
                            }
                        }
                        return html(message.get("title").getAsString(), "<p>" + message.get("content").getAsString() + "</p>"
                                + (voices.length() == 0 ? "" : "<h4>语音汇报</h4><ul>" + voices + "</ul>"));
                    }
                });
            }
        }
    }

    private static void page(Server server, String path, String title, String body) {
        server.putFile(path, html(title, body));
    }

    private static byte[] html(String title, String body) {
        return ("<html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
