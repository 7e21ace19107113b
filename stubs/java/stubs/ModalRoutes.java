/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.SelfCareServer.Reply;
import stubs.SelfCareServer.Request;

/**
 * The modal screens' endpoints. Superset: the subscriber's requests, newest first; activating adds a
 * PENDING request unless one is pending or active, deactivating adds an INACTIVE one for the active
 * number. The superset paths carry no identity, so they serve the seeded subscriber. Tidal: per
 * subscriber its offered products, the active product and the orders; a new activation opens an
 * order (state "initial") whose link completes it (state "active"), a change of an active plan
 * takes effect at once, an empty product deactivates. Banners: the ones in the seed file.
 */
public class ModalRoutes {

    static final class Tidal {
        final List<JsonObject> products = new ArrayList<>();
        String bpActive = "";
        String tidalStatus = "not_activated";
        String orderUrl = "";
    }

    static final class Order {
        final String identity;
        final String bp;

        Order(String identity, String bp) {
            this.identity = identity;
            this.bp = bp;
        }
    }

    private final SelfCareServer server;
    /** The subscriber whose superset requests the identity-less paths serve. */
    private final String supersetSubscriber;
    /** Superset requests by subscriber, newest first. */
    private final Map<String, List<Map<String, Object>>> supersets = new HashMap<>();
    private final Map<String, Tidal> tidal = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> banners = new HashMap<>();

    public ModalRoutes(SelfCareServer server) {
        this.server = server;
        JsonObject seed = server.seed("modal").getAsJsonObject();
        supersetSubscriber = seed.get("supersetSubscriber").getAsString();
        List<Map<String, Object>> requests = new ArrayList<>();
        for (JsonElement request : seed.getAsJsonArray("superset")) {
            requests.add(request(request.getAsJsonObject()));
        }
        supersets.put(supersetSubscriber, requests);

        JsonObject tidalSeed = seed.getAsJsonObject("tidal");
        JsonObject catalogue = tidalSeed.getAsJsonObject("products");
        for (Map.Entry<String, JsonElement> entry : tidalSeed.getAsJsonObject("subscribers").entrySet()) {
            JsonObject subscriber = entry.getValue().getAsJsonObject();
            Tidal state = new Tidal();
            for (JsonElement bp : subscriber.getAsJsonArray("offer")) {
                JsonObject product = catalogue.getAsJsonObject(bp.getAsString()).deepCopy();
                product.addProperty("bp", bp.getAsString());
                state.products.add(product);
            }
            state.bpActive = subscriber.get("bpActive").getAsString();
            state.tidalStatus = subscriber.get("tidalStatus").getAsString();
            tidal.put(entry.getKey(), state);
        }

        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("banners").entrySet()) {
            banners.put(entry.getKey(), entry.getValue().getAsJsonObject());
            // one route per banner, so banners other areas serve keep their own route
            server.route("GET", "/{domainId}/bannermob/" + entry.getKey(), this::getBanner);
        }

        server.route("GET", "/superset/requests", this::getSupersetRequests);
        server.route("POST", "/superset/activate", this::activateSuperset);
        server.route("POST", "/superset/deactivate", this::deactivateSuperset);
        server.route("GET", "/{domainId}/subscriber/{identity}/tidal", this::getTidal);
        server.route("POST", "/{domainId}/subscriber/{identity}/tidal", this::postTidal);
        server.route("GET", "/tidal/order/{orderId}", this::completeOrder);
    }

    /** The seeded subscriber's superset requests, newest first (msisdn and status of each). */
    public synchronized List<Map<String, Object>> supersetRequests() {
        return new ArrayList<>(supersets.get(supersetSubscriber));
    }

    /** The subscriber's Tidal state and active product, e.g. "active TIDAL_HIFI", or null. */
    public synchronized String tidalState(String identity) {
        Tidal state = tidal.get(identity);
        return state == null ? null : state.tidalStatus + " " + state.bpActive;
    }

    private synchronized Reply getSupersetRequests(Request request) {
        return Reply.json(supersets.get(supersetSubscriber));
    }

    private synchronized Reply activateSuperset(Request request) {
        String msisdn = request.form.get("msisdn");
        List<Map<String, Object>> requests = supersets.get(supersetSubscriber);
        if (msisdn == null || msisdn.trim().isEmpty()) {
            return Reply.status(400);
        }
        if (!requests.isEmpty()) {
            Object status = requests.get(0).get("status");
            if ("ACTIVE".equals(status) || "PENDING".equals(status)) {
                return Reply.status(409);
            }
        }
        requests.add(0, newRequest(msisdn, "PENDING"));
        server.log("superset activation requested for " + msisdn);
        return Reply.status(200);
    }

    private synchronized Reply deactivateSuperset(Request request) {
        String msisdn = request.form.get("msisdn");
        List<Map<String, Object>> requests = supersets.get(supersetSubscriber);
        if (requests.isEmpty() || !"ACTIVE".equals(requests.get(0).get("status"))
                || !requests.get(0).get("msisdn").equals(msisdn)) {
            return Reply.status(409);
        }
        requests.add(0, newRequest(msisdn, "INACTIVE"));
        server.log("superset deactivated for " + msisdn);
        return Reply.status(200);
    }

    private synchronized Reply getTidal(Request request) {
        Tidal state = tidal.get(request.param("identity"));
        if (state == null) {
            return Reply.status(404);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "OK");
        JsonObject active = product(state, state.bpActive);
        reply.put("description", active != null ? active.get("description").getAsString() : "");
        reply.put("url", state.orderUrl);
        reply.put("tidalStatus", state.tidalStatus);
        reply.put("bpActive", state.bpActive);
        reply.put("tidalProduct", state.products);
        return Reply.json(reply);
    }

    private synchronized Reply postTidal(Request request) {
        String identity = request.param("identity");
        Tidal state = tidal.get(identity);
        if (state == null) {
            return Reply.status(404);
        }
        String bp = request.form.get("bpCode");
        if (bp == null || bp.isEmpty()) {
            JsonObject active = product(state, state.bpActive);
            if (!"active".equals(state.tidalStatus) || active == null
                    || !"true".equalsIgnoreCase(active.get("canDeactivate").getAsString())) {
                return failure("The plan cannot be deactivated.");
            }
            state.tidalStatus = "not_activated";
            state.bpActive = "";
            return Reply.json(answer(null));
        }
        if (product(state, bp) == null) {
            return failure("Unknown product " + bp + ".");
        }
        if ("active".equals(state.tidalStatus)) {
            if (bp.equals(state.bpActive)) {
                return failure("The plan is already active.");
            }
            state.bpActive = bp;
            server.log("tidal plan of " + identity + " changed to " + bp);
            return Reply.json(answer(null));
        }
        // a new activation (or a new order in place of an open one): completed through its link
        String orderId = String.valueOf(orders.size() + 1);
        orders.put(orderId, new Order(identity, bp));
        state.tidalStatus = "initial";
        state.bpActive = bp;
        state.orderUrl = server.getUrl() + "tidal/order/" + orderId;
        return Reply.json(answer(state.orderUrl));
    }

    /** The order link: completing the order activates its product. */
    private synchronized Reply completeOrder(Request request) {
        Order order = orders.get(request.param("orderId"));
        Tidal state = order == null ? null : tidal.get(order.identity);
        if (state == null || !"initial".equals(state.tidalStatus) || !order.bp.equals(state.bpActive)) {
            return Reply.status(404);
        }
        state.tidalStatus = "active";
        state.orderUrl = "";
        server.log("tidal order " + request.param("orderId") + " completed: " + order.bp);
        return Reply.status(200);
    }

    private synchronized Reply getBanner(Request request) {
        String path = request.path;
        return Reply.json(banners.get(path.substring(path.lastIndexOf('/') + 1)));
    }

    private static Map<String, Object> answer(String orderUrl) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "OK");
        if (orderUrl != null) answer.put("orderUrl", orderUrl);
        return answer;
    }

    private static Reply failure(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "ERROR");
        answer.put("statusMessage", message);
        return Reply.json(answer);
    }

    private static JsonObject product(Tidal state, String bp) {
        for (JsonObject product : state.products) {
            if (product.get("bp").getAsString().equals(bp)) return product;
        }
        return null;
    }

    private static Map<String, Object> newRequest(String msisdn, String status) {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("msisdn", msisdn);
        request.put("date", String.valueOf(System.currentTimeMillis()));
        request.put("status", status);
        return request;
    }

    private static Map<String, Object> request(JsonObject seed) {
        return SelfCareServer.GSON.fromJson(seed, LinkedHashMap.class);
    }
}
