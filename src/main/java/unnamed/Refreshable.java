package unnamed;

/**
 * A screen that reloads its content when asked.
 */
public interface Refreshable {
    void onRefresh();
}
