/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubs.SelfCareServer.Reply;
import stubs.SelfCareServer.Request;

/**
 * The seeded subscriber's phones, their call records and the monthly internet usage (stubs/data/
 * calls.json). A record's month is given in the seed as months before the one the server starts in,
 * so the history has calls in the current month whenever it runs. Call history position "0" stands
 * for all the subscriber's phones (the filter's "select all").
 */
public class CallRoutes {

    /** The seeded subscriber's identity. */
    public final String identity;
    /** TelephoneInfo entries: number, position. */
    public final List<JsonObject> phones = new ArrayList<>();
    /** CallItem entries, each with the position of its phone. */
    public final List<JsonObject> calls = new ArrayList<>();
    /** InternetUsageItem entries (month 1-12, quantity in MB), oldest first; null if the usage store is down. */
    public List<JsonObject> internetUsage = new ArrayList<>();

    public CallRoutes(SelfCareServer server) {
        JsonObject seed = server.seed("calls").getAsJsonObject();
        identity = seed.get("identity").getAsString();
        for (JsonElement phone : seed.getAsJsonArray("phones")) {
            phones.add(phone.getAsJsonObject());
        }
        Calendar now = Calendar.getInstance();
        for (JsonElement element : seed.getAsJsonArray("calls")) {
            JsonObject call = element.getAsJsonObject().deepCopy();
            Calendar month = (Calendar) now.clone();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, -call.remove("monthsAgo").getAsInt());
            call.addProperty("callStart", String.format(Locale.US, "%tY-%<tm-%02dT%s",
                    month, call.remove("day").getAsInt(), call.remove("time").getAsString()));
            calls.add(call);
        }
        for (JsonElement usage : seed.getAsJsonArray("internetUsage")) {
            internetUsage.add(usage.getAsJsonObject());
        }
        server.route("GET", "/{domainId}/subscriber/{identity}/telephony/balance", this::getTelephonyBalance);
        server.route("GET", "/{domainId}/subscriber/{identity}/telephony/{position}/history", this::getCallHistory);
        server.route("GET", "/internet/history", this::getInternetHistory);
    }

    private Reply getTelephonyBalance(Request request) {
        if (!identity.equals(request.param("identity"))) return Reply.status(404);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        JsonArray info = new JsonArray();
        for (JsonObject phone : phones) info.add(phone);
        reply.add("telephoneInfo", info);
        return Reply.json(reply);
    }

    /** Records of the phone at the position (or of all, for "0") in the year and month asked, newest first. */
    private Reply getCallHistory(Request request) {
        if (!identity.equals(request.param("identity"))) return Reply.status(404);
        String position = request.param("position");
        String month = request.query.get("year") + "-" + request.query.get("month");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject call : calls) {
            if ((position.equals("0") || call.get("position").getAsString().equals(position))
                    && call.get("callStart").getAsString().startsWith(month)) {
                JsonObject record = call.deepCopy();
                record.remove("position");
                records.add(record);
            }
        }
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("callStart").getAsString().compareTo(a.get("callStart").getAsString());
            }
        });
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        JsonArray list = new JsonArray();
        for (JsonObject record : records) list.add(record);
        reply.add("callRecords", list);
        return Reply.json(reply);
    }

    /** The path names no subscriber: the answer is the seeded subscriber's usage. */
    private Reply getInternetHistory(Request request) {
        if (internetUsage == null) return Reply.status(500);
        return Reply.json(new ArrayList<>(internetUsage));
    }
}
