// Part of the server stand-in (see Server): the data in memory, seeded from seed.json, and the
// sessions of signed-in users.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Data {

    public final JsonObject root;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private String lastUserId;
    private int nextId = 1000;

    Data(JsonObject seed) {
        root = seed;
    }

    /** A field as text; "" when the object or the field is absent or null. */
    public static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The named list of the seed; created empty when the seed has none. */
    public synchronized JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The first object of the list whose field equals value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    /**
     * The user of a session token, else the user named by userId, else the user of the latest
     * session (the CRM calls carry neither: the device's session stands for them), else null.
     */
    public synchronized JsonObject userOf(String token, String userId) {
        String id = token == null ? null : tokens.get(token);
        JsonObject user = find("users", "id", id != null ? id : String.valueOf(userId));
        return user != null || lastUserId == null ? user : find("users", "id", lastUserId);
    }

    /** A new session for the user: the token the app then sends. */
    public synchronized String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsString());
        lastUserId = user.get("id").getAsString();
        return token;
    }

    public synchronized void putSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
    }

    /** The code last sent to the phone, as the SMS would show it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the code last sent to the phone. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }
}
