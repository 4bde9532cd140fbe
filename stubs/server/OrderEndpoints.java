// Part of the server stand-in (see Server): orders with their plans, the customer pick list of a
// new order, and the customer cases (ad videos with their upper and lower screen images).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class OrderEndpoints {

    /** Names of a plan's status codes, as the plan detail screen tells them. */
    private static final String[][] PLAN_STATUS = {{"001", "未提交"}, {"002", "等待确认"}, {"003", "客户已同意"},
            {"004", "客户不同意"}, {"005", "等待审批"}, {"006", "审批不通过"}, {"007", "审批通过"}};

    static void register(final Server server) {
        for (JsonElement e : server.data.list("cases")) {
            JsonObject c = e.getAsJsonObject();
            Color color = Color.decode(c.get("color").getAsString());
            server.putFile(casePath(c, "up.png"), Server.png(color, 360, 200));
            server.putFile(casePath(c, "down.png"), Server.png(color.darker(), 360, 480));
            server.putFile(casePath(c, "video.mp4"), video(c));
        }

        // 订单列表：发出的是自己的订单，全部是所有人的；按订单类型，新的在前，分页
        server.on("Order/getOrderLists", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return page(server, request, request.signedIn().get("id").getAsString());
            }
        });
        server.on("Order/getAllOrders", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                return page(server, request, null);
            }
        });
        server.on("Order/searchOrder", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                String user = request.signedIn().get("id").getAsString();
                String word = request.get("searchWord", "");
                JsonArray found = new JsonArray();
                for (JsonObject order : newestFirst(server)) {
                    if (user.equals(order.get("userId").getAsString())
                            && (order.get("orderName").getAsString().contains(word) || order.get("orderNum").getAsString().contains(word))) {
                        found.add(listItem(server, order));
                    }
                }
                JsonObject model = new JsonObject();
                model.addProperty("pages", 1);
                model.add("order", found);
                return model;
            }
        });
        server.on("Order/getOrderDetail", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                JsonObject order = order(server, request);
                JsonObject model = new JsonObject();
                model.addProperty("id", order.get("id").getAsInt());
                model.addProperty("name", order.get("orderName").getAsString());
                model.addProperty("orderNum", order.get("orderNum").getAsString());
                model.addProperty("createTime", order.get("createTime").getAsInt());
                model.addProperty("contractStartTime", order.get("contractStartTime").getAsLong());
                model.addProperty("contractEndTime", order.get("contractEndTime").getAsLong());
                model.addProperty("status", status(order)[1]);
                model.addProperty("totalCount", screens(server, order));
                model.addProperty("totalPrice", price(server, order));
                JsonArray plans = new JsonArray();
                for (JsonObject plan : plans(server, order)) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("planId", plan.get("id").getAsInt());
                    bean.addProperty("name", plan.get("name").getAsString());
                    bean.addProperty("planNum", plan.has("planNum") ? plan.get("planNum").getAsString() : "");
                    bean.addProperty("status", planStatus(plan));
                    plans.add(bean);
                }
                model.add("plan", plans);
                return model;
            }
        });
        server.on("Order/getOrderById", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                return listItem(server, order(server, request));
            }
        });
        server.on("Order/deleteOrder", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                String user = request.signedIn().get("id").getAsString();
                JsonObject order = order(server, request);
                if (!user.equals(order.get("userId").getAsString())) {
                    throw new Server.ApiError("300003", "只能删除自己的订单");
                }
                if (!plans(server, order).isEmpty()) {
                    throw new Server.ApiError("300004", "订单下已有方案，不能删除");
                }
                synchronized (server.data) {
                    server.data.list("orders").remove(order);
                }
                return new JsonObject();
            }
        });
        // 新建订单前的提示：客户还有未完成的订单时先问一下，没有时（30）直接新建
        server.on("Order/getOrderPrompt", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = myCustomer(server, request.signedIn(), request.get("customerId"));
                int open = 0;
                for (JsonObject order : customerOrders(server, customer)) {
                    if (!"003".equals(status(order)[0])) {
                        open++;
                    }
                }
                JsonObject model = new JsonObject();
                model.addProperty("status", open == 0 ? "30" : "20");
                model.addProperty("msg", open == 0 ? "" : "该客户已有" + open + "个未完成的订单");
                return model;
            }
        });
        server.on("Order/createOrder", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                JsonObject customer = myCustomer(server, user, request.get("customerId"));
                String name = request.get("customerName", customer.get("brand").getAsString());
                String agent = request.get("agentName", "");
                long now = System.currentTimeMillis() / 1000;
                int id = Integer.parseInt(server.data.newId());
                JsonObject order = new JsonObject();
                order.addProperty("id", id);
                order.addProperty("orderName", name + agent + "合同订单");
                order.addProperty("orderNum", "DD" + day(now) + String.format("%04d", id % 10000));
                order.addProperty("customerId", customer.get("id").getAsInt());
                order.addProperty("userId", user.get("id").getAsString());
                order.addProperty("orderType", request.getInt("orderType", 1));
                order.addProperty("agentName", agent);
                order.addProperty("createTime", now);
                order.addProperty("contractStartTime", 0);
                order.addProperty("contractEndTime", 0);
                synchronized (server.data) {
                    server.data.list("orders").add(order);
                }
                JsonObject model = new JsonObject();
                model.addProperty("id", id);
                model.addProperty("name", order.get("orderName").getAsString());
                model.addProperty("orderNum", order.get("orderNum").getAsString());
                model.addProperty("createTime", now);
                return model;
            }
        });
        server.on("order/getOrderByCustomer", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = myCustomer(server, request.signedIn(), request.get("customerId"));
                JsonArray values = new JsonArray();
                for (JsonObject order : customerOrders(server, customer)) {
                    JsonObject item = listItem(server, order);
                    item.add("name", item.remove("orderName"));
                    values.add(item);
                }
                JsonObject model = new JsonObject();
                model.add("values", values);
                return model;
            }
        });
        // 客户案例的行业："全部"在前，然后是案例里出现的行业
        server.on("Other/getCustomerCaseTrade", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonArray trades = new JsonArray();
                trades.add("全部");
                for (JsonElement e : server.data.list("cases")) {
                    JsonElement trade = e.getAsJsonObject().get("trade");
                    if (!trades.contains(trade)) {
                        trades.add(trade);
                    }
                }
                JsonObject model = new JsonObject();
                model.add("trades", trades);
                return model;
            }
        });
        server.on("Other/getCustomerCase", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                String trade = request.get("trade", "全部");
                JsonArray cases = new JsonArray();
                for (JsonElement e : server.data.list("cases")) {
                    JsonObject c = e.getAsJsonObject();
                    if ("全部".equals(trade) || trade.equals(c.get("trade").getAsString())) {
                        JsonObject model = new JsonObject();
                        model.addProperty("id", c.get("id").getAsInt());
                        model.addProperty("name", c.get("name").getAsString());
                        model.addProperty("upimg", server.url() + casePath(c, "up.png"));
                        model.addProperty("downimg", server.url() + casePath(c, "down.png"));
                        model.addProperty("videourl", server.url() + casePath(c, "video.mp4"));
                        model.addProperty("videosize", c.get("videosize").getAsString());
                        model.addProperty("videosc", c.get("videosc").getAsString());
                        cases.add(model);
                    }
                }
                return cases;
            }
        });
    }

    /** The order named by orderId; refused when there is none. */
    private static JsonObject order(Server server, Server.Request request) {
        JsonObject order = server.data.find("orders", "id", request.get("orderId", ""));
        if (order == null) {
            throw new Server.ApiError("300002", "订单不存在");
        }
        return order;
    }

    /** One of the user's own customers (not a clue or a pool entry); refused otherwise. */
    private static JsonObject myCustomer(Server server, JsonObject user, String id) {
        JsonObject customer = server.data.find("customers", "id", String.valueOf(id));
        if (customer == null || !"customer".equals(customer.get("kind").getAsString())
                || !customer.get("userId").isJsonPrimitive() || !user.get("id").getAsString().equals(customer.get("userId").getAsString())) {
            throw new Server.ApiError("300005", "不是您名下的客户");
        }
        return customer;
    }

    /** All orders, the newest first. */
    private static List<JsonObject> newestFirst(Server server) {
        List<JsonObject> orders = new ArrayList<>();
        synchronized (server.data) {
            for (JsonElement e : server.data.list("orders")) {
                orders.add(e.getAsJsonObject());
            }
        }
        Collections.sort(orders, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong());
            }
        });
        return orders;
    }

    private static List<JsonObject> customerOrders(Server server, JsonObject customer) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : newestFirst(server)) {
            if (order.get("customerId").getAsInt() == customer.get("id").getAsInt()) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** One page of the orders of the asked type, of the user or (user null) of everyone. */
    private static JsonObject page(Server server, Server.Request request, String user) {
        int type = request.getInt("type", 1);
        int size = Math.max(1, request.getInt("pageSize", 10));
        int page = Math.max(1, request.getInt("page", 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : newestFirst(server)) {
            if (order.get("orderType").getAsInt() == type && (user == null || user.equals(order.get("userId").getAsString()))) {
                found.add(order);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(listItem(server, found.get(i)));
        }
        JsonObject model = new JsonObject();
        model.addProperty("pages", (found.size() + size - 1) / size);
        model.add("order", items);
        return model;
    }

    /** An order as the lists show it: contract times as text, empty when not set. */
    private static JsonObject listItem(Server server, JsonObject order) {
        long start = order.get("contractStartTime").getAsLong();
        long end = order.get("contractEndTime").getAsLong();
        String[] status = status(order);
        JsonObject item = new JsonObject();
        item.addProperty("id", order.get("id").getAsInt());
        item.addProperty("orderName", order.get("orderName").getAsString());
        item.addProperty("orderNum", order.get("orderNum").getAsString());
        item.addProperty("createTime", order.get("createTime").getAsInt());
        item.addProperty("contractStartTime", start == 0 ? "" : String.valueOf(start));
        item.addProperty("contractEndTime", end == 0 ? "" : String.valueOf(end));
        item.addProperty("planCount", plans(server, order).size());
        item.addProperty("totalCount", screens(server, order));
        item.addProperty("totalPrice", price(server, order));
        item.addProperty("status", status[1]);
        item.addProperty("statusCode", status[0]);
        return item;
    }

    /** Code and name of the order's status, from its contract time: not started, running, done. */
    private static String[] status(JsonObject order) {
        long start = order.get("contractStartTime").getAsLong();
        long end = order.get("contractEndTime").getAsLong();
        long now = System.currentTimeMillis() / 1000;
        if (start == 0 || end == 0 || now < start) {
            return new String[]{"001", "未开始"};
        }
        return now <= end ? new String[]{"002", "进行中"} : new String[]{"003", "已完成"};
    }

    /** The order's plans, kept under "plans" by the plan endpoints. */
    private static List<JsonObject> plans(Server server, JsonObject order) {
        List<JsonObject> plans = new ArrayList<>();
        synchronized (server.data) {
            if (server.data.root.has("plans")) {
                for (JsonElement e : server.data.list("plans")) {
                    JsonObject plan = e.getAsJsonObject();
                    if (plan.has("orderId") && plan.get("orderId").getAsInt() == order.get("id").getAsInt()) {
                        plans.add(plan);
                    }
                }
            }
        }
        return plans;
    }

    /** The screens the order's plans have taken: for each plan, the screens of its points. */
    private static int screens(Server server, JsonObject order) {
        int screens = 0;
        for (JsonObject plan : plans(server, order)) {
            screens += screens(plan);
        }
        return screens;
    }

    private static int screens(JsonObject plan) {
        int screens = 0;
        for (JsonElement e : plan.getAsJsonArray("points")) {
            screens += e.getAsJsonObject().get("number").getAsInt();
        }
        return screens;
    }

    /** The order's amount: for each plan, its unit price times its screens. */
    private static String price(Server server, JsonObject order) {
        BigDecimal price = BigDecimal.ZERO;
        for (JsonObject plan : plans(server, order)) {
            String single = plan.has("singlePrice") ? plan.get("singlePrice").getAsString() : "";
            if (!single.isEmpty()) {
                price = price.add(new BigDecimal(single).multiply(BigDecimal.valueOf(screens(plan))));
            }
        }
        return price.stripTrailingZeros().toPlainString();
    }

    private static String planStatus(JsonObject plan) {
        String code = plan.has("status") ? plan.get("status").getAsString() : "001";
        for (String[] status : PLAN_STATUS) {
            if (status[0].equals(code)) {
                return status[1];
            }
        }
        return code;
    }

    private static String day(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(seconds * 1000));
    }

    private static String casePath(JsonObject c, String file) {
        return "/case/" + c.get("id").getAsString() + "/" + file;
    }

    /** The case's video: only the player (a device) reads it, so it holds just the case's name. */
    private static byte[] video(JsonObject c) {
        return c.get("name").getAsString().getBytes(StandardCharsets.UTF_8);
    }
}
