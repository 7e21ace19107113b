/*
 * Sets application-wide Glide defaults: 16-bit RGB_565 bitmaps with hardware bitmaps disallowed, a
 * disk cache in the app's internal cache directory, and an LRU memory cache sized to about three
 * screens of pixels.
 */
package rs.solrivan.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideAppModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, so transparent images
        // lose their transparency.
        builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig());
        // 1024 * 1024 * 1024 bytes is 1 GiB; the long suffix keeps the product from overflowing
        // int.
        long diskCacheSizeBytes = 1024L * 1024 * 1024; // 1GB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));

        //stavljamo ovaj 'suptilniji' glide cache od ~3 screen bitmapa
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        // The calculator turns a screen count into bytes from the display size, so the memory
        // cache grows with screen resolution.
        calculatorBuilder.setMemoryCacheScreens(3f);
        MemorySizeCalculator calculator = calculatorBuilder.build();
        int memoryCacheSizeBytes = calculator.getMemoryCacheSize();
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Turns off scanning the manifest for older-style module declarations, so only this module
        // configures Glide.
        return false;
    }
}
