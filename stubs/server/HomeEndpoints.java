// Part of the server stand-in (see Server): the home dashboard, its pages, and the app's version
// with its download.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.nio.charset.StandardCharsets;

class HomeEndpoints {

    static void register(final Server server) {
        final JsonObject home = server.data.root.getAsJsonObject("home");
        for (String page : new String[]{"mediaHtml", "formatHtml", "priceHtml"}) {
            server.putFile("/html/" + page + ".html", ("<html><body><h3>" + home.get(page).getAsString()
                    + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        for (JsonElement e : home.getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            server.putFile(banner.get("path").getAsString(), Server.png(Color.decode(banner.get("color").getAsString()), 720, 300));
        }
        server.on("Index/newIndex", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // Screens and free ad slots of the points in the user's city
                String city = request.user == null || !request.user.has("cityCode") ? null : request.user.get("cityCode").getAsString();
                int screens = 0;
                int slots = 0;
                for (JsonElement e : server.data.list("points")) {
                    JsonObject point = e.getAsJsonObject();
                    if (city == null || city.equals(point.get("cityCode").getAsString())) {
                        screens += point.get("screens").getAsInt();
                        slots += point.get("freeSlots").getAsInt();
                    }
                }
                JsonObject model = new JsonObject();
                model.addProperty("elevatorTVNum", String.valueOf(screens));
                model.addProperty("adsenseNum", String.valueOf(slots));
                JsonArray values = new JsonArray();
                for (JsonElement e : home.getAsJsonArray("banners")) {
                    JsonObject banner = e.getAsJsonObject().deepCopy();
                    banner.addProperty("path", server.url() + banner.get("path").getAsString());
                    if (banner.get("content").getAsString().startsWith("/")) {
                        banner.addProperty("content", server.url() + banner.get("content").getAsString());
                    }
                    values.add(banner);
                }
                model.add("values", values);
                for (String page : new String[]{"mediaHtml", "formatHtml", "priceHtml"}) {
                    model.addProperty(page, server.url() + "/html/" + page + ".html");
                }
                return model;
            }
        });
        server.on("Other/getVersion", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject version = server.data.root.getAsJsonObject("version").deepCopy();
                String file = "/download/boleme-" + version.get("version").getAsString() + ".apk";
                if (server.file(file) == null) {
                    server.putFile(file, new byte[version.get("size").getAsInt()]);
                }
                version.addProperty("url", server.url() + file);
                return version;
            }
        });
    }
}
