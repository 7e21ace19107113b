package unnamed;

/**
 * Data of the signed-in session kept in memory while the app runs.
 */
public class LocalStorage {
    private static final LocalStorage INSTANCE = new LocalStorage();

    /** The last content a screen loaded, reused until cleared. */
    public Object cachedData;

    public static LocalStorage getInstance() {
        return INSTANCE;
    }

    public void clear() {
        cachedData = null;
    }
}
