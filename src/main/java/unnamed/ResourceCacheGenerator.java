/*
 * Looks for an already transformed resource in the disk cache by trying each pair of source key
 * and registered resource class. For each pair it builds a ResourceCacheKey from the pair plus the
 * helper's signature, size, transformation and options. When the cache returns a file, the file's
 * model loaders are tried in order. The first loader whose fetcher data class has a load path is
 * started with this object as its callback, which forwards the result to cb. Indexes and loaders
 * live in fields, so a later startNext resumes where the previous one stopped.
 */
package unnamed;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Generates data fetchers for cache files holding already transformed resources, trying each
 * combination of source key and registered resource class in turn.
 */
public class ResourceCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {

  public int sourceIdIndex;
  public Key sourceKey;
  public List<ModelLoader<File, ?>> modelLoaders;
  public int modelLoaderIndex;
  public volatile ModelLoader.LoadData<?> loadData;
  public File cacheFile;
  public ResourceCacheKey currentKey;
  /**
   * Starts at -1 so the first increment in startNext selects class 0.
   */
  public int resourceClassIndex = -1;
  public final DecodeHelper<?> helper;
  public final DataFetcherGenerator.FetcherReadyCallback cb;

  public ResourceCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback cb) {
    this.helper = helper;
    this.cb = cb;
  }

  @Override public void onLoadFailed(Exception e) {
    cb.onDataFetcherFailed(currentKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
  }

  @Override public void onDataReady(Object data) {
    // Success is reported under the source key, with the resource cache key passed as the original
    // key.
    cb.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, currentKey);
  }

  @Override public boolean startNext() {
    List<Key> sourceIds = helper.getCacheKeys();
    boolean started = false;
    if (sourceIds.isEmpty()) {
      return false;
    }
    List<Class<?>> resourceClasses = helper.getRegisteredResourceClasses();
    if (resourceClasses.isEmpty()) {
      // With no resource classes, finding nothing is accepted only when a File was requested;
      // otherwise there is no load path and the request fails with an exception.
      if (!File.class.equals(helper.getTranscodeClass())) {
        throw new IllegalStateException("Failed to find any load path from " + helper.getModelClass() + " to " + helper.getTranscodeClass());
      }
      return false;
    }
    // Walk source keys and resource classes until a cache file with model loaders is found.
    while (modelLoaders == null || !hasNextModelLoader()) {
      // Classes advance first, then the source key: with 2 keys and 3 classes the pairs run (0,0),
      // (0,1), (0,2), (1,0) through (1,2), after which startNext returns false.
      if (++resourceClassIndex >= resourceClasses.size()) {
        if (++sourceIdIndex >= sourceIds.size()) {
          return false;
        }
        resourceClassIndex = 0;
      }
      Key sourceId = sourceIds.get(sourceIdIndex);
      Class<?> resourceClass = resourceClasses.get(resourceClassIndex);
      Transformation<?> transformation = helper.getTransformation(resourceClass);
      currentKey = new ResourceCacheKey(helper.getArrayPool(), sourceId, helper.getSignature(), helper.getWidth(),
          helper.getHeight(), transformation, resourceClass, helper.getOptions());
      File file = helper.getDiskCache().get(currentKey);
      cacheFile = file;
      if (file != null) {
        sourceKey = sourceId;
        modelLoaders = helper.getModelLoaders(file);
        modelLoaderIndex = 0;
      }
    }
    loadData = null;
    // If every loader for the found file fails to build or lacks a load path, false is returned
    // and the next call moves on to the next pair.
    while (!started && hasNextModelLoader()) {
      ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
      loadData = modelLoader.buildLoadData(cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
      if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
        loadData.fetcher.loadData(helper.getPriority(), /*callback=*/ this);
        started = true;
      }
    }
    return started;
  }

  public final boolean hasNextModelLoader() {
    return modelLoaderIndex < modelLoaders.size();
  }

  @Override public void cancel() {
    // The volatile field is read once, so the null check and the cancel act on the same value.
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }
}
