// Part of the server stand-in (see Server): the CRM lists (customers, the customer pool, clues,
// all follow-up records), their filters and saved filter sets, the duplicate check, claiming,
// handing over and deleting pool entries and clues, adding and editing clues, and the spoken work
// report's upload. Customers, pool entries and clues are one list, "customers", told apart by
// "kind"; "userId" is the owner (none for pool entries and for clues in the clue pool).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static server.Data.text;

/**
 * Registers the CRM list handlers on the given server and keeps their shared state in its Data,
 * synchronising on that Data whenever an entry is claimed, reassigned, removed, added or edited.
 * Every handler first resolves the signed-in user. Visibility comes from team(): the user plus,
 * for a leader, everyone whose department walks up to the user's own through parentId links (at
 * most 20 steps). List handlers follow one path: pick entries, apply the text search and filter
 * beans, order them with sorted(), then cut one page with page(). Each user's enabled filter
 * titles are stored per isOcean value in the "conditions" list, and the defaults apply until one
 * is saved. The city table used by the clue form is read from a file once, at registration.
 */
class CrmListEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Filter titles of the customer list and the pool, and the request field each is saved under. */
    private static final String[][] CONDITIONS = {
            {"所属行业", "industry"}, {"客户属性", "attribute"}, {"客户来源", "source"}, {"客户级别", "level"},
            {"跟进状态", "followStatus"}, {"新潮子公司", "organizationId"}, {"区域", "area"}, {"负责人", "chargerId"},
            {"所属部门", "departmentId"}, {"所属公海", "oceanBelong"}, {"对我媒体态度", "attitude"},
            {"实际跟进时间", "reallyTime"}, {"附件", "attachment"}, {"见面", "meet"}, {"加微信", "wechat"},
            {"吃饭", "dinner"}, {"送花", "gifts"}, {"办公室安屏", "office"}, {"家安屏", "home"},
            {"提交方案", "submitPlan"}, {"成交", "deal"}, {"转介绍", "introduce"}, {"送广告", "advertisement"}};

    /** The customer's field (or action's key) that a text filter title reads. */
    private static final Map<String, String> FIELDS = new HashMap<>();
    private static final Map<String, String> ACTIONS = new HashMap<>();

    static {
        String[][] fields = {{"所属行业", "industry"}, {"客户属性", "attribute"}, {"客户来源", "source"},
                {"客户级别", "level"}, {"跟进状态", "followStatus"}, {"新潮子公司", "organizationId"},
                {"所属公海", "belong"}, {"对我媒体态度", "attitude"}};
        for (String[] f : fields) {
            FIELDS.put(f[0], f[1]);
        }
        String[][] actions = {{"见面", "meet"}, {"加微信", "wechat"}, {"吃饭", "dinner"}, {"送花", "gifts"},
                {"办公室安屏", "office"}, {"家安屏", "home"}, {"提交方案", "submitPlan"}, {"成交", "deal"},
                {"转介绍", "introduce"}, {"送广告", "advertisement"}};
        for (String[] a : actions) {
            ACTIONS.put(a[0], a[1]);
        }
    }

    /** The titles a user sees until they save their own set: customers (isOcean 0) and the pool (1). */
    private static final List<String> CUSTOMER_DEFAULT = Arrays.asList("所属行业", "客户级别", "跟进状态", "负责人", "区域");
    private static final List<String> OCEAN_DEFAULT = Arrays.asList("所属公海", "所属行业", "客户级别", "跟进状态", "区域");

    /** The attribute codes of the duplicate check. */
    private static final Map<String, String> ATTRIBUTES = new HashMap<>();

    static {
        ATTRIBUTES.put("003", "代理");
        ATTRIBUTES.put("004", "直客");
    }

    static void register(final Server server) {
        final Data data = server.data;
        final Map<String, String[]> cities = cities();

        Server.Endpoint customers = new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 客户列表：type 0全部（自己和下属负责的、自己协作的）、1我的、2我协作的、3超过七天没跟进的
                JsonObject me = request.signedIn();
                Set<String> team = team(data, me);
                Set<Integer> cooperating = cooperating(data, me);
                String type = request.get("type", "0");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : entries(data, "customer")) {
                    boolean own = me.get("id").getAsString().equals(text(c, "userId"));
                    boolean mine = "1".equals(type) ? own
                            : "2".equals(type) ? cooperating.contains(c.get("id").getAsInt())
                            : team.contains(text(c, "userId")) || cooperating.contains(c.get("id").getAsInt());
                    if (!mine || "3".equals(type) && !notFollowedSince(data, c, 7)) {
                        continue;
                    }
                    if (matches(request, c, "condition") && matches(request, c, "recordCondition") && filtered(data, request, c)) {
                        rows.add(c);
                    }
                }
                return page(customerRows(data, sorted(data, rows, request.get("sort"))), request, "totalCustomer");
            }
        };
        server.on("customer/query", customers);
        server.on("common/customerQuery", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 搜索自己负责的客户
                JsonObject me = request.signedIn();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : entries(data, "customer")) {
                    if (me.get("id").getAsString().equals(text(c, "userId")) && matches(request, c, "condition")) {
                        rows.add(c);
                    }
                }
                return page(customerRows(data, sorted(data, rows, request.get("sort"))), request, "totalCustomer");
            }
        });
        server.on("ocean/query", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : entries(data, "ocean")) {
                    if (matches(request, c, "condition") && filtered(data, request, c)) {
                        rows.add(c);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : sorted(data, rows, request.get("sort"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("customerId", c.get("id").getAsInt());
                    row.addProperty("brand", text(c, "brand"));
                    row.addProperty("customerCompany", text(c, "customerCompany"));
                    row.addProperty("followStatus", text(c, "followStatus"));
                    row.addProperty("state", "抢");
                    row.addProperty("level", text(c, "level"));
                    row.addProperty("isRed", num(c, "isRed"));
                    list.add(row);
                }
                return page(list, request, "totalCustomer");
            }
        });

        server.on("condition/show", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 筛选框：用户启用的每个标题，下有"不限"和数据里有的选项
                JsonObject me = request.signedIn();
                String isOcean = request.get("isOcean", "0");
                String kind = "1".equals(isOcean) ? "ocean" : "customer";
                JsonArray list = new JsonArray();
                for (String name : chosen(data, me, isOcean)) {
                    list.add(title(name, options(data, kind, name)));
                }
                JsonObject choose = new JsonObject();
                choose.add("list", list);
                return choose;
            }
        });
        server.on("condition/clewShow", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                JsonArray list = new JsonArray();
                for (String name : new String[]{"所属行业", "区域", "客户来源"}) {
                    list.add(title(name, options(data, "clue", name)));
                }
                JsonObject choose = new JsonObject();
                choose.add("list", list);
                return choose;
            }
        });
        server.on("condition/showChose", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return defineList(chosen(data, request.signedIn(), request.get("isOcean", "0")), request.get("isOcean", "0"));
            }
        });
        server.on("condition/save", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // "1"启用、"0"不启用；没有送来的标题保持原样
                JsonObject me = request.signedIn();
                String isOcean = request.get("isOcean", "0");
                List<String> names = new ArrayList<>(chosen(data, me, isOcean));
                for (String[] c : CONDITIONS) {
                    String value = request.get(c[1]);
                    if ("1".equals(value) && !names.contains(c[0]) && allowed(c[0], isOcean)) {
                        names.add(c[0]);
                    } else if ("0".equals(value)) {
                        names.remove(c[0]);
                    }
                }
                if (names.isEmpty()) {
                    throw new Server.ApiError("200001", "请至少启用一个筛选条件");
                }
                synchronized (data) {
                    JsonObject saved = saved(data, me, isOcean);
                    if (saved == null) {
                        saved = new JsonObject();
                        saved.addProperty("userId", me.get("id").getAsString());
                        saved.addProperty("isOcean", isOcean);
                        data.list("conditions").add(saved);
                    }
                    JsonArray chose = new JsonArray();
                    for (String name : names) {
                        chose.add(name);
                    }
                    saved.add("chose", chose);
                }
                return defineList(names, isOcean);
            }
        });

        server.on("customer/checkRepeat", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 查重：品牌、全称按包含匹配，区域、属性按相等；客户、公海和线索都查，各带负责人
                JsonObject me = request.signedIn();
                JsonObject query = request.json.has("customer") ? request.json.getAsJsonObject("customer") : new JsonObject();
                String brand = text(query, "brand");
                String company = text(query, "customerCompany");
                if (brand.isEmpty() && company.isEmpty()) {
                    throw new Server.ApiError("200002", "请选择品牌名称或输入客户全称");
                }
                String attribute = ATTRIBUTES.containsKey(text(query, "attribute")) ? ATTRIBUTES.get(text(query, "attribute")) : text(query, "attribute");
                Set<String> team = team(data, me);
                JsonArray list = new JsonArray();
                for (JsonElement e : data.list("customers")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!brand.isEmpty() && !text(c, "brand").contains(brand) && !text(c, "fullBrand").contains(brand)
                            || !company.isEmpty() && !text(c, "customerCompany").contains(company)
                            || !text(query, "area").isEmpty() && !text(query, "area").equals(text(c, "areaCode"))
                            || !attribute.isEmpty() && !attribute.equals(text(c, "attribute"))) {
                        continue;
                    }
                    String owner = text(c, "userId");
                    boolean clue = "clue".equals(text(c, "kind"));
                    JsonObject row = new JsonObject();
                    row.addProperty("customerId", c.get("id").getAsString());
                    row.addProperty("userId", owner.isEmpty() ? "无" : owner);
                    row.addProperty("status", clue ? 2 : 1);
                    row.addProperty("isRead", owner.isEmpty() || team.contains(owner) ? 1 : 0);
                    row.addProperty("state", owner.isEmpty() ? "抢" : clue && owner.equals(me.get("id").getAsString()) ? "转" : "");
                    row.addProperty("rule", owner.isEmpty() ? "1" : "0");
                    row.addProperty("brand", text(c, "brand"));
                    row.addProperty("customerCompany", text(c, "customerCompany"));
                    row.addProperty("createTime", text(c, "createTime"));
                    row.addProperty("isRed", num(c, "isRed"));
                    row.addProperty("advertisement", action(c, "advertisement"));
                    row.addProperty("organizationId", text(c, "organizationId"));
                    row.addProperty("followStatus", text(c, "followStatus"));
                    row.addProperty("userName", owner.isEmpty() ? "无" : userName(data, owner));
                    row.addProperty("industry", text(c, "industry"));
                    row.addProperty("source", text(c, "source"));
                    list.add(row);
                }
                return page(list, request, null);
            }
        });

        server.on("customer/fightForCustomer", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 抢公海客户：成为自己的客户
                JsonObject me = request.signedIn();
                synchronized (data) {
                    JsonObject c = entry(data, request.get("customersId"), "ocean", "该客户已不在公海");
                    c.addProperty("kind", "customer");
                    c.addProperty("userId", me.get("id").getAsString());
                    c.addProperty("belong", "");
                    c.addProperty("updateTime", LocalDateTime.now().format(TIME));
                }
                return null;
            }
        });
        server.on("ocean/detail", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                JsonObject c = entry(data, request.get("customersId"), "ocean", "该客户已不在公海");
                JsonObject customer = new JsonObject();
                for (String f : new String[]{"brand", "area", "attribute", "customerCompany", "level", "customerSummary",
                        "source", "followStatus", "createTime", "updateTime"}) {
                    customer.addProperty(f, text(c, f));
                }
                customer.addProperty("headquarters", num(c, "headquarters"));
                customer.addProperty("isRed", num(c, "isRed"));
                JsonObject detail = new JsonObject();
                detail.add("customer", customer);
                detail.addProperty("rule", "1");
                detail.addProperty("advertisement", action(c, "advertisement").isEmpty() ? "否" : action(c, "advertisement"));
                return detail;
            }
        });
        server.on("view/oceanMore", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject me = request.signedIn();
                entry(data, request.get("id"), "ocean", "该客户已不在公海");
                return more(me, new String[][]{{"/ocean/update", "编辑"}, {"/ocean/transferToPeople", "转移给他人"},
                        {"/ocean/delete", "删除"}});
            }
        });
        server.on("ocean/delete", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                allow(request.signedIn(), "/ocean/delete");
                synchronized (data) {
                    data.list("customers").remove(entry(data, request.get("customersId"), "ocean", "该客户已不在公海"));
                }
                return null;
            }
        });
        server.on("ocean/transferToPeople", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                allow(request.signedIn(), "/ocean/transferToPeople");
                JsonObject to = person(data, request.get("transId"));
                synchronized (data) {
                    JsonObject c = entry(data, request.get("customersId"), "ocean", "该客户已不在公海");
                    c.addProperty("kind", "customer");
                    c.addProperty("userId", to.get("id").getAsString());
                    c.addProperty("belong", "");
                    c.addProperty("updateTime", LocalDateTime.now().format(TIME));
                }
                return null;
            }
        });

        server.on("view/clewQueryList", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                JsonArray list = new JsonArray();
                String[][] items = {{"全部线索", "0"}, {"我的线索", "1"}, {"已转客户的线索", "2"}, {"下属的线索", "3"}};
                for (String[] item : items) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", item[0]);
                    o.addProperty("type", item[1]);
                    list.add(o);
                }
                JsonObject pool = new JsonObject();
                pool.add("list", list);
                return pool;
            }
        });
        server.on("clew/query", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 线索：type 0全部（线索池里的、自己和下属的）、1我的、2已转客户的、3下属的
                JsonObject me = request.signedIn();
                String myId = me.get("id").getAsString();
                Set<String> team = team(data, me);
                String type = request.get("type", "0");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : data.list("customers")) {
                    JsonObject c = e.getAsJsonObject();
                    String owner = text(c, "userId");
                    boolean in;
                    if ("2".equals(type)) {
                        in = "customer".equals(text(c, "kind")) && c.has("fromClue") && c.get("fromClue").getAsBoolean() && team.contains(owner);
                    } else if ("1".equals(type)) {
                        in = "clue".equals(text(c, "kind")) && myId.equals(owner);
                    } else if ("3".equals(type)) {
                        in = "clue".equals(text(c, "kind")) && team.contains(owner) && !myId.equals(owner);
                    } else {
                        in = "clue".equals(text(c, "kind")) && (owner.isEmpty() || team.contains(owner));
                    }
                    if (in && matches(request, c, "condition")
                            && (request.get("industry", "").isEmpty() || request.get("industry").equals(text(c, "industry")))
                            && (request.get("area", "").isEmpty() || request.get("area").equals(text(c, "areaCode")))
                            && (request.get("source", "").isEmpty() || request.get("source").equals(text(c, "source")))) {
                        rows.add(c);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : sorted(data, rows, request.get("sort"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("customerId", c.get("id").getAsInt());
                    for (String f : new String[]{"brand", "customerCompany", "industry", "area", "areaCode", "provinceCode",
                            "attribute", "level", "followStatus", "phone"}) {
                        row.addProperty(f, text(c, f));
                    }
                    row.addProperty("headquarters", num(c, "headquarters"));
                    row.addProperty("state", !"clue".equals(text(c, "kind")) ? "" : text(c, "userId").isEmpty() ? "抢"
                            : myId.equals(text(c, "userId")) ? "转" : "");
                    list.add(row);
                }
                JsonObject info = page(list, request, "totalClew");
                info.addProperty("detail", permitted(me, "/clew/query") ? 1 : 0);
                return info;
            }
        });
        server.on("clew/detail", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                request.signedIn();
                JsonObject c = entry(data, request.get("customersId"), null, "该线索不存在");
                JsonObject customer = new JsonObject();
                customer.addProperty("id", c.get("id").getAsInt());
                customer.addProperty("customerType", text(c, "userId").isEmpty() ? "0" : "1");
                customer.addProperty("status", "clue".equals(text(c, "kind")) ? 0 : 1);
                for (String f : new String[]{"brand", "province", "provinceCode", "area", "areaCode", "attribute",
                        "customerCompany", "industry", "customerSummary", "source", "phone", "createTime"}) {
                    customer.addProperty(f, text(c, f));
                }
                customer.addProperty("headquarters", num(c, "headquarters"));
                customer.addProperty("customerAddress", text(c, "companyAddress"));
                customer.addProperty("userName", text(c, "userId").isEmpty() ? "无" : userName(data, text(c, "userId")));
                JsonObject detail = new JsonObject();
                detail.add("customer", customer);
                detail.add("contacts", c.has("contacts") ? c.get("contacts").deepCopy() : new JsonArray());
                detail.add("edit", new JsonArray());
                return detail;
            }
        });
        server.on("view/clewMore", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 线索池里的线索（isOcean 1）不能再转移到线索池
                JsonObject me = request.signedIn();
                entry(data, request.get("id"), "clue", "该线索不存在");
                if ("1".equals(request.get("isOcean"))) {
                    return more(me, new String[][]{{"/clew/update", "编辑"}, {"/clew/transfer", "转移给他人"}, {"/clew/delete", "删除"}});
                }
                return more(me, new String[][]{{"/clew/update", "编辑"}, {"/clew/transfer", "转移给他人"},
                        {"/clew/transferToOcean", "转移到线索池"}, {"/clew/delete", "删除"}});
            }
        });
        server.on("clew/rob", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject me = request.signedIn();
                synchronized (data) {
                    JsonObject c = entry(data, request.get("customersId"), "clue", "该线索不存在");
                    if (me.get("id").getAsString().equals(text(c, "userId"))) {
                        throw new Server.ApiError("200003", "该线索已是你的线索");
                    }
                    if (!text(c, "userId").isEmpty()) {
                        throw new Server.ApiError("200003", "该线索已被" + userName(data, text(c, "userId")) + "抢走");
                    }
                    c.addProperty("userId", me.get("id").getAsString());
                    c.addProperty("updateTime", LocalDateTime.now().format(TIME));
                }
                return null;
            }
        });
        server.on("clew/delete", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                allow(request.signedIn(), "/clew/delete");
                synchronized (data) {
                    data.list("customers").remove(entry(data, request.get("customersId"), "clue", "该线索不存在"));
                }
                return null;
            }
        });
        server.on("clew/transfer", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                allow(request.signedIn(), "/clew/transfer");
                JsonObject to = person(data, request.get("transId"));
                synchronized (data) {
                    JsonObject c = entry(data, request.get("customersId"), "clue", "该线索不存在");
                    c.addProperty("userId", to.get("id").getAsString());
                    c.addProperty("updateTime", LocalDateTime.now().format(TIME));
                }
                return null;
            }
        });
        server.on("clew/transferToOcean", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 转移到线索池：不再有负责人
                allow(request.signedIn(), "/clew/transferToOcean");
                synchronized (data) {
                    JsonObject c = entry(data, request.get("customersId"), "clue", "该线索不存在");
                    c.add("userId", null);
                    c.addProperty("updateTime", LocalDateTime.now().format(TIME));
                }
                return null;
            }
        });
        server.on("clew/add", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject me = request.signedIn();
                JsonObject c = new JsonObject();
                c.addProperty("id", Integer.parseInt(data.newId()));
                c.addProperty("kind", "clue");
                writeClue(c, request.json, cities);
                c.addProperty("userId", me.get("id").getAsString());
                c.addProperty("createTime", LocalDateTime.now().format(TIME));
                c.addProperty("updateTime", LocalDateTime.now().format(TIME));
                synchronized (data) {
                    data.list("customers").add(c);
                }
                return null;
            }
        });
        server.on("clew/update", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                allow(request.signedIn(), "/clew/update");
                synchronized (data) {
                    JsonObject c = entry(data, request.get("id"), "clue", "该线索不存在");
                    writeClue(c, request.json, cities);
                    c.addProperty("updateTime", LocalDateTime.now().format(TIME));
                }
                return null;
            }
        });

        server.on("view/recorderShow", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 跟进人筛选：自己部门下的部门，自己和下属
                JsonObject me = request.signedIn();
                JsonArray list = new JsonArray();
                list.add(personGroup("部门", "1", departments(data, me, null)));
                list.add(personGroup("人员", "2", people(data, me, null)));
                JsonObject person = new JsonObject();
                person.add("list", list);
                return person;
            }
        });
        server.on("common/getSubDepartment", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return personGroup("部门", "1", departments(data, request.signedIn(), request.get("department", "")));
            }
        });
        server.on("common/getSubOrdinate", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return personGroup("人员", "2", people(data, request.signedIn(), request.get("userName", "")));
            }
        });
        server.on("record/getRecordByUserId", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 自己和下属的跟进记录，按时间（0今天、1昨天、2本周）、类型（001面访、002非面访）、人员、部门筛选，新的在前
                JsonObject me = request.signedIn();
                String myId = me.get("id").getAsString();
                Set<String> team = team(data, me);
                String dateType = request.get("dateType", "");
                String type = request.get("type", "");
                String person = request.get("id", "");
                String dept = request.get("departmentId", "");
                LocalDate today = LocalDate.now();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : data.list("records")) {
                    JsonObject r = e.getAsJsonObject();
                    String creator = text(r, "creatorId");
                    JsonObject user = data.find("users", "id", creator);
                    LocalDate day = day(text(r, "createTime"));
                    if (!team.contains(creator)
                            || !person.isEmpty() && !person.equals(creator)
                            || !dept.isEmpty() && (user == null || !under(data, text(user, "deptId"), dept))
                            || "001".equals(type) && !"面访".equals(text(r, "trackType"))
                            || "002".equals(type) && !"非面访".equals(text(r, "trackType"))
                            || "0".equals(dateType) && !today.equals(day)
                            || "1".equals(dateType) && !today.minusDays(1).equals(day)
                            || "2".equals(dateType) && (day == null || day.isAfter(today)
                            || day.isBefore(today.with(DayOfWeek.MONDAY)))) {
                        continue;
                    }
                    rows.add(r);
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return text(b, "createTime").compareTo(text(a, "createTime"));
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject r : rows) {
                    JsonObject row = r.deepCopy();
                    for (String f : new String[]{"remark", "visit", "rank", "notifier", "notifierId", "status", "result", "time"}) {
                        if (!row.has(f) || row.get(f).isJsonNull()) {
                            row.addProperty(f, "");
                        }
                    }
                    // 图片给出完整地址；只有自己写的新版跟进（type 1）可以编辑
                    JsonArray urls = new JsonArray();
                    if (r.has("url") && r.get("url").isJsonArray()) {
                        for (JsonElement url : r.getAsJsonArray("url")) {
                            urls.add(url.getAsString().startsWith("/") ? server.url() + url.getAsString() : url.getAsString());
                        }
                    }
                    row.add("url", urls);
                    row.addProperty("isEdit", myId.equals(text(r, "creatorId")) && "1".equals(text(r, "type")) ? "1" : "0");
                    list.add(row);
                }
                return page(list, request, null);
            }
        });

        server.on("report/uploadvoice.php", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // 工作报告录音：存下文件，记下谁在何时传的，答它的地址
                JsonObject me = request.signedIn();
                String[] file = multipartFile(request);
                if (file == null || file[1].isEmpty()) {
                    throw new Server.ApiError("200004", "录音文件为空");
                }
                String path = "/voice/" + me.get("id").getAsString() + "/" + data.newId() + "-" + file[0];
                String url = server.putFile(path, file[1].getBytes(StandardCharsets.ISO_8859_1));
                JsonObject voice = new JsonObject();
                voice.addProperty("userId", me.get("id").getAsString());
                voice.addProperty("name", file[0]);
                voice.addProperty("url", path);
                voice.addProperty("size", file[1].length());
                voice.addProperty("createTime", LocalDateTime.now().format(TIME));
                synchronized (data) {
                    data.list("voices").add(voice);
                }
                JsonObject result = new JsonObject();
                result.addProperty("url", url);
                return result;
            }
        });
    }

    // ------------------------------------------------------------------ people

    private static boolean permitted(JsonObject user, String permission) {
        return user.has("permission") && user.getAsJsonArray("permission").toString().contains("\"" + permission + "\"");
    }

    private static void allow(JsonObject user, String permission) {
        if (!permitted(user, permission)) {
            throw new Server.ApiError("100004", "没有权限");
        }
    }

    /** Whether the user leads others: role 219 (and no role) is a plain salesperson. */
    private static boolean leads(JsonObject user) {
        JsonArray role = user.has("role") ? user.getAsJsonArray("role") : new JsonArray();
        return role.size() > 0 && !role.toString().matches(".*\\b219\\b.*");
    }

    /** Whether the department is the given one or below it. */
    private static boolean under(Data data, String deptId, String root) {
        for (int i = 0; deptId != null && !deptId.isEmpty() && i < 20; i++) {
            if (deptId.equals(root)) {
                return true;
            }
            JsonObject dept = data.find("departments", "id", deptId);
            deptId = dept == null ? null : text(dept, "parentId");
        }
        return false;
    }

    /** The user's id and the ids of the people below them. */
    private static Set<String> team(Data data, JsonObject me) {
        Set<String> team = new LinkedHashSet<>();
        team.add(me.get("id").getAsString());
        if (leads(me)) {
            for (JsonElement e : data.list("users")) {
                if (under(data, text(e.getAsJsonObject(), "deptId"), text(me, "deptId"))) {
                    team.add(text(e.getAsJsonObject(), "id"));
                }
            }
        }
        return team;
    }

    private static Set<Integer> cooperating(Data data, JsonObject me) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : data.list("cooperators")) {
            if (me.get("id").getAsString().equals(text(e.getAsJsonObject(), "userId"))) {
                ids.add(e.getAsJsonObject().get("customerId").getAsInt());
            }
        }
        return ids;
    }

    private static String userName(Data data, String id) {
        JsonObject user = data.find("users", "id", id);
        return user == null ? "" : text(user, "username");
    }

    private static JsonObject person(Data data, String id) {
        JsonObject user = id == null ? null : data.find("users", "id", id);
        if (user == null) {
            throw new Server.ApiError("200005", "请选择要转移给的人");
        }
        return user;
    }

    /** The user's own department and those below it (all of them for a leader), by name. */
    private static JsonArray departments(Data data, JsonObject me, String name) {
        JsonArray child = new JsonArray();
        for (JsonElement e : data.list("departments")) {
            JsonObject dept = e.getAsJsonObject();
            if ((leads(me) ? under(data, text(dept, "id"), text(me, "deptId")) : text(dept, "id").equals(text(me, "deptId")))
                    && (name == null || text(dept, "name").contains(name))) {
                child.add(idName(text(dept, "id"), text(dept, "name")));
            }
        }
        return child;
    }

    private static JsonArray people(Data data, JsonObject me, String name) {
        JsonArray child = new JsonArray();
        for (String id : team(data, me)) {
            if (name == null || userName(data, id).contains(name)) {
                child.add(idName(id, userName(data, id)));
            }
        }
        return child;
    }

    /** A FollowPerson.ListBean: its first child "不限" chooses nobody. */
    private static JsonObject personGroup(String name, String code, JsonArray children) {
        JsonArray child = new JsonArray();
        child.add(idName("", "不限"));
        child.addAll(children);
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("code", code);
        group.add("child", child);
        return group;
    }

    private static JsonObject idName(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    // ------------------------------------------------------------------ customers

    private static int num(JsonObject o, String field) {
        try {
            return Integer.parseInt(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String action(JsonObject c, String key) {
        return c.has("action") && c.get("action").isJsonObject() ? text(c.getAsJsonObject("action"), key) : "";
    }

    private static List<JsonObject> entries(Data data, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.list("customers")) {
            if (kind.equals(text(e.getAsJsonObject(), "kind"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The entry with the id, of the kind when one is given; else the message is the refusal. */
    private static JsonObject entry(Data data, String id, String kind, String missing) {
        JsonObject c = id == null ? null : data.find("customers", "id", id);
        if (c == null || kind != null && !kind.equals(text(c, "kind"))) {
            throw new Server.ApiError("200006", missing);
        }
        return c;
    }

    /** The search text of the named request field: found in the brand, full brand or company name. */
    private static boolean matches(Server.Request request, JsonObject c, String field) {
        String text = request.get(field, "").trim();
        return text.isEmpty() || text(c, "brand").contains(text) || text(c, "fullBrand").contains(text)
                || text(c, "customerCompany").contains(text);
    }

    private static LocalDate day(String time) {
        try {
            return LocalDate.parse(time.length() >= 10 ? time.substring(0, 10) : time);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The latest actual follow-up time of the customer's records, or "". */
    private static String lastFollow(Data data, JsonObject c) {
        String last = "";
        for (JsonElement e : data.list("records")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "customerId").equals(text(c, "id")) && text(r, "time").compareTo(last) > 0) {
                last = text(r, "time");
            }
        }
        return last;
    }

    private static boolean notFollowedSince(Data data, JsonObject c, int days) {
        LocalDate last = day(lastFollow(data, c));
        return last == null || last.isBefore(LocalDate.now().minusDays(days));
    }

    /** The filters of the customer and action beans; an empty value filters nothing. */
    private static boolean filtered(Data data, Server.Request request, JsonObject c) {
        JsonObject customer = request.json.has("customer") && request.json.get("customer").isJsonObject()
                ? request.json.getAsJsonObject("customer") : new JsonObject();
        JsonObject action = request.json.has("action") && request.json.get("action").isJsonObject()
                ? request.json.getAsJsonObject("action") : new JsonObject();
        for (String f : new String[]{"industry", "attribute", "source", "level", "followStatus", "organizationId",
                "belong", "attitude", "userId"}) {
            if (!text(customer, f).isEmpty() && !text(customer, f).equals(text(c, f))) {
                return false;
            }
        }
        if (!text(customer, "area").isEmpty() && !text(customer, "area").equals(text(c, "areaCode"))
                || !text(customer, "chargeId").isEmpty() && !text(customer, "chargeId").equals(text(c, "userId"))) {
            return false;
        }
        if (!text(customer, "departmentId").isEmpty()) {
            JsonObject owner = data.find("users", "id", text(c, "userId"));
            String dept = c.has("departmentId") ? text(c, "departmentId") : text(owner, "deptId");
            if (!under(data, dept, text(customer, "departmentId"))) {
                return false;
            }
        }
        if (!text(customer, "dateType").isEmpty()) {
            LocalDate last = day(lastFollow(data, c));
            if (last == null || last.isBefore(LocalDate.now().minusDays(Integer.parseInt(text(customer, "dateType"))))) {
                return false;
            }
        }
        if (!text(customer, "isAttachment").isEmpty()) {
            boolean has = data.find("attachments", "customerId", text(c, "id")) != null;
            if (has != "1".equals(text(customer, "isAttachment"))) {
                return false;
            }
        }
        for (String key : ACTIONS.values()) {
            if (!text(action, key).isEmpty() && !text(action, key).equals(action(c, key))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorted by the request's sort ("follow_time desc", "expect_money desc", "t.update_time asc",
     * "create_clew_time desc"); without one the latest changed come first.
     */
    private static List<JsonObject> sorted(final Data data, List<JsonObject> rows, String sort) {
        String[] parts = sort == null || sort.trim().isEmpty() ? new String[]{"update_time", "desc"} : sort.trim().split("\\s+");
        final String key = parts[0].replaceFirst("^t\\.", "");
        final boolean desc = parts.length > 1 && "desc".equalsIgnoreCase(parts[1]);
        List<JsonObject> list = new ArrayList<>(rows);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order;
                if ("expect_money".equals(key)) {
                    order = Double.compare(money(a), money(b));
                } else if ("follow_time".equals(key)) {
                    order = lastFollow(data, a).compareTo(lastFollow(data, b));
                } else if ("create_clew_time".equals(key) || "create_time".equals(key)) {
                    order = text(a, "createTime").compareTo(text(b, "createTime"));
                } else {
                    order = text(a, "updateTime").compareTo(text(b, "updateTime"));
                }
                // 相同时后加的在前
                return order != 0 ? (desc ? -order : order) : Integer.compare(num(b, "id"), num(a, "id"));
            }
        });
        return list;
    }

    private static double money(JsonObject c) {
        try {
            return Double.parseDouble(text(c, "expectMoney"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** CustomerList.ListBean rows. */
    private static JsonArray customerRows(Data data, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("customerId", c.get("id").getAsInt());
            for (String f : new String[]{"brand", "fullBrand", "customerCompany", "followStatus", "level", "phone", "area"}) {
                row.addProperty(f, text(c, f));
            }
            row.addProperty("time", lastFollow(data, c));
            // 三十天没有跟进的客户将转入公海
            row.addProperty("reason", notFollowedSince(data, c, 30) && day(text(c, "createTime")) != null
                    && day(text(c, "createTime")).isBefore(LocalDate.now().minusDays(30)) ? "超过30天未跟进，将转入公海" : "");
            row.addProperty("isRed", num(c, "isRed"));
            row.addProperty("headquarters", num(c, "headquarters"));
            list.add(row);
        }
        return list;
    }

    /** One page (pageNum from 1) of the rows, with totalPage and the count under countField. */
    private static JsonObject page(JsonArray rows, Server.Request request, String countField) {
        int size = Math.max(1, request.getInt("pageSize", 10));
        int num = Math.max(1, request.getInt("pageNum", 1));
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < rows.size() && i < num * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("totalPage", (rows.size() + size - 1) / size);
        if (countField != null) {
            page.addProperty(countField, rows.size());
        }
        return page;
    }

    private static JsonObject more(JsonObject me, String[][] actions) {
        JsonArray list = new JsonArray();
        for (String[] a : actions) {
            if (permitted(me, a[0])) {
                JsonObject o = new JsonObject();
                o.addProperty("name", a[1]);
                list.add(o);
            }
        }
        JsonObject more = new JsonObject();
        more.add("list", list);
        return more;
    }

    // ------------------------------------------------------------------ filters

    private static boolean allowed(String name, String isOcean) {
        return "1".equals(isOcean) ? !"负责人".equals(name) && !"所属部门".equals(name) : !"所属公海".equals(name);
    }

    private static JsonObject saved(Data data, JsonObject me, String isOcean) {
        for (JsonElement e : data.list("conditions")) {
            JsonObject o = e.getAsJsonObject();
            if (me.get("id").getAsString().equals(text(o, "userId")) && isOcean.equals(text(o, "isOcean"))) {
                return o;
            }
        }
        return null;
    }

    /** The filter titles the user has switched on, in the order they were switched on. */
    private static List<String> chosen(Data data, JsonObject me, String isOcean) {
        JsonObject saved = saved(data, me, isOcean);
        if (saved == null) {
            return new ArrayList<>("1".equals(isOcean) ? OCEAN_DEFAULT : CUSTOMER_DEFAULT);
        }
        List<String> names = new ArrayList<>();
        for (JsonElement e : saved.getAsJsonArray("chose")) {
            names.add(e.getAsString());
        }
        return names;
    }

    /** DefineList: the titles switched on ("1"), then the others ("0"). */
    private static JsonObject defineList(List<String> names, String isOcean) {
        JsonArray chose = new JsonArray();
        JsonArray unChosed = new JsonArray();
        for (String name : names) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("chose", "1");
            chose.add(o);
        }
        for (String[] c : CONDITIONS) {
            if (!names.contains(c[0]) && allowed(c[0], isOcean)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", c[0]);
                o.addProperty("chose", "0");
                unChosed.add(o);
            }
        }
        JsonObject define = new JsonObject();
        define.add("choseList", chose);
        define.add("unChosedList", unChosed);
        return define;
    }

    /** The options of a filter title, name to code, from the entries of the kind. */
    private static Map<String, String> options(Data data, String kind, String title) {
        Map<String, String> options = new LinkedHashMap<>();
        if ("负责人".equals(title)) {
            for (JsonElement e : data.list("users")) {
                options.put(text(e.getAsJsonObject(), "username"), text(e.getAsJsonObject(), "id"));
            }
        } else if ("所属部门".equals(title)) {
            for (JsonElement e : data.list("departments")) {
                options.put(text(e.getAsJsonObject(), "name"), text(e.getAsJsonObject(), "id"));
            }
        } else if ("实际跟进时间".equals(title)) {
            options.put("7天内", "7");
            options.put("30天内", "30");
        } else if ("附件".equals(title)) {
            options.put("有附件", "1");
            options.put("无附件", "0");
        } else {
            for (JsonObject c : entries(data, kind)) {
                String value = "区域".equals(title) ? text(c, "area") : ACTIONS.containsKey(title) ? action(c, ACTIONS.get(title))
                        : text(c, FIELDS.get(title));
                if (!value.isEmpty()) {
                    options.put(value, "区域".equals(title) ? text(c, "areaCode") : value);
                }
            }
        }
        return options;
    }

    /** A CustomerChoose.ListBean: "不限" (no code) first, then the options. */
    private static JsonObject title(String name, Map<String, String> options) {
        JsonArray child = new JsonArray();
        JsonObject any = new JsonObject();
        any.addProperty("name", "不限");
        any.addProperty("code", "");
        child.add(any);
        for (Map.Entry<String, String> o : options.entrySet()) {
            JsonObject option = new JsonObject();
            option.addProperty("name", o.getKey());
            option.addProperty("code", o.getValue());
            child.add(option);
        }
        JsonObject title = new JsonObject();
        title.addProperty("name", name);
        title.add("child", child);
        return title;
    }

    // ------------------------------------------------------------------ clues

    /** City code to province name, province code and city name, from the app's area list. */
    private static Map<String, String[]> cities() {
        Map<String, String[]> cities = new HashMap<>();
        File file = new File(System.getProperty("boleme.areas", "src/main/res/raw/province.json"));
        try {
            for (JsonElement p : JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject province = p.getAsJsonObject();
                for (JsonElement c : province.getAsJsonArray("city")) {
                    cities.put(text(c.getAsJsonObject(), "code"), new String[]{text(province, "name"), text(province, "code"),
                            text(c.getAsJsonObject(), "name")});
                }
            }
        } catch (IOException e) {
            System.out.println("No area list at " + file + ": area names stay empty");
        }
        return cities;
    }

    /** The clue form (AddCustomer): area is the city code, headquarters "是" or "否". */
    private static void writeClue(JsonObject c, JsonObject form, Map<String, String[]> cities) {
        for (String f : new String[]{"brand", "attribute", "customerCompany", "industry", "customerSummary",
                "companyAddress", "source", "phone"}) {
            c.addProperty(f, text(form, f));
        }
        c.addProperty("fullBrand", text(form, "brand"));
        String[] city = cities.get(text(form, "area"));
        c.addProperty("areaCode", text(form, "area"));
        c.addProperty("area", city == null ? "" : city[2]);
        c.addProperty("provinceCode", city == null ? text(form, "province") : city[1]);
        c.addProperty("province", city == null ? "" : city[0]);
        c.addProperty("headquarters", "是".equals(text(form, "headquarters")) ? 1 : 0);
        JsonArray contacts = new JsonArray();
        int next = 1;
        JsonArray given = form.has("contacts") && form.get("contacts").isJsonArray() ? form.getAsJsonArray("contacts") : new JsonArray();
        for (JsonElement e : given) {
            next = Math.max(next, num(e.getAsJsonObject(), "id") + 1);
        }
        for (JsonElement e : given) {
            JsonObject contact = e.getAsJsonObject().deepCopy();
            if (text(contact, "contactName").isEmpty() && text(contact, "phone").isEmpty()) {
                continue;
            }
            if (num(contact, "id") == 0) {
                contact.addProperty("id", next++);
            }
            contacts.add(contact);
        }
        c.add("contacts", contacts);
        for (String f : new String[]{"level", "followStatus", "state", "expectMoney", "attitude", "belong"}) {
            if (!c.has(f)) {
                c.addProperty(f, "");
            }
        }
        if (!c.has("isRed")) {
            c.addProperty("isRed", 0);
        }
        if (!c.has("action")) {
            c.add("action", new JsonObject());
        }
    }

    // ------------------------------------------------------------------ uploads

    /** The first file part of a multipart body: its file name and its bytes (as ISO-8859-1 text). */
    private static String[] multipartFile(Server.Request request) {
        int b = request.contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + request.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) {
                continue;
            }
            String headers = part.substring(0, head);
            String name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new String[]{new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content};
        }
        return null;
    }
}
