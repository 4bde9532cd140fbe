// Part of the server stand-in (see Server): the map of building points, its cities, areas and
// filter dictionaries, the search, a building's detail, the export and the one-key selection.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static server.Data.text;
import static server.PlanEndpoints.HOLDING;
import static server.PlanEndpoints.editable;
import static server.PlanEndpoints.plan;
import static server.PlanEndpoints.taken;
import static server.PlanEndpoints.totals;

/**
 * A building (seed key "buildings") has one point (seed key "points", buildingId) with its
 * screens, free ad slots, the screen types it has ("001" upper, "002" lower) and the seconds of
 * each loop still free. The code "000" of a dictionary means "no limit". A plan (seed key
 * "plans") that the customer agreed to or that is in approval holds its points' slots over its
 * days, as in PlanEndpoints.
 */
class MapEndpoints {

    static void register(final Server server) {
        final Data data = server.data;
        // The pictures of the buildings are served here, so the app loads them from this server.
        for (JsonElement e : data.list("buildings")) {
            JsonObject building = e.getAsJsonObject();
            String path = text(building, "skupic");
            if (path.startsWith("/")) {
                server.putFile(path, Server.png(Color.decode(text(building, "color")), 240, 160));
                building.addProperty("skupic", server.url() + path);
            }
        }

        server.on("dictionary/getAllCity", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonArray value = new JsonArray();
                for (JsonElement e : data.list("cities")) {
                    JsonObject city = e.getAsJsonObject();
                    JsonObject bean = new JsonObject();
                    for (String field : new String[]{"ID", "name", "lat", "lng"}) {
                        bean.addProperty(field, text(city, field));
                    }
                    value.add(bean);
                }
                JsonObject answer = new JsonObject();
                answer.add("value", value);
                return answer;
            }
        });
        server.on("dictionary/getRegion", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject answer = new JsonObject();
                answer.add("value", city(data, request.get("city")).getAsJsonArray("areas").deepCopy());
                return answer;
            }
        });
        server.on("dictionary/getBuildingType", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject answer = new JsonObject();
                answer.add("values", data.list("buildTypes").deepCopy());
                return answer;
            }
        });
        server.on("dictionary/getKilometre", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return data.root.getAsJsonObject("distances").deepCopy();
            }
        });
        server.on("Dictionary/getSeconds", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return options(data, "seconds");
            }
        });
        server.on("Dictionary/getNumbers", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return options(data, "numbers");
            }
        });
        server.on("Dictionary/getCrowdConditions", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject answer = new JsonObject();
                answer.add("values", data.root.getAsJsonObject("crowdConditions").deepCopy());
                return answer;
            }
        });
        server.on("dictionary/getMoreConditions", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                String code = text(city(data, request.get("city")), "ID");
                // Only the building types that the city has, after "no limit".
                List<String> types = new ArrayList<>();
                for (JsonElement e : data.list("buildings")) {
                    if (text(e.getAsJsonObject(), "cityCode").equals(code)) {
                        types.add(text(e.getAsJsonObject(), "buildType"));
                    }
                }
                JsonArray buildingType = new JsonArray();
                for (JsonElement e : data.list("buildTypes")) {
                    JsonObject type = e.getAsJsonObject();
                    if (text(type, "code").equals("000") || types.contains(text(type, "code"))) {
                        JsonObject option = new JsonObject();
                        option.addProperty("flag", text(type, "code"));
                        option.addProperty("describes", text(type, "describes"));
                        buildingType.add(option);
                    }
                }
                JsonObject answer = data.root.getAsJsonObject("moreConditions").deepCopy();
                answer.add("buildingType", buildingType);
                return answer;
            }
        });

        server.on("Point/getMapPoint", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // On a plan's map: the slots each building can still sell over the plan's days,
                // and what the plan has chosen.
                String planId = request.get("planId");
                JsonObject plan = planId == null || planId.isEmpty() ? null : plan(data, planId);
                JsonArray values = new JsonArray();
                int sum = 0;
                for (Found found : search(data, request)) {
                    if (plan != null) {
                        found.sellable = sellable(data, found.point, plan, number(plan, "beginTime"), number(plan, "endTime"));
                    }
                    sum += found.sellable;
                    values.add(marker(found));
                }
                JsonObject answer = plan == null ? new JsonObject() : totals(plan);
                answer.addProperty("pointSum", sum);
                answer.add("values", values);
                return answer;
            }
        });
        server.on("load/downScreenResult", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // The export: one line a building that the map shows with these conditions.
                StringBuilder csv = new StringBuilder("楼盘,地址,类型,距离,可售点位\n");
                for (Found found : search(data, request)) {
                    csv.append(text(found.building, "name")).append(',').append(text(found.building, "address")).append(',')
                            .append(text(found.building, "type")).append(',').append(distanceText(found.distance)).append(',')
                            .append(found.sellable).append('\n');
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("flag", 1);
                answer.addProperty("url", server.putFile("/download/points-" + data.newId() + ".csv",
                        csv.toString().getBytes(StandardCharsets.UTF_8)));
                return answer;
            }
        });
        server.on("point/getBuildDetails", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject building = data.find("buildings", "id", request.get("pid", ""));
                if (building == null) {
                    throw new Server.ApiError("300002", "楼盘不存在");
                }
                JsonObject point = data.find("points", "buildingId", text(building, "id"));
                String planId = request.get("planId");
                JsonObject plan = planId == null ? null : plan(data, planId);
                int free = plan == null ? (int) number(point, "freeSlots") : sellable(data, point, plan,
                        number(plan, "beginTime"), number(plan, "endTime"));
                List<String> noTrades = new ArrayList<>();
                for (JsonElement e : building.getAsJsonArray("noTrades")) {
                    noTrades.add(text(e.getAsJsonObject(), "name"));
                }
                JsonObject values = new JsonObject();
                for (String field : new String[]{"pname:name", "pid:id", "skupic", "type", "address", "lessfloorNum",
                        "highfloorNum", "householdType", "totleOwner", "weekforpeople", "avgRent", "maintrade:mainTrade"}) {
                    String[] names = field.split(":");
                    values.addProperty(names[0], text(building, names[names.length - 1]));
                }
                values.addProperty("buildNum", number(building, "buildNum"));
                values.addProperty("unitNum", number(building, "unitNum"));
                values.addProperty("signNum", number(point, "screens"));
                values.addProperty("saleSignNum", number(point, "freeSlots"));
                values.addProperty("salePointNum", free);
                values.addProperty("notrade", String.join("、", noTrades));
                values.addProperty("occupancyRate", text(building, "occupancyRate") + "%");
                values.addProperty("propertyRent", text(building, "propertyRent") + "元/㎡/月");
                values.addProperty("parkingNum", text(building, "parkingNum") + "个");
                values.addProperty("finishedTime", text(building, "finishedYear") + "年");
                values.addProperty("avgsaleFee", text(building, "avgsaleFee") + "元/㎡");
                values.addProperty("priceText", (number(building, "avgsaleFee") / 10000.0) + "万元/㎡");
                JsonObject answer = new JsonObject();
                answer.add("values", values);
                return answer;
            }
        });
        server.on("Search/searchResult", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                String word = request.get("searchWord", "").trim();
                String city = request.get("city", "");
                JsonArray values = new JsonArray();
                for (JsonElement e : data.list("buildings")) {
                    JsonObject building = e.getAsJsonObject();
                    if (!word.isEmpty() && text(building, "cityCode").equals(city)
                            && (text(building, "name").contains(word) || text(building, "address").contains(word))) {
                        JsonObject value = new JsonObject();
                        value.addProperty("pid", text(building, "id"));
                        value.addProperty("pname", text(building, "name"));
                        value.addProperty("address", text(building, "address"));
                        value.addProperty("latitude", text(building, "latitude"));
                        value.addProperty("longitude", text(building, "longitude"));
                        values.add(value);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("values", values);
                return answer;
            }
        });
        server.on("Point/addPremisesToPlan", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                synchronized (data) {
                    JsonObject plan = editable(plan(data, request.get("planId")));
                    int added = 0;
                    // A building joins with all the slots it can still sell over the plan's days.
                    for (JsonElement e : JsonParser.parseString(request.get("premisesIds", "[]")).getAsJsonArray()) {
                        JsonObject point = data.find("points", "buildingId", e.getAsString());
                        if (point == null) {
                            throw new Server.ApiError("300002", "楼盘不存在");
                        }
                        int free = sellable(data, point, plan, number(plan, "beginTime"), number(plan, "endTime"));
                        if (taken(plan, point) == null && free > 0) {
                            take(plan, point, free);
                            added++;
                        }
                    }
                    JsonObject answer = totals(plan);
                    answer.addProperty("selectPremiseNum", added);
                    return answer;
                }
            }
        });
        server.on("Point/automaticPoint", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                int need = request.getInt("needTotalPoint", 0);
                int each = request.getInt("eachBuildPoint", 0);
                if (need <= 0 || each <= 0) {
                    throw new Server.ApiError("300004", "点位数须为正整数");
                }
                synchronized (data) {
                    JsonObject plan = editable(plan(data, request.get("planId")));
                    long begin = number(plan, "beginTime");
                    long end = number(plan, "endTime");
                    // isExclude 10: leave out the buildings that other plans over the same days have.
                    boolean exclude = "10".equals(request.get("isExclude"));
                    int premises = 0;
                    int points = 0;
                    for (Found found : search(data, request)) {
                        if (points >= need || taken(plan, found.point) != null
                                || (exclude && usedByOtherPlan(data, plan, found.point))) {
                            continue;
                        }
                        int number = Math.min(Math.min(each, need - points),
                                sellable(data, found.point, plan, begin, end));
                        if (number > 0) {
                            take(plan, found.point, number);
                            premises++;
                            points += number;
                        }
                    }
                    if (premises == 0) {
                        throw new Server.ApiError("300003", "没有符合条件的可售点位");
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("msg", "已选" + premises + "个楼盘" + points + "个点位");
                    return answer;
                }
            }
        });
    }

    /** A building that passes the conditions, with its point, distance and slots for sale. */
    private static class Found {
        JsonObject building;
        JsonObject point;
        double distance;
        int sellable;
    }

    /**
     * The buildings of the city that the request's conditions let through, nearest first: area,
     * distance from the centre, building type, the "more" ranges and, in filterJson, the days,
     * screen type, industry, seconds and frequency.
     */
    private static List<Found> search(Data data, Server.Request request) {
        String city = request.get("city", "");
        List<String> areas = strings(request.get("area"));
        String distance = request.get("distance", "000");
        List<String> types = strings(request.get("buildType"));
        JsonObject filter = request.get("filterJson") == null ? null
                : JsonParser.parseString(request.get("filterJson")).getAsJsonObject();
        double lat = parse(request.get("latitude"));
        double lng = parse(request.get("longitude"));
        List<Found> found = new ArrayList<>();
        for (JsonElement e : data.list("points")) {
            JsonObject point = e.getAsJsonObject();
            JsonObject building = data.find("buildings", "id", text(point, "buildingId"));
            if (building == null || !text(point, "cityCode").equals(city)) {
                continue;
            }
            Found f = new Found();
            f.building = building;
            f.point = point;
            f.distance = Double.isNaN(lat) || Double.isNaN(lng) ? 0 : metres(lat, lng,
                    parse(text(building, "latitude")), parse(text(building, "longitude")));
            f.sellable = (int) number(point, "freeSlots");
            if (!areas.isEmpty() && !areas.contains("000") && !areas.contains(text(building, "area"))) {
                continue;
            }
            if (!distance.equals("000") && f.distance > parse(distance) * 1000) {
                continue;
            }
            if (!types.isEmpty() && !types.contains("000") && !types.contains(text(building, "buildType"))) {
                continue;
            }
            int age = Calendar.getInstance().get(Calendar.YEAR) - (int) number(building, "finishedYear");
            if (!inRanges(request.get("premiseAvgFee"), number(building, "avgsaleFee"))
                    || !inRanges(request.get("occupancyRate"), number(building, "occupancyRate"))
                    || !inRanges(request.get("buildingAge"), age)
                    || !inRanges(request.get("parkingNum"), number(building, "parkingNum"))
                    || !inRanges(request.get("propertyRent"), number(building, "propertyRent"))) {
                continue;
            }
            if (filter != null) {
                if (!hasScreen(point, text(filter, "type")) || bansTrade(building, text(filter, "trade"))) {
                    continue;
                }
                // The ad takes its seconds as many times a loop as its frequency asks.
                long need = value(data, "seconds", text(filter, "seconds")) * value(data, "numbers", text(filter, "numbers"));
                if (need > number(point, "freeSeconds")) {
                    continue;
                }
                f.sellable = sellable(data, point, null, (long) parse(text(filter, "beginTime")),
                        (long) parse(text(filter, "endTime")));
                if (f.sellable <= 0) {
                    continue;
                }
            }
            found.add(f);
        }
        Collections.sort(found, new Comparator<Found>() {
            @Override
            public int compare(Found a, Found b) {
                return Double.compare(a.distance, b.distance);
            }
        });
        return found;
    }

    private static JsonObject marker(Found found) {
        JsonObject value = new JsonObject();
        value.addProperty("pid", text(found.building, "id"));
        value.addProperty("pname", text(found.building, "name"));
        value.addProperty("latitude", text(found.building, "latitude"));
        value.addProperty("longitude", text(found.building, "longitude"));
        value.addProperty("type", text(found.building, "type"));
        value.addProperty("skupic", text(found.building, "skupic"));
        value.addProperty("distanceNum", distanceText(found.distance));
        value.addProperty("buildNum", number(found.building, "buildNum"));
        value.addProperty("unitNum", number(found.building, "unitNum"));
        value.addProperty("signNum", number(found.point, "screens"));
        value.addProperty("salePointNum", found.sellable);
        return value;
    }

    /** "001" upper, "002" lower, "003" both screens linked. */
    private static boolean hasScreen(JsonObject point, String type) {
        List<String> screens = strings(point.getAsJsonArray("screenTypes").toString());
        if (type.isEmpty()) {
            return true;
        }
        return type.equals("003") ? screens.contains("001") && screens.contains("002") : screens.contains(type);
    }

    private static boolean bansTrade(JsonObject building, String trade) {
        for (JsonElement e : building.getAsJsonArray("noTrades")) {
            if (text(e.getAsJsonObject(), "code").equals(trade)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A JSON list of checked options whose flags are ranges "min-max" (either end may be empty);
     * the value must fall in one of them. No list, an empty one or the flag "000" lets all pass.
     */
    private static boolean inRanges(String options, double value) {
        if (options == null || options.isEmpty()) {
            return true;
        }
        JsonArray list = JsonParser.parseString(options).getAsJsonArray();
        if (list.size() == 0) {
            return true;
        }
        for (JsonElement e : list) {
            String flag = text(e.getAsJsonObject(), "flag");
            if (flag.equals("000")) {
                return true;
            }
            String[] ends = flag.split("-", -1);
            double min = ends[0].isEmpty() ? Double.NEGATIVE_INFINITY : parse(ends[0]);
            double max = ends.length < 2 || ends[1].isEmpty() ? Double.POSITIVE_INFINITY : parse(ends[1]);
            if (value >= min && value < max) {
                return true;
            }
        }
        return false;
    }

    /**
     * The free slots of the point over the days begin to end (seconds), less those held by plans
     * other than this one over some of the same days.
     */
    static int sellable(Data data, JsonObject point, JsonObject plan, long begin, long end) {
        int free = (int) number(point, "freeSlots");
        for (JsonElement e : data.list("plans")) {
            JsonObject other = e.getAsJsonObject();
            if (other != plan && HOLDING.contains(text(other, "status"))
                    && number(other, "beginTime") <= end && number(other, "endTime") >= begin) {
                JsonObject taken = taken(other, point);
                if (taken != null) {
                    free -= number(taken, "number");
                }
            }
        }
        return Math.max(0, free);
    }

    private static boolean usedByOtherPlan(Data data, JsonObject plan, JsonObject point) {
        for (JsonElement e : data.list("plans")) {
            JsonObject other = e.getAsJsonObject();
            if (other != plan && taken(other, point) != null
                    && number(other, "beginTime") <= number(plan, "endTime")
                    && number(other, "endTime") >= number(plan, "beginTime")) {
                return true;
            }
        }
        return false;
    }

    private static void take(JsonObject plan, JsonObject point, int number) {
        JsonObject taken = new JsonObject();
        taken.addProperty("pointId", text(point, "id"));
        taken.addProperty("number", number);
        plan.getAsJsonArray("points").add(taken);
    }

    private static JsonObject city(Data data, String code) {
        JsonObject city = data.find("cities", "ID", String.valueOf(code));
        if (city == null) {
            throw new Server.ApiError("300001", "该城市未开通");
        }
        return city;
    }

    /** A dictionary of the seed as {values: [{code, name}]}. */
    private static JsonObject options(Data data, String list) {
        JsonArray values = new JsonArray();
        for (JsonElement e : data.list(list)) {
            JsonObject option = new JsonObject();
            option.addProperty("code", text(e.getAsJsonObject(), "code"));
            option.addProperty("name", text(e.getAsJsonObject(), "name"));
            values.add(option);
        }
        JsonObject answer = new JsonObject();
        answer.add("values", values);
        return answer;
    }

    /** The number an option of a seed dictionary stands for; 0 for an unknown code. */
    private static long value(Data data, String list, String code) {
        JsonObject option = data.find(list, "code", code);
        return option == null ? 0 : number(option, "value");
    }

    /** The strings of a JSON array; empty when absent. */
    private static List<String> strings(String json) {
        List<String> list = new ArrayList<>();
        if (json != null && !json.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static long number(JsonObject o, String field) {
        return (long) parse(text(o, field));
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Metres between two points on the earth. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.sin(Math.toRadians(lat1 - lat2) / 2);
        double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        double h = a * a + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * b * b;
        return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
    }

    private static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
    }
}
