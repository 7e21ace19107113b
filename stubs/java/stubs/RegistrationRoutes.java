/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

import com.google.gson.JsonElement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.SelfCareServer.Reply;
import stubs.SelfCareServer.Request;

/**
 * Account registration: a registration waits for its confirmation, either the code sent by SMS
 * (written to the server's log) or the link sent by e-mail (also logged). Answers to a failed
 * confirmation are 400 with a body code: 1 wrong code, 2 a code replaced by a resent one, 5 an
 * account with the e-mail exists already, 8 the registration is confirmed already.
 */
public class RegistrationRoutes {

    static final class Registration {
        final String token = UUID.randomUUID().toString();
        String email;
        String code;
        final List<String> oldCodes = new ArrayList<>();
        boolean confirmed;
    }

    private final SelfCareServer server;
    private final SecureRandom random = new SecureRandom();
    /** E-mail addresses with an account. */
    private final Set<String> accounts = new HashSet<>();
    /** Registrations by token, oldest first. */
    private final Map<String, Registration> registrations = new LinkedHashMap<>();

    public RegistrationRoutes(SelfCareServer server) {
        this.server = server;
        for (JsonElement email : server.seed("registration").getAsJsonObject().getAsJsonArray("accounts")) {
            accounts.add(email.getAsString());
        }
        server.route("POST", "/{domainId}/account/registration", this::register);
        server.route("POST", "/{domainId}/account/code", this::sendAccountCode);
        server.route("PUT", "/{domainId}/account/{token}/confirm", this::confirmAccount);
        server.route("GET", "/{domainId}/account/{token}/verify", this::verify);
        // The registration form, where a link that no longer confirms anything leads.
        server.route("GET", "/registracija", request -> Reply.status(200));
    }

    /** The code last sent by SMS for the e-mail's latest registration, or null. */
    public synchronized String codeFor(String email) {
        Registration registration = latest(email, true);
        return registration == null ? null : registration.code;
    }

    /** The token of the e-mail's latest registration (the one in its e-mail link), or null. */
    public synchronized String tokenFor(String email) {
        Registration registration = latest(email, true);
        return registration == null ? null : registration.token;
    }

    public synchronized boolean hasAccount(String email) {
        return accounts.contains(email);
    }

    private synchronized Reply register(Request request) {
        String email = request.form.get("username");
        if (accounts.contains(email)) {
            return new Reply(400, "5");
        }
        Registration registration = new Registration();
        registration.email = email;
        registrations.put(registration.token, registration);
        sendCode(registration);
        server.log("e-mail to " + email + ": confirm at " + server.getUrl() + request.param("domainId")
                + "/account/" + registration.token + "/verify");
        return Reply.status(200);
    }

    /** Sends a new code for the e-mail's pending registration; the previous code is no longer valid. */
    private synchronized Reply sendAccountCode(Request request) {
        Registration registration = latest(request.form.get("email"), false);
        if (registration == null) {
            return Reply.status(404);
        }
        registration.oldCodes.add(registration.code);
        sendCode(registration);
        return Reply.status(200);
    }

    private synchronized Reply confirmAccount(Request request) {
        String code = request.form.get("mobileCode");
        // A registration's token names it; the app sends its own name in that place, and then the
        // code names the registration.
        Registration registration = registrations.get(request.param("token"));
        if (registration == null) {
            for (Registration r : registrations.values()) {
                if (r.code.equals(code) || r.oldCodes.contains(code)) registration = r;
            }
        }
        if (registration == null) {
            return new Reply(400, "1");
        }
        if (!registration.code.equals(code)) {
            return new Reply(400, registration.oldCodes.contains(code) ? "2" : "1");
        }
        return complete(registration);
    }

    /** The link of the registration e-mail; an unknown one leads back to the registration form. */
    private synchronized Reply verify(Request request) {
        Registration registration = registrations.get(request.param("token"));
        if (registration == null) {
            return Reply.redirect("/registracija");
        }
        return registration.confirmed ? Reply.status(200) : complete(registration);
    }

    private Reply complete(Registration registration) {
        if (registration.confirmed) {
            return new Reply(400, "8");
        }
        if (accounts.contains(registration.email)) {
            return new Reply(400, "5");
        }
        registration.confirmed = true;
        accounts.add(registration.email);
        server.log("account confirmed: " + registration.email);
        return Reply.status(200);
    }

    private void sendCode(Registration registration) {
        registration.code = String.format("%06d", random.nextInt(1000000));
        server.log("SMS for " + registration.email + ": your confirmation code is " + registration.code);
    }

    private Registration latest(String email, boolean withConfirmed) {
        Registration found = null;
        for (Registration r : registrations.values()) {
            if (r.email != null && r.email.equals(email) && (withConfirmed || !r.confirmed)) found = r;
        }
        return found;
    }
}
