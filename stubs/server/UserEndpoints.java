// Part of the server stand-in (see Server): sign-in by SMS code. Sending the SMS is a device's
// work: the code made for each phone is kept and printed, so that a person can type it.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

class UserEndpoints {

    private static final SecureRandom random = new SecureRandom();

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
                JsonObject login = user.deepCopy();
                login.addProperty("token", server.data.signIn(user));
                return login;
            }
        });
    }
}
