/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.SelfCareServer.Reply;
import stubs.SelfCareServer.Request;

/**
 * A subscriber's account: the balance due, the reactivation of a deactivated account, the online
 * payment page with the card linked to it, and the mail accounts. Kept per subscriber identity,
 * seeded from stubs/data/account.json. An unknown subscriber gets 404.
 */
public class AccountRoutes {

    public static final class MailAccount {
        public String username;
        public String password;
        public String firstName;
        public String lastName;
        public String emailQuota;
        public String partnerNo;
    }

    public static final class Subscriber {
        public String identity;
        /** Balance due in dinars, as the billing system writes it ("12345.67"). */
        public String saldo;
        public boolean blacklisted;
        public boolean reactivationInProgress;
        public String paymentUrl;
        /** Password confirming the card linked for online payment; null once unlinked. */
        public String linkedPassword;
        public List<MailAccount> mailAccounts = new ArrayList<>();
    }

    private final SelfCareServer server;
    /** Subscribers by identity. */
    private final Map<String, Subscriber> subscribers = new LinkedHashMap<>();

    public AccountRoutes(SelfCareServer server) {
        this.server = server;
        for (JsonElement element : server.seed("account").getAsJsonObject().getAsJsonArray("subscribers")) {
            Subscriber subscriber = SelfCareServer.GSON.fromJson(element, Subscriber.class);
            subscribers.put(subscriber.identity, subscriber);
        }
        server.route("GET", "/{domainId}/subscriber/{identity}/saldo", this::getSaldo);
        server.route("GET", "/{domainId}/subscriber/{identity}/reactivation", this::getReactivation);
        server.route("POST", "/{domainId}/subscriber/{identity}/reactivation", this::reactivate);
        server.route("GET", "/{domainId}/subscriber/{identity}/payment/customerurl", this::getCustomerUrl);
        server.route("POST", "/{domainId}/subscriber/{identity}/payment/unlink", this::unlinkAccount);
        server.route("POST", "/{domainId}/subscriber/{identity}/email/create", this::createEmail);
    }

    /** The subscriber's state (tests read and change it), or null. */
    public synchronized Subscriber subscriber(String identity) {
        return subscribers.get(identity);
    }

    private synchronized Reply getSaldo(Request request) {
        Subscriber subscriber = subscribers.get(request.param("identity"));
        if (subscriber == null) {
            return Reply.status(404);
        }
        Map<String, Object> saldo = new LinkedHashMap<>();
        saldo.put("saldoNumber", subscriber.saldo);
        Map<String, Object> reply = ok();
        reply.put("saldo", saldo);
        return Reply.json(reply);
    }

    private synchronized Reply getReactivation(Request request) {
        Subscriber subscriber = subscribers.get(request.param("identity"));
        if (subscriber == null) {
            return Reply.status(404);
        }
        Map<String, Object> reply = ok();
        reply.put("onBlackList", String.valueOf(subscriber.blacklisted));
        reply.put("reactivationInProgress", String.valueOf(subscriber.reactivationInProgress));
        return Reply.json(reply);
    }

    /** Starts the reactivation; a blacklisted account, or one already being reactivated, is refused. */
    private synchronized Reply reactivate(Request request) {
        Subscriber subscriber = subscribers.get(request.param("identity"));
        if (subscriber == null) {
            return Reply.status(404);
        }
        if (subscriber.blacklisted) {
            return new Reply(403, SelfCareServer.GSON.toJson(error("The account is on the black list")));
        }
        if (subscriber.reactivationInProgress) {
            return new Reply(409, SelfCareServer.GSON.toJson(error("A reactivation is in progress")));
        }
        subscriber.reactivationInProgress = true;
        server.log("reactivation of " + subscriber.identity + " started");
        return Reply.json(ok());
    }

    private synchronized Reply getCustomerUrl(Request request) {
        Subscriber subscriber = subscribers.get(request.param("identity"));
        if (subscriber == null || subscriber.paymentUrl == null) {
            return Reply.status(404);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("url", subscriber.paymentUrl);
        return Reply.json(reply);
    }

    /** Unlinks the payment card once the password matches; a wrong one gets 403, no card 404. */
    private synchronized Reply unlinkAccount(Request request) {
        Subscriber subscriber = subscribers.get(request.param("identity"));
        if (subscriber == null || subscriber.linkedPassword == null) {
            return Reply.status(404);
        }
        if (!subscriber.linkedPassword.equals(request.form.get("password"))) {
            return Reply.status(403);
        }
        subscriber.linkedPassword = null;
        return Reply.status(200);
    }

    /** Creates a mail account; a username taken by any subscriber gets 409. */
    private synchronized Reply createEmail(Request request) {
        Subscriber subscriber = subscribers.get(request.param("identity"));
        if (subscriber == null) {
            return Reply.status(404);
        }
        String username = request.form.get("username");
        for (Subscriber other : subscribers.values()) {
            for (MailAccount account : other.mailAccounts) {
                if (account.username.equals(username)) {
                    return Reply.status(409);
                }
            }
        }
        MailAccount account = new MailAccount();
        account.username = username;
        account.password = request.form.get("password");
        account.firstName = request.form.get("firstName");
        account.lastName = request.form.get("lastName");
        account.emailQuota = request.form.get("emailQuota");
        account.partnerNo = request.form.get("partnerNo");
        subscriber.mailAccounts.add(account);
        return Reply.status(200);
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "OK");
        return reply;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "ERROR");
        reply.put("statusMessage", message);
        return reply;
    }
}
