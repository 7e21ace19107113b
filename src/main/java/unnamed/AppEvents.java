package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide listeners: screens that reload when the subscriber's data changes.
 */
public class AppEvents {
    private static final AppEvents INSTANCE = new AppEvents();

    public final List<Refreshable> refreshListeners = new ArrayList<>();

    public static AppEvents getInstance() {
        return INSTANCE;
    }
}
