/*
 * Part of the self-care server stand-in (see SelfCareServer).
 */
package stubs;

public class TvRoutes {
    public TvRoutes(SelfCareServer server) {
    }
}
