// Part of the server stand-in (see Server): ad plans of orders, their buildings and points, the
// plans they exclude, the photo report, the customer's feedback and the approval.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static server.Data.text;

/**
 * A plan (seed key "plans") belongs to an order (orderId) and a salesperson (userId). Its
 * "points" are {pointId, number}: how many free ad slots of a point of the seed's "points" list
 * (one point per building) it takes. Status: 001 not sent, 002 waiting for the customer, 003
 * customer agreed, 004 customer refused, 005 waiting for approval, 006 approval refused, 007
 * approved. A plan that the customer agreed to or that is in approval holds its slots: another
 * plan over the same days can only take what is left, and what it can't have is kicked. Buildings
 * join a plan from the map through MapEndpoints' Point/addPremisesToPlan, by the same rules.
 */
class PlanEndpoints {

    /** Statuses whose plans hold their points. */
    static final String HOLDING = "003 005 007";
    /** Statuses in which the points and fields of a plan may still change. */
    private static final String EDITABLE = "001 004";

    static void register(final Server server) {
        final Data data = server.data;

        server.on("Plan/careatePlan", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                // The app sends the request bean as JSON in the form field "params".
                String params = request.get("params");
                JsonObject in = params == null ? request.json : JsonParser.parseString(params).getAsJsonObject();
                for (String field : new String[]{"city", "type", "saleType", "trade", "seconds", "numbers", "deliveryMode", "singlePrice", "productPrice"}) {
                    if (text(in, field).isEmpty()) {
                        throw new Server.ApiError("200002", "方案信息不完整：" + field);
                    }
                }
                long begin = in.get("beginTime").getAsLong();
                long end = in.get("endTime").getAsLong();
                if (end < begin) {
                    throw new Server.ApiError("200003", "结束时间不能早于开始时间");
                }
                JsonObject plan;
                synchronized (data) {
                    if (in.has("planId") && !in.get("planId").isJsonNull()) {
                        plan = plan(data, in.get("planId").getAsString());
                        editable(plan);
                    } else {
                        String orderId = text(in, "orderId");
                        JsonObject order = data.find("orders", "id", orderId);
                        if (order == null) {
                            throw new Server.ApiError("200004", "订单不存在");
                        }
                        plan = new JsonObject();
                        int id = Integer.parseInt(data.newId());
                        plan.addProperty("id", id);
                        plan.addProperty("orderId", Integer.parseInt(orderId));
                        plan.addProperty("userId", user.get("id").getAsString());
                        plan.addProperty("name", customerName(data, order) + "方案" + (plans(data, orderId).size() + 1));
                        plan.addProperty("planNum", "FA" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id);
                        plan.addProperty("status", "001");
                        plan.addProperty("createTime", System.currentTimeMillis() / 1000);
                        plan.add("points", new JsonArray());
                        plan.add("exclude", new JsonArray());
                        plan.add("report", new JsonObject());
                        plan.add("records", new JsonArray());
                        data.list("plans").add(plan);
                    }
                    for (String field : new String[]{"city", "type", "saleType", "trade", "seconds", "numbers", "deliveryMode", "singlePrice", "productPrice", "remark"}) {
                        plan.addProperty(field, text(in, field));
                    }
                    plan.addProperty("beginTime", begin);
                    plan.addProperty("endTime", end);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("planId", plan.get("id").getAsInt());
                return answer;
            }
        });
        server.on("Plan/getPlanById", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject plan = plan(data, request.get("planId"));
                JsonObject info = new JsonObject();
                info.addProperty("name", plan.get("name").getAsString());
                JsonObject city = city(data, text(plan, "city"));
                info.addProperty("city", city == null ? "" : text(city, "name"));
                info.addProperty("cityCode", text(plan, "city"));
                info.addProperty("type", name(data, "screenTypes", text(plan, "type")));
                info.addProperty("typeCode", text(plan, "type"));
                info.addProperty("saleType", name(data, "saleTypes", text(plan, "saleType")));
                info.addProperty("deliveryMode", name(data, "deliveryModes", text(plan, "deliveryMode")));
                info.addProperty("trade", tradeName(data, text(plan, "trade")));
                info.addProperty("tradeCode", text(plan, "trade"));
                info.addProperty("seconds", name(data, "seconds", text(plan, "seconds")));
                info.addProperty("secondsCode", text(plan, "seconds"));
                info.addProperty("numbers", name(data, "numbers", text(plan, "numbers")));
                info.addProperty("numbersCode", text(plan, "numbers"));
                info.addProperty("singlePrice", text(plan, "singlePrice"));
                info.addProperty("productPrice", text(plan, "productPrice"));
                // The edit screen keeps its dates in milliseconds and divides them on saving.
                info.addProperty("beginTime", plan.get("beginTime").getAsLong() * 1000);
                info.addProperty("endTime", plan.get("endTime").getAsLong() * 1000);
                return info;
            }
        });
        server.on("Plan/getPlanDetail", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject plan = plan(data, request.get("planId"));
                JsonObject detail = new JsonObject();
                for (String field : new String[]{"name", "planNum", "status", "singlePrice", "city"}) {
                    detail.addProperty(field, text(plan, field));
                }
                detail.addProperty("id", plan.get("id").getAsInt());
                detail.addProperty("orderId", plan.get("orderId").getAsInt());
                detail.addProperty("beginTime", plan.get("beginTime").getAsLong());
                detail.addProperty("endTime", plan.get("endTime").getAsLong());
                detail.addProperty("nowTime", System.currentTimeMillis() / 1000);
                JsonObject city = city(data, text(plan, "city"));
                if (city != null) {
                    detail.addProperty("cityName", text(city, "name"));
                    detail.addProperty("cityLatitude", Double.parseDouble(text(city, "lat")));
                    detail.addProperty("cityLongitude", Double.parseDouble(text(city, "lng")));
                }
                detail.addProperty("seconds", name(data, "seconds", text(plan, "seconds")));
                detail.addProperty("numbers", name(data, "numbers", text(plan, "numbers")));
                detail.addProperty("saleType", name(data, "saleTypes", text(plan, "saleType")));
                detail.addProperty("type", name(data, "screenTypes", text(plan, "type")));
                detail.addProperty("typeCode", text(plan, "type"));
                detail.addProperty("deliveryModeName", name(data, "deliveryModes", text(plan, "deliveryMode")));
                int chosen = 0;
                int kept = 0;
                JsonArray premises = new JsonArray();
                for (JsonElement e : plan.getAsJsonArray("points")) {
                    JsonObject taken = e.getAsJsonObject();
                    JsonObject point = data.find("points", "id", text(taken, "pointId"));
                    int number = taken.get("number").getAsInt();
                    int keep = Math.min(number, sellable(data, plan, point));
                    chosen += number;
                    kept += keep;
                    if (keep > 0) {
                        JsonObject building = building(data, text(point, "buildingId"));
                        JsonObject premise = new JsonObject();
                        premise.addProperty("pid", text(point, "buildingId"));
                        premise.addProperty("pname", text(building, "name"));
                        premise.addProperty("lat", text(building, "latitude"));
                        premise.addProperty("lng", text(building, "longitude"));
                        premises.add(premise);
                    }
                }
                detail.addProperty("selectPointNum", chosen);
                detail.addProperty("kickedPointNum", chosen - kept);
                detail.add("premises", premises);
                JsonObject order = data.find("orders", "id", text(plan, "orderId"));
                JsonObject orderInfo = new JsonObject();
                if (order != null) {
                    orderInfo.addProperty("name", customerName(data, order));
                    orderInfo.addProperty("orderNum", text(order, "orderNum"));
                    orderInfo.addProperty("createTime", order.get("createTime").getAsInt());
                }
                orderInfo.addProperty("caseNum", plans(data, text(plan, "orderId")).size());
                detail.add("orderInfo", orderInfo);
                JsonArray records = plan.getAsJsonArray("records");
                if (records.size() > 0) {
                    JsonObject last = records.get(records.size() - 1).getAsJsonObject();
                    JsonObject record = new JsonObject();
                    record.addProperty("status", text(last, "status"));
                    record.addProperty("name", text(last, "name"));
                    record.addProperty("info", text(last, "info"));
                    detail.add("planRecord", record);
                }
                return detail;
            }
        });
        server.on("Plan/deletPlan", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                synchronized (data) {
                    JsonObject plan = plan(data, request.get("planId"));
                    editable(plan);
                    data.list("plans").remove(plan);
                    // Other plans no longer exclude a plan that is gone.
                    for (JsonElement e : data.list("plans")) {
                        JsonArray exclude = e.getAsJsonObject().getAsJsonArray("exclude");
                        for (int i = exclude.size() - 1; i >= 0; i--) {
                            if (text(exclude.get(i).getAsJsonObject(), "planId").equals(text(plan, "id"))) {
                                exclude.remove(i);
                            }
                        }
                    }
                }
                return new JsonObject();
            }
        });
        server.on("Plan/sendCustomer", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                synchronized (data) {
                    JsonObject plan = plan(data, request.get("planId"));
                    editable(plan);
                    if (count(plan) == 0) {
                        throw new Server.ApiError("200006", "方案还没有选点位");
                    }
                    plan.addProperty("status", "002");
                    record(plan, "等待确认", text(user, "username"), "方案已发送给客户，等待客户确认");
                }
                return success("发送成功");
            }
        });
        server.on("Plan/revokeConfirm", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                synchronized (data) {
                    JsonObject plan = plan(data, request.get("planId"));
                    if (!"002".equals(text(plan, "status"))) {
                        throw new Server.ApiError("200007", "方案不在等待客户确认中");
                    }
                    plan.addProperty("status", "001");
                    record(plan, "撤销确认", text(user, "username"), "已撤回发给客户的方案");
                }
                return success("撤销成功");
            }
        });
        server.on("Plan/customerFeedback", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject plan = plan(data, request.get("planId"));
                // Newest first
                JsonArray values = new JsonArray();
                JsonArray records = plan.getAsJsonArray("records");
                for (int i = records.size() - 1; i >= 0; i--) {
                    values.add(records.get(i).deepCopy());
                }
                JsonObject answer = new JsonObject();
                answer.add("values", values);
                return answer;
            }
        });
        server.on("Plan/searchPlans", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                int page = Math.max(1, request.getInt("page", 1));
                int size = Math.max(1, request.getInt("pageSize", 10));
                int type = request.getInt("type", 0);
                // Type 0 is every plan, 1 the user's own, 2 other salespeople's; newest first.
                List<JsonObject> found = new ArrayList<>();
                JsonArray all = data.list("plans");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject plan = all.get(i).getAsJsonObject();
                    int kind = schemeType(plan, user);
                    if (type == 0 || type == kind) {
                        found.add(plan);
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                    list.add(planBean(data, found.get(i), schemeType(found.get(i), user)));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("pages", (found.size() + size - 1) / size);
                answer.add("plan", list);
                return answer;
            }
        });
        server.on("Plan/getPlanExclude", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject plan = plan(data, request.get("planId"));
                JsonArray values = new JsonArray();
                for (JsonElement e : plan.getAsJsonArray("exclude")) {
                    JsonObject exclude = e.getAsJsonObject();
                    JsonObject other = data.find("plans", "id", text(exclude, "planId"));
                    if (other != null) {
                        values.add(planBean(data, other, exclude.get("type").getAsInt()));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("values", values);
                return answer;
            }
        });
        server.on("Plan/setPlanExclude", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                synchronized (data) {
                    JsonObject plan = plan(data, request.get("planId"));
                    JsonArray exclude = new JsonArray();
                    for (JsonElement e : JsonParser.parseString(request.get("exclude", "[]")).getAsJsonArray()) {
                        JsonObject item = e.getAsJsonObject();
                        String other = text(item, "planId");
                        if (other.equals(text(plan, "id"))) {
                            throw new Server.ApiError("200008", "方案不能排斥自己");
                        }
                        plan(data, other);
                        boolean listed = false;
                        for (JsonElement kept : exclude) {
                            listed |= text(kept.getAsJsonObject(), "planId").equals(other);
                        }
                        if (!listed) {
                            JsonObject saved = new JsonObject();
                            saved.addProperty("planId", Integer.parseInt(other));
                            saved.addProperty("type", item.has("type") ? item.get("type").getAsInt() : 0);
                            exclude.add(saved);
                        }
                    }
                    plan.add("exclude", exclude);
                }
                return success("保存成功");
            }
        });
        server.on("Plan/getPlanPhotograph", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return plan(data, request.get("planId")).getAsJsonObject("report").deepCopy();
            }
        });
        server.on("plan/setPlanPhotograph", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                synchronized (data) {
                    JsonObject report = plan(data, request.get("planId")).getAsJsonObject("report");
                    // The app leaves out the fields that were not picked; those keep their value.
                    for (String field : new String[]{"photoRequire", "photoReport", "photoPack", "photoUp", "photoDown"}) {
                        if (request.get(field) != null) {
                            report.addProperty(field, request.get(field));
                        }
                    }
                }
                return success("保存成功");
            }
        });
        server.on("Check/addApproval", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject user = request.signedIn();
                String remarks = request.get("remarks", "");
                String imgs = request.get("imgs", "");
                if (remarks.isEmpty() && imgs.isEmpty()) {
                    throw new Server.ApiError("200009", "请输入提交内容");
                }
                synchronized (data) {
                    JsonObject plan = plan(data, request.get("planId"));
                    if (!"003 006".contains(text(plan, "status"))) {
                        throw new Server.ApiError("200010", "客户同意后才能提交审批");
                    }
                    plan.addProperty("status", "005");
                    JsonObject approval = new JsonObject();
                    approval.addProperty("userId", user.get("id").getAsString());
                    approval.addProperty("remarks", remarks);
                    approval.addProperty("imgs", imgs);
                    approval.addProperty("createTime", System.currentTimeMillis() / 1000);
                    if (!plan.has("approvals")) {
                        plan.add("approvals", new JsonArray());
                    }
                    plan.getAsJsonArray("approvals").add(approval);
                    record(plan, "等待审批", text(user, "username"), remarks.isEmpty() ? "提交审批" : remarks);
                }
                return success("提交成功");
            }
        });

        server.on("Dictionary/getAllTrade", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject answer = new JsonObject();
                answer.add("values", data.list("trades").deepCopy());
                return answer;
            }
        });

        server.on("Point/showPlanPoint", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return planPoints(data, plan(data, request.get("planId")), false);
            }
        });
        server.on("Plan/getPlanListDatas", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return planPoints(data, plan(data, request.get("planId")), true);
            }
        });
        server.on("Plan/getPlanMapDatas", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject plan = plan(data, request.get("planId"));
                JsonObject answer = new JsonObject();
                JsonArray values = new JsonArray();
                int total = 0;
                for (JsonElement e : plan.getAsJsonArray("points")) {
                    JsonObject point = data.find("points", "id", text(e.getAsJsonObject(), "pointId"));
                    int keep = Math.min(e.getAsJsonObject().get("number").getAsInt(), sellable(data, plan, point));
                    if (keep > 0) {
                        total += keep;
                        values.add(marker(data, point, keep));
                    }
                }
                answer.addProperty("pointSum", total);
                answer.addProperty("totalPremisesNum", values.size());
                answer.addProperty("totalPointNum", total);
                answer.add("values", values);
                return answer;
            }
        });
        server.on("Point/deletePlanPoint", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                synchronized (data) {
                    JsonObject plan = plan(data, request.get("planId"));
                    editable(plan);
                    for (JsonElement e : JsonParser.parseString(request.get("premisesIds", "[]")).getAsJsonArray()) {
                        JsonObject point = data.find("points", "buildingId", e.getAsString());
                        JsonObject taken = point == null ? null : taken(plan, point);
                        if (taken != null) {
                            plan.getAsJsonArray("points").remove(taken);
                        }
                    }
                    return totals(plan);
                }
            }
        });
        server.on("Point/addPonitToPlan", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                synchronized (data) {
                    JsonObject plan = plan(data, request.get("planId"));
                    editable(plan);
                    JsonArray choose = JsonParser.parseString(request.get("choosePremises", "[]")).getAsJsonArray();
                    // Checked first, so a refused list changes nothing.
                    for (JsonElement e : choose) {
                        JsonObject point = data.find("points", "buildingId", text(e.getAsJsonObject(), "pid"));
                        if (point == null) {
                            throw new Server.ApiError("200011", "楼盘不存在");
                        }
                        if (e.getAsJsonObject().get("number").getAsInt() > sellable(data, plan, point)) {
                            throw new Server.ApiError("200012", text(building(data, text(point, "buildingId")), "name") + "可售点位不足");
                        }
                    }
                    for (JsonElement e : choose) {
                        JsonObject point = data.find("points", "buildingId", text(e.getAsJsonObject(), "pid"));
                        int number = e.getAsJsonObject().get("number").getAsInt();
                        JsonObject taken = taken(plan, point);
                        if (taken == null) {
                            taken = new JsonObject();
                            taken.addProperty("pointId", text(point, "id"));
                            plan.getAsJsonArray("points").add(taken);
                        }
                        taken.addProperty("number", number);
                    }
                    JsonObject result = totals(plan);
                    result.addProperty("flag", 1);
                    return task(data, result);
                }
            }
        });
        server.on("Point/getAddPointReuslt", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return result(data, request.get("key"));
            }
        });
        server.on("Point/lookForSale", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject plan = plan(data, request.get("planId"));
                int premises = 0;
                int points = 0;
                for (JsonObject point : forSale(data, plan)) {
                    premises++;
                    points += sellable(data, plan, point);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("totalPremisesNum", premises);
                answer.addProperty("totalPointNum", points);
                return answer;
            }
        });
        server.on("load/downVendibilityFirst", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject plan = plan(data, request.get("planId"));
                // The export: one line a building the plan can still buy in its city.
                StringBuilder csv = new StringBuilder("楼盘,地址,可售点位\n");
                for (JsonObject point : forSale(data, plan)) {
                    JsonObject building = building(data, text(point, "buildingId"));
                    csv.append(text(building, "name")).append(',').append(text(building, "address")).append(',')
                            .append(sellable(data, plan, point)).append('\n');
                }
                String path = "/download/" + text(plan, "planNum") + "-sale.csv";
                JsonObject result = new JsonObject();
                result.addProperty("flag", 1);
                result.addProperty("url", server.putFile(path, csv.toString().getBytes(StandardCharsets.UTF_8)));
                return task(data, result);
            }
        });
        server.on("load/downVendibilityLast", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return result(data, request.get("key"));
            }
        });
    }

    static JsonObject plan(Data data, String id) {
        JsonObject plan = data.find("plans", "id", String.valueOf(id));
        if (plan == null) {
            throw new Server.ApiError("200001", "方案不存在");
        }
        return plan;
    }

    static JsonObject editable(JsonObject plan) {
        if (!EDITABLE.contains(text(plan, "status"))) {
            throw new Server.ApiError("200005", "方案已发送客户，不能修改");
        }
        return plan;
    }

    private static List<JsonObject> plans(Data data, String orderId) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement e : data.list("plans")) {
            if (text(e.getAsJsonObject(), "orderId").equals(orderId)) {
                plans.add(e.getAsJsonObject());
            }
        }
        return plans;
    }

    private static JsonObject success(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void record(JsonObject plan, String status, String name, String info) {
        JsonObject record = new JsonObject();
        record.addProperty("status", status);
        record.addProperty("name", name);
        record.addProperty("info", info);
        record.addProperty("createTime", System.currentTimeMillis() / 1000);
        plan.getAsJsonArray("records").add(record);
    }

    /** 1 for the user's own plan, 2 for another salesperson's. */
    private static int schemeType(JsonObject plan, JsonObject user) {
        return text(plan, "userId").equals(text(user, "id")) ? 1 : 2;
    }

    private static JsonObject planBean(Data data, JsonObject plan, int type) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", plan.get("id").getAsInt());
        bean.addProperty("name", text(plan, "name"));
        bean.addProperty("saleUser", text(data.find("users", "id", text(plan, "userId")), "username"));
        bean.addProperty("schemetype", type);
        bean.addProperty("beginTime", plan.get("beginTime").getAsLong());
        bean.addProperty("endTime", plan.get("endTime").getAsLong());
        return bean;
    }

    private static String customerName(Data data, JsonObject order) {
        JsonObject customer = data.find("customers", "id", text(order, "customerId"));
        return customer == null ? text(order, "name") : text(customer, "brand");
    }

    /** The plan's entry for the point, or null. */
    static JsonObject taken(JsonObject plan, JsonObject point) {
        for (JsonElement e : plan.getAsJsonArray("points")) {
            if (text(e.getAsJsonObject(), "pointId").equals(text(point, "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int count(JsonObject plan) {
        int number = 0;
        for (JsonElement e : plan.getAsJsonArray("points")) {
            number += e.getAsJsonObject().get("number").getAsInt();
        }
        return number;
    }

    /** The buildings and points the plan has chosen. */
    static JsonObject totals(JsonObject plan) {
        JsonObject answer = new JsonObject();
        answer.addProperty("totalPremisesNum", plan.getAsJsonArray("points").size());
        answer.addProperty("totalPointNum", count(plan));
        return answer;
    }

    /**
     * The free slots of the point that the plan can have: those not held by another plan over
     * some of the same days.
     */
    private static int sellable(Data data, JsonObject plan, JsonObject point) {
        return MapEndpoints.sellable(data, point, plan, plan.get("beginTime").getAsLong(), plan.get("endTime").getAsLong());
    }

    /**
     * The points of the plan's city with slots it can have, leaving out the buildings of the plans
     * it excludes.
     */
    private static List<JsonObject> forSale(Data data, JsonObject plan) {
        List<String> excluded = new ArrayList<>();
        for (JsonElement e : plan.getAsJsonArray("exclude")) {
            JsonObject other = data.find("plans", "id", text(e.getAsJsonObject(), "planId"));
            if (other != null) {
                for (JsonElement t : other.getAsJsonArray("points")) {
                    excluded.add(text(t.getAsJsonObject(), "pointId"));
                }
            }
        }
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement e : data.list("points")) {
            JsonObject point = e.getAsJsonObject();
            if (text(point, "cityCode").equals(text(plan, "city")) && !excluded.contains(text(point, "id"))
                    && sellable(data, plan, point) > 0) {
                points.add(point);
            }
        }
        return points;
    }

    /**
     * The plan's buildings: each with the slots chosen and those it can have; kept is the list of
     * what the plan holds once the kicked slots are gone.
     */
    private static JsonObject planPoints(Data data, JsonObject plan, boolean kept) {
        JsonArray values = new JsonArray();
        int total = 0;
        for (JsonElement e : plan.getAsJsonArray("points")) {
            JsonObject point = data.find("points", "id", text(e.getAsJsonObject(), "pointId"));
            int sale = sellable(data, plan, point);
            int number = e.getAsJsonObject().get("number").getAsInt();
            if (kept) {
                number = Math.min(number, sale);
                if (number == 0) {
                    continue;
                }
            }
            total += number;
            JsonObject value = new JsonObject();
            value.addProperty("pid", text(point, "buildingId"));
            value.addProperty("pname", text(building(data, text(point, "buildingId")), "name"));
            value.addProperty("salePointNum", sale);
            value.addProperty("choosePointNum", number);
            values.add(value);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalPremisesNum", values.size());
        answer.addProperty("totalPointNum", total);
        answer.add("values", values);
        return answer;
    }

    /** A building of the plan as a map marker. */
    private static JsonObject marker(Data data, JsonObject point, int number) {
        JsonObject building = building(data, text(point, "buildingId"));
        JsonObject value = new JsonObject();
        value.addProperty("pid", text(point, "buildingId"));
        value.addProperty("pname", text(building, "name"));
        value.addProperty("latitude", text(building, "latitude"));
        value.addProperty("longitude", text(building, "longitude"));
        value.addProperty("type", text(building, "type"));
        value.addProperty("skupic", text(building, "skupic"));
        value.addProperty("distanceNum", "");
        value.addProperty("buildNum", building.has("buildNum") ? building.get("buildNum").getAsInt() : 0);
        value.addProperty("unitNum", building.has("unitNum") ? building.get("unitNum").getAsInt() : 0);
        value.addProperty("signNum", point.get("screens").getAsInt());
        value.addProperty("salePointNum", number);
        return value;
    }

    /** Keeps a finished job's result under a new key, which the app then asks for. */
    private static JsonObject task(Data data, JsonObject result) {
        String key = "task" + data.newId();
        result.addProperty("key", key);
        data.list("tasks").add(result);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        return answer;
    }

    private static JsonObject result(Data data, String key) {
        JsonObject result = data.find("tasks", "key", String.valueOf(key));
        if (result == null) {
            throw new Server.ApiError("200013", "任务不存在");
        }
        return result;
    }

    private static JsonObject building(Data data, String id) {
        return data.find("buildings", "id", id);
    }

    private static JsonObject city(Data data, String code) {
        return data.find("cities", "ID", code);
    }

    /** The name of a code in one of the seed's option lists. */
    private static String name(Data data, String list, String code) {
        JsonObject option = data.find(list, "code", code);
        return option == null ? "" : text(option, "name");
    }

    /** Industries are listed under their trade groups. */
    private static String tradeName(Data data, String code) {
        for (JsonElement e : data.list("trades")) {
            for (JsonElement child : e.getAsJsonObject().getAsJsonArray("child")) {
                if (text(child.getAsJsonObject(), "code").equals(code)) {
                    return text(child.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }
}
