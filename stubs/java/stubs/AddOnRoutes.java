/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.SelfCareServer.Reply;
import stubs.SelfCareServer.Request;

/**
 * Add-on purchases (billing). The add-ons on offer are seeded from stubs/data/addons.json. setAddon
 * records a purchase of an offered add-on and answers its state: "PENDING" until it is paid, then
 * "OK". Asking again for the same add-on answers the state of the same purchase. Nothing here pays
 * a purchase: only completePurchase (a test's own call) does; an unknown code answers 404.
 */
public class AddOnRoutes {

    public static final String PENDING = "PENDING";
    public static final String COMPLETED = "OK";

    private final SelfCareServer server;
    private final Set<String> offered = new HashSet<>();
    /** Purchase state per identity and billing code. */
    private final Map<String, Map<String, String>> purchases = new HashMap<>();

    public AddOnRoutes(SelfCareServer server) {
        this.server = server;
        offered.addAll(server.seed("addons").getAsJsonObject().getAsJsonObject("addOns").keySet());
        server.route("PUT", "/{domainId}/subscriber/{identity}/set/{action}/bp", this::setAddon);
    }

    /** The state of the identity's purchase of code: PENDING, OK, or null when none was made. */
    public synchronized String purchaseState(String identity, String code) {
        return purchasesOf(identity).get(code);
    }

    /** Marks a pending purchase paid; false when there is none. */
    public synchronized boolean completePurchase(String identity, String code) {
        if (!PENDING.equals(purchasesOf(identity).get(code))) return false;
        purchasesOf(identity).put(code, COMPLETED);
        server.log("purchase of " + code + " by " + identity + " paid");
        return true;
    }

    private Map<String, String> purchasesOf(String identity) {
        return purchases.computeIfAbsent(identity, i -> new HashMap<>());
    }

    private synchronized Reply setAddon(Request request) {
        String identity = request.param("identity");
        JsonObject body = request.json(JsonObject.class);
        String code = body == null || !body.has("bpCode") ? null : body.get("bpCode").getAsString();
        if (!offered.contains(code)) return Reply.status(404);
        String state = purchasesOf(identity).get(code);
        if (state == null) {
            state = PENDING;
            purchasesOf(identity).put(code, state);
            server.log("purchase of " + code + " (" + request.param("action") + ") by " + identity + " recorded, unpaid");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", state);
        return Reply.json(reply);
    }
}
