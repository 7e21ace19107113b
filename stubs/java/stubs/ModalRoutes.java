/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

public class ModalRoutes {
    public ModalRoutes(SelfCareServer server) {
    }
}
