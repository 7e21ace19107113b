/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

public class CallRoutes {
    public CallRoutes(SelfCareServer server) {
    }
}
