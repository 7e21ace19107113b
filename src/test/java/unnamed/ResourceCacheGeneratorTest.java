/*
 * Checks that ResourceCacheGenerator finds a transformed resource in Glide's disk cache and starts
 * a fetch on the cached file. ExampleHelper supplies the load details that the generator combines
 * into ResourceCacheKeys: two source keys, two resource classes, a 40x30 size, a unit
 * transformation and two file loaders. The test writes bytes under the key for the second source
 * and BitmapDrawable, then runs startNext once. It checks the source key, the attempted key and
 * the bytes that the callback receives.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.ByteBufferFileLoader;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheGeneratorTest {

    /**
     * Gives each test a fresh directory, so the disk cache starts empty.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    final ArrayPool pool = new LruArrayPool();
    final Options options = new Options();
    final Key first = new ObjectKey("http://127.0.0.1/first.png");
    final Key second = new ObjectKey("http://127.0.0.1/second.png");

    /** An example load: two sources, two resource classes, a stream loader then a ByteBuffer loader. */
    class ExampleHelper implements DecodeHelper<BitmapDrawable> {
        /**
         * 1 << 20 bytes, 1 MiB, in the rule's temporary folder.
         */
        final DiskCache diskCache = DiskLruCacheWrapper.create(folder.getRoot(), 1 << 20);

        public List<Key> getCacheKeys() { return Arrays.asList(first, second); }
        public List<Class<?>> getRegisteredResourceClasses() { return Arrays.asList(Bitmap.class, BitmapDrawable.class); }
        public Class<?> getModelClass() { return String.class; }
        public Class<BitmapDrawable> getTranscodeClass() { return BitmapDrawable.class; }
        public <Z> Transformation<Z> getTransformation(Class<Z> resourceClass) { return UnitTransformation.get(); }
        public ArrayPool getArrayPool() { return pool; }
        public Key getSignature() { return EmptySignature.obtain(); }
        public int getWidth() { return 40; }
        public int getHeight() { return 30; }
        public Options getOptions() { return options; }
        public Priority getPriority() { return Priority.NORMAL; }
        public DiskCache getDiskCache() { return diskCache; }
        public List<ModelLoader<File, ?>> getModelLoaders(File file) {
            // The stream loader comes first, but hasLoadPath accepts only ByteBuffer, so the data
            // delivered must come from ByteBufferFileLoader.
            return Arrays.asList(new FileLoader.StreamFactory().build(null), new ByteBufferFileLoader());
        }
        public boolean hasLoadPath(Class<?> dataClass) { return dataClass == ByteBuffer.class; }
    }

    /** Only (second, BitmapDrawable) is cached: the walk reaches it and the ByteBuffer loader reads it. */
    @Test
    public void startsFetchFromCacheFile() {
        ExampleHelper helper = new ExampleHelper();
        byte[] cached = {1, 2, 3, 4};
        // This key must match, field for field, the one the generator builds for the second source
        // and BitmapDrawable, or the cache lookup misses.
        ResourceCacheKey key = new ResourceCacheKey(pool, second, EmptySignature.obtain(), 40, 30,
                UnitTransformation.get(), BitmapDrawable.class, options);
        // The writer returns true only when the file was written, so the cache keeps the entry
        // only then.
        helper.diskCache.put(key, file -> {
            try {
                Files.write(file.toPath(), cached);
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        // Slots for the source key, the data and the attempted key that the callback reports.
        Object[] ready = new Object[3];
        ResourceCacheGenerator generator = new ResourceCacheGenerator(helper,
                new DataFetcherGenerator.FetcherReadyCallback() {
                    @Override public void onDataFetcherReady(Key sourceKey, Object data, DataFetcher<?> fetcher,
                            DataSource dataSource, Key attemptedKey) {
                        ready[0] = sourceKey;
                        ready[1] = data;
                        ready[2] = attemptedKey;
                    }

                    @Override public void onDataFetcherFailed(Key attemptedKey, Exception e, DataFetcher<?> fetcher,
                            DataSource dataSource) {
                        // Any failure ends the test with the underlying exception.
                        throw new AssertionError(e);
                    }
                });

        // A single call is enough: within it the generator moves through the pairs of source key
        // and resource class until the cached pair hits.
        assertTrue(generator.startNext());
        assertEquals(second, ready[0]);
        assertEquals(key, ready[2]);
        ByteBuffer data = (ByteBuffer) ready[1];
        // remaining() counts the unread bytes, which should be the four written.
        byte[] read = new byte[data.remaining()];
        data.get(read);
        assertArrayEquals(cached, read);
    }
}
