/*
 * Contract for an object giving values of a declared class, with item type and elimination
 * callback.
 */
package unnamed;

public interface Provider<V> {
    int getItemType();

    Class<V> getValueClass();

    void instanceEliminated();

    V get();
}
