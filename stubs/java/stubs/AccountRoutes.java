/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

public class AccountRoutes {
    public AccountRoutes(SelfCareServer server) {
    }
}
