/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

public class RegistrationRoutes {
    public RegistrationRoutes(SelfCareServer server) {
    }
}
