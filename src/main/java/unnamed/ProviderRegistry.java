/*
 * Contract mapping Glide keys to providers, with lookup, insertion, reset, a capacity setting and
 * a single change listener.
 */
package unnamed;

import com.bumptech.glide.load.Key;

public interface ProviderRegistry {

    public interface Listener {
        void onProviderChanged(Provider<?> provider);
    }

    Provider<?> findProvider(Key key);

    Provider<?> putProvider(Key key, Provider<?> provider);

    void reset();

    void setCapacity(int capacity);

    void setListener(Listener listener);
}
