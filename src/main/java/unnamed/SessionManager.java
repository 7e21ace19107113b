package unnamed;

/**
 * Keeps the signed-in session's data current after a change made on the server.
 */
public final class SessionManager {
    private SessionManager() {
    }

    /** Drops the cached data, so screens load again what the change touched. */
    public static void refreshSession() {
        LocalStorage.getInstance().clear();
    }
}
