/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

public class AddOnRoutes {
    public AddOnRoutes(SelfCareServer server) {
    }
}
