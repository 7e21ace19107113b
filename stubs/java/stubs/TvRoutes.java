/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.SelfCareServer.Reply;
import stubs.SelfCareServer.Request;

/**
 * Smart TV pairing and speed dials (seeded from stubs/data/tv.json). A TV shows a PIN that the
 * server holds for the subscriber: confirming it pairs the TV (once); any other PIN answers 400.
 * Speed dials are kept per phone line number and key.
 */
public class TvRoutes {

    private final SelfCareServer server;
    private final Map<String, List<String>> pins = new HashMap<>();
    private final Map<String, List<String>> pairedPins = new HashMap<>();
    private final Map<String, Map<Integer, String[]>> speedDials = new HashMap<>();

    public TvRoutes(SelfCareServer server) {
        this.server = server;
        JsonObject seed = server.seed("tv").getAsJsonObject();
        JsonObject seededPins = seed.getAsJsonObject("smartTvPins");
        for (String identity : seededPins.keySet()) {
            List<String> list = new ArrayList<>();
            for (JsonElement pin : seededPins.getAsJsonArray(identity)) list.add(pin.getAsString());
            pins.put(identity, list);
        }
        JsonObject seededDials = seed.getAsJsonObject("speedDials");
        for (String number : seededDials.keySet()) {
            JsonObject keys = seededDials.getAsJsonObject(number);
            for (String key : keys.keySet()) {
                JsonObject dial = keys.getAsJsonObject(key);
                dialsOf(number).put(Integer.parseInt(key),
                        new String[]{dial.get("number").getAsString(), dial.get("label").getAsString()});
            }
        }
        server.route("POST", "/{domainId}/subscriber/{identity}/devices/eon/smartTV", this::confirmSmartTv);
        server.route("PUT", "/{domainId}/subscriber/{identity}/telephony/speed_dial", this::setSpeedDial);
    }

    /** The PINs whose TVs are paired to the identity. */
    public synchronized List<String> pairedPins(String identity) {
        return new ArrayList<>(pairedPins.getOrDefault(identity, new ArrayList<>()));
    }

    /** {number, label} of speed dial key position of the line number, or null. */
    public synchronized String[] speedDial(String number, int position) {
        return dialsOf(number).get(position);
    }

    private Map<Integer, String[]> dialsOf(String number) {
        return speedDials.computeIfAbsent(number, n -> new TreeMap<>());
    }

    private synchronized Reply confirmSmartTv(Request request) {
        String identity = request.param("identity");
        String pin = request.form.get("otpCode");
        List<String> held = pins.get(identity);
        if (held == null || !held.remove(pin)) return Reply.status(400);
        pairedPins.computeIfAbsent(identity, i -> new ArrayList<>()).add(pin);
        server.log("smart TV with PIN " + pin + " paired to " + identity);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        return Reply.json(reply);
    }

    private synchronized Reply setSpeedDial(Request request) {
        JsonObject body = request.json(JsonObject.class);
        String number = body.get("number").getAsString();
        int position = body.get("position").getAsInt();
        if (position < 2 || position > 9) return Reply.status(400);
        dialsOf(number).put(position, new String[]{
                body.has("speedDialNumber") ? body.get("speedDialNumber").getAsString() : "",
                body.has("label") ? body.get("label").getAsString() : ""});
        return Reply.status(200);
    }
}
