/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

public class EbillRoutes {
    public EbillRoutes(SelfCareServer server) {
    }
}
