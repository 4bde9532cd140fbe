// Part of the server stand-in (see Server): one CRM customer and what hangs on it: adding and
// editing it, its detail and actions, follow-up records, reminders, attachments and cooperators,
// and the pickers of the form (brands, companies, sub-companies, pools, colleagues, industries).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Data.text;

class CrmDetailEndpoints {

    /** Form fields of a customer that the stored record and DetailList share by name. */
    private static final String[] FIELDS = {"brand", "attribute", "customerCompany", "industry", "customerSummary",
            "companyAddress", "source", "level", "expectMoney", "followStatus", "organizationId", "phone", "attitude"};

    static void register(final Server server) {
        final Data data = server.data;
        server.on("customer/add", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                for (JsonElement e : data.list("customers")) {
                    JsonObject other = e.getAsJsonObject();
                    if (!"ocean".equals(text(other, "kind")) && text(other, "customerCompany").equals(request.get("customerCompany", ""))) {
                        throw new Server.ApiError("200101", "该客户全称已存在");
                    }
                }
                JsonObject customer = new JsonObject();
                customer.addProperty("id", Integer.parseInt(data.newId()));
                customer.addProperty("kind", "customer");
                customer.addProperty("state", "正常");
                customer.addProperty("isRed", 0);
                customer.addProperty("belong", "");
                customer.addProperty("createTime", now());
                fill(data, customer, request);
                data.list("customers").add(customer);
                return idOf(customer);
            }
        });
        server.on("customer/update", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = customer(data, request.get("id"));
                if ("0".equals(request.get("status"))) {
                    // 线索转客户
                    if (!"clue".equals(text(customer, "kind"))) {
                        throw new Server.ApiError("200102", "该线索已转为客户");
                    }
                    customer.addProperty("kind", "customer");
                    customer.addProperty("fromClue", true);
                }
                List<String> locked = locked(customer);
                String brand = text(customer, "brand");
                String company = text(customer, "customerCompany");
                fill(data, customer, request);
                if (locked.contains("brand")) {
                    customer.addProperty("brand", brand);
                    customer.addProperty("fullBrand", brand);
                }
                if (locked.contains("customer_company")) {
                    customer.addProperty("customerCompany", company);
                }
                return idOf(customer);
            }
        });
        server.on("customer/detail", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = customer(data, request.get("customersId"));
                JsonObject c = new JsonObject();
                c.addProperty("id", customer.get("id").getAsInt());
                for (String field : FIELDS) {
                    c.addProperty(field, text(customer, field));
                }
                c.addProperty("area", text(customer, "area"));
                c.addProperty("areaCode", text(customer, "areaCode"));
                c.addProperty("provinceCode", text(customer, "provinceCode"));
                c.addProperty("headquarters", text(customer, "headquarters"));
                JsonObject owner = owner(data, customer);
                if (owner != null) {
                    c.addProperty("userId", owner.get("id").getAsInt());
                }
                c.addProperty("userName", owner == null ? "" : text(owner, "username"));
                c.addProperty("departmentId", owner == null ? "" : text(owner, "deptId"));
                c.addProperty("department", owner == null ? "" : text(owner, "department"));
                c.addProperty("belong", text(customer, "belong"));
                c.addProperty("createTime", text(customer, "createTime"));
                c.addProperty("updateTime", text(customer, "updateTime"));
                JsonObject detail = new JsonObject();
                detail.add("customer", c);
                JsonObject action = customer.has("action") ? customer.getAsJsonObject("action").deepCopy() : new JsonObject();
                action.addProperty("id", customer.get("id").getAsInt());
                detail.add("action", action);
                detail.add("contacts", customer.has("contacts") ? customer.get("contacts").deepCopy() : new JsonArray());
                JsonArray edit = new JsonArray();
                for (String field : locked(customer)) {
                    edit.add(field);
                }
                detail.add("edit", edit);
                return detail;
            }
        });
        server.on("record/getCustomer", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = customer(data, request.get("customersId"));
                List<String> names = new ArrayList<>();
                for (JsonObject cooperator : where(data.list("cooperators"), "customerId", text(customer, "id"))) {
                    JsonObject user = data.find("users", "id", text(cooperator, "userId"));
                    if (user != null) {
                        names.add(text(user, "username"));
                    }
                }
                JsonObject owner = owner(data, customer);
                JsonObject head = new JsonObject();
                head.addProperty("name", text(customer, "brand"));
                head.addProperty("customerCompany", text(customer, "customerCompany"));
                head.addProperty("address", text(customer, "companyAddress"));
                head.addProperty("status", text(customer, "followStatus"));
                head.addProperty("cooperate", join(names, "、"));
                head.addProperty("userName", owner == null ? "" : text(owner, "username"));
                head.addProperty("reason", willFall(data, customer) ? "超过30天未跟进，将转入公海" : "");
                head.addProperty("isRed", customer.has("isRed") ? customer.get("isRed").getAsInt() : 0);
                return head;
            }
        });
        server.on("view/customerMore", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // The actions the user may take: on his own customer, those his permissions allow
                JsonObject customer = customer(data, request.get("id"));
                JsonArray list = new JsonArray();
                if (request.user != null && text(request.user, "id").equals(text(customer, "userId"))) {
                    String[][] actions = {{"/customer/update", "编辑"}, {"/customer/transfer", "转移给他人"},
                            {"/customer/delete", "删除"}, {"/customer/transferToOcean", "转移至公海"}};
                    for (String[] action : actions) {
                        if (can(request.user, action[0])) {
                            JsonObject item = new JsonObject();
                            item.addProperty("name", action[1]);
                            list.add(item);
                        }
                    }
                }
                JsonObject more = new JsonObject();
                more.add("list", list);
                return more;
            }
        });
        server.on("customer/delete", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = ownCustomer(data, request, "/customer/delete");
                String id = text(customer, "id");
                data.list("customers").remove(customer);
                for (String list : new String[]{"records", "reminds", "attachments", "cooperators"}) {
                    for (JsonObject o : where(data.list(list), "customerId", id)) {
                        data.list(list).remove(o);
                    }
                }
                return new JsonObject();
            }
        });
        server.on("customer/transferToOcean", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = ownCustomer(data, request, "/customer/transferToOcean");
                JsonObject ocean = data.find("oceans", "areaCode", text(customer, "areaCode"));
                customer.addProperty("kind", "ocean");
                customer.add("userId", JsonNull.INSTANCE);
                customer.addProperty("belong", ocean != null ? text(ocean, "name") : text(data.list("oceans").get(0).getAsJsonObject(), "name"));
                customer.addProperty("updateTime", now());
                return new JsonObject();
            }
        });
        server.on("customer/transfer", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = ownCustomer(data, request, "/customer/transfer");
                JsonObject to = data.find("users", "id", request.get("transId", ""));
                if (to == null) {
                    throw new Server.ApiError("200103", "请选择要转移的人");
                }
                customer.addProperty("userId", text(to, "id"));
                customer.addProperty("updateTime", now());
                return new JsonObject();
            }
        });

        server.on("record/getRecordByCustomerId", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                List<JsonObject> records = where(data.list("records"), "customerId", request.get("customersId", ""));
                // 最新的在前
                Collections.sort(records, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = text(b, "createTime").compareTo(text(a, "createTime"));
                        return c != 0 ? c : b.get("id").getAsInt() - a.get("id").getAsInt();
                    }
                });
                List<JsonObject> shown = new ArrayList<>();
                for (JsonObject record : records) {
                    shown.add(shownRecord(request, record));
                }
                return page(shown, request);
            }
        });
        server.on("record/add", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = customer(data, request.get("customersId"));
                checkRecord(request);
                JsonObject record = new JsonObject();
                record.addProperty("id", Integer.parseInt(data.newId()));
                record.addProperty("customerId", customer.get("id").getAsInt());
                record.addProperty("creatorId", request.user == null ? 0 : request.user.get("id").getAsInt());
                record.addProperty("type", "1");
                record.addProperty("userName", request.user == null ? "" : text(request.user, "username"));
                record.addProperty("customerName", text(customer, "brand"));
                record.addProperty("createTime", now());
                fillRecord(record, request);
                data.list("records").add(record);
                customer.addProperty("followStatus", text(record, "status"));
                customer.addProperty("updateTime", now());
                return idOf(record);
            }
        });
        server.on("record/modify", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject record = data.find("records", "id", request.get("id", ""));
                if (record == null) {
                    throw new Server.ApiError("200104", "跟进记录不存在");
                }
                if (request.user == null || !text(request.user, "id").equals(text(record, "creatorId"))) {
                    throw new Server.ApiError("200105", "该跟进记录不可编辑");
                }
                checkRecord(request);
                fillRecord(record, request);
                return idOf(record);
            }
        });

        server.on("remind/add", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = customer(data, request.get("customerId"));
                String content = request.get("content", "");
                if (content.isEmpty()) {
                    throw new Server.ApiError("200106", "请输入提醒内容");
                }
                if (content.length() > 100) {
                    throw new Server.ApiError("200107", "提醒内容不能超过100字");
                }
                if (request.get("remindTime", "").isEmpty()) {
                    throw new Server.ApiError("200108", "请选择提醒时间");
                }
                JsonObject remind = new JsonObject();
                remind.addProperty("id", Integer.parseInt(data.newId()));
                remind.addProperty("customerId", customer.get("id").getAsInt());
                remind.addProperty("userId", request.user == null ? null : text(request.user, "id"));
                remind.addProperty("brand", request.get("brand", text(customer, "brand")));
                remind.addProperty("content", content);
                remind.addProperty("remindTime", request.get("remindTime"));
                data.list("reminds").add(remind);
                return idOf(remind);
            }
        });
        server.on("remind/query", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // The user's reminders of the customer, latest time first, grouped by day
                List<JsonObject> reminds = new ArrayList<>();
                for (JsonObject remind : where(data.list("reminds"), "customerId", request.get("customerId", ""))) {
                    if (request.user == null || text(request.user, "id").equals(text(remind, "userId"))) {
                        reminds.add(remind);
                    }
                }
                Collections.sort(reminds, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return text(b, "remindTime").compareTo(text(a, "remindTime"));
                    }
                });
                JsonObject page = page(reminds, request);
                Map<String, JsonArray> days = new LinkedHashMap<>();
                for (JsonElement e : page.getAsJsonArray("list")) {
                    String day = text(e.getAsJsonObject(), "remindTime").split(" ")[0];
                    if (!days.containsKey(day)) {
                        days.put(day, new JsonArray());
                    }
                    days.get(day).add(e);
                }
                JsonArray groups = new JsonArray();
                for (JsonArray array : days.values()) {
                    JsonObject group = new JsonObject();
                    group.add("array", array);
                    groups.add(group);
                }
                page.add("list", groups);
                return page;
            }
        });

        server.on("attachment/query", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                List<JsonObject> shown = new ArrayList<>();
                for (JsonObject attachment : where(data.list("attachments"), "customerId", request.get("customersId", ""))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", attachment.get("id").getAsInt());
                    item.addProperty("name", text(attachment, "name"));
                    item.addProperty("url", text(attachment, "url"));
                    shown.add(item);
                }
                return page(shown, request);
            }
        });
        server.on("attachment/add", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = customer(data, request.get("customersId"));
                String[] urls = request.get("url", "").split(";");
                String[] names = request.get("name", "").split(";");
                if (request.get("url", "").isEmpty()) {
                    throw new Server.ApiError("200109", "请选择附件");
                }
                if (where(data.list("attachments"), "customerId", text(customer, "id")).size() + urls.length > 5) {
                    throw new Server.ApiError("200110", "最多添加5个附件");
                }
                for (int i = 0; i < urls.length; i++) {
                    JsonObject attachment = new JsonObject();
                    attachment.addProperty("id", Integer.parseInt(data.newId()));
                    attachment.addProperty("customerId", customer.get("id").getAsInt());
                    attachment.addProperty("name", i < names.length ? names[i] : urls[i].substring(urls[i].lastIndexOf('/') + 1));
                    attachment.addProperty("url", urls[i]);
                    data.list("attachments").add(attachment);
                }
                return new JsonObject();
            }
        });
        server.on("attachment/delete", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject attachment = data.find("attachments", "id", request.get("id", ""));
                if (attachment == null) {
                    throw new Server.ApiError("200111", "附件不存在");
                }
                data.list("attachments").remove(attachment);
                return new JsonObject();
            }
        });

        server.on("cooperate/query", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                List<JsonObject> shown = new ArrayList<>();
                String name = request.get("userName", "");
                for (JsonObject cooperator : where(data.list("cooperators"), "customerId", request.get("customersId", ""))) {
                    JsonObject user = data.find("users", "id", text(cooperator, "userId"));
                    if (user != null && text(user, "username").contains(name)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", cooperator.get("id").getAsInt());
                        item.addProperty("customers_id", cooperator.get("customerId").getAsInt());
                        item.addProperty("cooperate_id", user.get("id").getAsInt());
                        item.addProperty("name", text(user, "username"));
                        item.addProperty("deptName", text(user, "department"));
                        item.addProperty("photoUrl", text(user, "photoUrl"));
                        shown.add(item);
                    }
                }
                JsonObject page = page(shown, request);
                page.addProperty("totalCooperate", shown.size());
                return page;
            }
        });
        server.on("cooperate/add", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject customer = customer(data, request.get("customersId"));
                String id = text(customer, "id");
                List<JsonObject> cooperators = where(data.list("cooperators"), "customerId", id);
                List<String> adding = new ArrayList<>();
                for (String userId : request.get("cooperates", "").split(",")) {
                    if (data.find("users", "id", userId) == null) {
                        throw new Server.ApiError("200112", "请选择协作人");
                    }
                    boolean already = userId.equals(text(customer, "userId")) || adding.contains(userId);
                    for (JsonObject cooperator : cooperators) {
                        already |= userId.equals(text(cooperator, "userId"));
                    }
                    if (!already) {
                        adding.add(userId);
                    }
                }
                if (cooperators.size() + adding.size() > 5) {
                    throw new Server.ApiError("200113", "协作人已满，不能添加");
                }
                for (String userId : adding) {
                    JsonObject cooperator = new JsonObject();
                    cooperator.addProperty("id", Integer.parseInt(data.newId()));
                    cooperator.addProperty("customerId", customer.get("id").getAsInt());
                    cooperator.addProperty("userId", userId);
                    data.list("cooperators").add(cooperator);
                }
                return new JsonObject();
            }
        });
        server.on("cooperate/delete", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                JsonObject cooperator = data.find("cooperators", "id", request.get("id", ""));
                if (cooperator == null) {
                    throw new Server.ApiError("200114", "协作人不存在");
                }
                data.list("cooperators").remove(cooperator);
                return new JsonObject();
            }
        });
        server.on("common/organization", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                // The company's people whose name holds the text
                List<JsonObject> shown = new ArrayList<>();
                for (JsonElement e : data.list("users")) {
                    JsonObject user = e.getAsJsonObject();
                    if (text(user, "username").contains(request.get("userName", ""))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", user.get("id").getAsInt());
                        item.addProperty("name", text(user, "username"));
                        item.addProperty("deptId", user.get("deptId").getAsInt());
                        item.addProperty("deptName", text(user, "department"));
                        item.addProperty("photoUrl", text(user, "photoUrl"));
                        shown.add(item);
                    }
                }
                return page(shown, request);
            }
        });

        server.on("brand/find", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : data.list("brands")) {
                    JsonObject brand = e.getAsJsonObject();
                    String industry = request.get("industry", "");
                    if ((industry.isEmpty() || industry.equals(text(brand, "industry")))
                            && text(brand, "name").contains(request.get("name", ""))) {
                        found.add(named(brand));
                    }
                }
                return page(found, request);
            }
        });
        server.on("check/companyInfo", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : data.list("companies")) {
                    if (text(e.getAsJsonObject(), "name").contains(request.get("name", ""))) {
                        found.add(named(e.getAsJsonObject()));
                    }
                }
                return page(found, request);
            }
        });
        server.on("common/companyList", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return names(data.list("subCompanies"));
            }
        });
        server.on("common/getOcean", new Server.Endpoint() {
            @Override
            public Object handle(Server.Request request) {
                return names(data.list("oceans"));
            }
        });
    }

    /** The customer (clue, pool entry) of the id, or a refusal. */
    private static JsonObject customer(Data data, String id) {
        JsonObject customer = data.find("customers", "id", String.valueOf(id));
        if (customer == null) {
            throw new Server.ApiError("200100", "客户不存在");
        }
        return customer;
    }

    /** The user's own customer, when his permissions hold the action; else a refusal. */
    private static JsonObject ownCustomer(Data data, Server.Request request, String permission) {
        JsonObject customer = customer(data, request.get("customersId"));
        if (request.user == null || !text(request.user, "id").equals(text(customer, "userId"))
                || !can(request.user, permission)) {
            throw new Server.ApiError("200115", "没有该客户的操作权限");
        }
        return customer;
    }

    private static boolean can(JsonObject user, String permission) {
        for (JsonElement e : user.getAsJsonArray("permission")) {
            if (e.getAsString().equals(permission)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject owner(Data data, JsonObject customer) {
        return data.find("users", "id", text(customer, "userId"));
    }

    /** A customer neither followed up nor added in the last 30 days falls into the pool. */
    private static boolean willFall(Data data, JsonObject customer) {
        String last = text(customer, "createTime");
        for (JsonObject record : where(data.list("records"), "customerId", text(customer, "id"))) {
            if (text(record, "time").compareTo(last) > 0) {
                last = text(record, "time");
            }
        }
        String monthAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
        return "customer".equals(text(customer, "kind")) && last.compareTo(monthAgo) < 0;
    }

    /** The fields the form may no longer change: brand and company name once the deal is done. */
    private static List<String> locked(JsonObject customer) {
        List<String> locked = new ArrayList<>();
        if ("成交".equals(text(customer, "followStatus"))) {
            locked.add("brand");
            locked.add("customer_company");
        }
        return locked;
    }

    /** Stores the AddCustomer form in the customer: fields, region names, owner, action, contacts. */
    private static void fill(Data data, JsonObject customer, Server.Request request) {
        for (String field : FIELDS) {
            customer.addProperty(field, request.get(field, ""));
        }
        customer.addProperty("fullBrand", request.get("brand", ""));
        customer.addProperty("headquarters", "是".equals(request.get("headquarters")) ? 1 : 0);
        customer.addProperty("areaCode", request.get("area", ""));
        customer.addProperty("area", region(data, request.get("area", "")));
        customer.addProperty("provinceCode", request.get("province", ""));
        customer.addProperty("province", region(data, request.get("province", "")));
        if (!request.get("belong", "").isEmpty()) {
            customer.addProperty("belong", request.get("belong"));
        }
        // A pool entry is saved without an owner and keeps none
        if (!request.get("userId", "").isEmpty()) {
            customer.addProperty("userId", request.get("userId"));
        }
        customer.addProperty("updateTime", now());
        JsonObject action = request.json.has("action") ? request.json.getAsJsonObject("action").deepCopy() : new JsonObject();
        action.remove("id");
        customer.add("action", action);

        JsonArray old = customer.has("contacts") ? customer.getAsJsonArray("contacts") : new JsonArray();
        JsonArray contacts = new JsonArray();
        if (request.json.has("executor")) {
            JsonObject executor = request.json.getAsJsonObject("executor").deepCopy();
            executor.addProperty("role", 1);
            addContact(data, contacts, old, executor);
        }
        if (request.json.has("contacts")) {
            for (JsonElement e : request.json.getAsJsonArray("contacts")) {
                JsonObject contact = e.getAsJsonObject().deepCopy();
                contact.addProperty("role", 0);
                addContact(data, contacts, old, contact);
            }
        }
        customer.add("contacts", contacts);
    }

    /** A contact with a name or phone, keeping the id it had among the old ones, else a new id. */
    private static void addContact(Data data, JsonArray contacts, JsonArray old, JsonObject contact) {
        if (text(contact, "contactName").isEmpty() && text(contact, "phone").isEmpty()) {
            return;
        }
        boolean known = false;
        for (JsonElement e : old) {
            known |= !text(contact, "id").isEmpty() && text(contact, "id").equals(text(e.getAsJsonObject(), "id"));
        }
        if (!known) {
            contact.addProperty("id", Integer.parseInt(data.newId()));
        } else {
            contact.addProperty("id", contact.get("id").getAsInt());
        }
        contacts.add(contact);
    }

    /** The name of a province or city code. */
    private static String region(Data data, String code) {
        for (JsonElement e : data.list("regions")) {
            JsonObject province = e.getAsJsonObject();
            if (code.equals(text(province, "code"))) {
                return text(province, "name");
            }
            for (JsonElement city : province.getAsJsonArray("city")) {
                if (code.equals(text(city.getAsJsonObject(), "code"))) {
                    return text(city.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** The required fields of a follow-up record, as the form checks them. */
    private static void checkRecord(Server.Request request) {
        for (String field : new String[]{"visit", "rank", "trackType", "content", "result", "status", "time"}) {
            if (request.get(field, "").isEmpty()) {
                throw new Server.ApiError("200116", "\"*\"为必填项");
            }
        }
        if (request.get("content").length() < 30) {
            throw new Server.ApiError("200117", "沟通内容至少填写30个字");
        }
    }

    private static void fillRecord(JsonObject record, Server.Request request) {
        for (String field : new String[]{"visit", "rank", "trackType", "content", "result", "time", "status", "notifier", "notifierId"}) {
            record.addProperty(field, request.get(field, ""));
        }
        JsonArray urls = new JsonArray();
        for (String url : request.get("url", "").split(";")) {
            if (!url.isEmpty()) {
                urls.add(url);
            }
        }
        record.add("url", urls);
    }

    /** A record as the list shows it: editable by its writer. */
    private static JsonObject shownRecord(Server.Request request, JsonObject record) {
        JsonObject shown = record.deepCopy();
        boolean mine = request.user != null && text(request.user, "id").equals(text(record, "creatorId"));
        shown.addProperty("isEdit", mine && "1".equals(text(record, "type")) ? "1" : "0");
        return shown;
    }

    /** One page of the items, as the request's pageNum and pageSize ask, with the page count. */
    private static JsonObject page(List<JsonObject> items, Server.Request request) {
        int size = Math.max(1, request.getInt("pageSize", 20));
        int num = Math.max(1, request.getInt("pageNum", 1));
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(items.size(), num * size); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("totalPage", (items.size() + size - 1) / size);
        return page;
    }

    private static List<JsonObject> where(JsonArray list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list) {
            if (text(e.getAsJsonObject(), field).equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject named(JsonObject o) {
        JsonObject item = new JsonObject();
        item.addProperty("id", o.get("id").getAsInt());
        item.addProperty("name", text(o, "name"));
        return item;
    }

    private static JsonObject names(JsonArray list) {
        JsonArray names = new JsonArray();
        for (JsonElement e : list) {
            JsonObject item = new JsonObject();
            item.addProperty("name", text(e.getAsJsonObject(), "name"));
            names.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", names);
        return result;
    }

    private static JsonObject idOf(JsonObject o) {
        JsonObject id = new JsonObject();
        id.addProperty("id", o.get("id").getAsInt());
        return id;
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
