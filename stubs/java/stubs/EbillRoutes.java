/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import stubs.SelfCareServer.Reply;
import stubs.SelfCareServer.Request;

/**
 * The e-bill address on record per subscriber identity (seeded from stubs/data/ebill.json). A
 * request when an address is on record answers 409, a change or removal when none is 404. The
 * confirmation e-mail the real server sends goes to the log.
 */
public class EbillRoutes {

    private final SelfCareServer server;
    private final Map<String, String> addresses = new HashMap<>();

    public EbillRoutes(SelfCareServer server) {
        this.server = server;
        JsonObject seeded = server.seed("ebill").getAsJsonObject().getAsJsonObject("addresses");
        for (String identity : seeded.keySet()) {
            addresses.put(identity, seeded.get(identity).getAsString());
        }
        server.route("POST", "/{domainId}/subscriber/{identity}/ebill", this::requestEbill);
        server.route("PUT", "/{domainId}/subscriber/{identity}/ebill", this::updateEbill);
        server.route("DELETE", "/{domainId}/subscriber/{identity}/ebill", this::deleteEbill);
    }

    /** The address on record for the identity, or null. */
    public synchronized String addressOf(String identity) {
        return addresses.get(identity);
    }

    private synchronized Reply requestEbill(Request request) {
        String identity = request.param("identity");
        if (addresses.containsKey(identity)) return Reply.status(409);
        return save(identity, request);
    }

    private synchronized Reply updateEbill(Request request) {
        String identity = request.param("identity");
        if (!addresses.containsKey(identity)) return Reply.status(404);
        return save(identity, request);
    }

    private synchronized Reply deleteEbill(Request request) {
        String identity = request.param("identity");
        if (addresses.remove(identity) == null) return Reply.status(404);
        server.log("e-bill of " + identity + " turned off");
        return Reply.status(200);
    }

    private Reply save(String identity, Request request) {
        String email = request.form.get("email");
        addresses.put(identity, email);
        server.log("e-mail to " + email + ": e-bill of " + identity + " will be sent here (from "
                + request.form.get("webdomain") + ")");
        return Reply.status(200);
    }
}
