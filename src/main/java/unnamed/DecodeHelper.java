package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

/**
 * What one load asks for (model, size, options, transformations) and where its parts are found
 * (disk cache, model loaders, load paths). Handed to a generator by the code that runs the load.
 *
 * @param <Transcode> The type of resource the load delivers.
 */
public interface DecodeHelper<Transcode> {
  /** The keys of the load's source data. */
  List<Key> getCacheKeys();

  /** The resource classes the model can be decoded to on its way to the transcode class. */
  List<Class<?>> getRegisteredResourceClasses();

  Class<?> getModelClass();

  Class<Transcode> getTranscodeClass();

  <Z> Transformation<Z> getTransformation(Class<Z> resourceClass);

  ArrayPool getArrayPool();

  Key getSignature();

  int getWidth();

  int getHeight();

  Options getOptions();

  Priority getPriority();

  DiskCache getDiskCache();

  List<ModelLoader<File, ?>> getModelLoaders(File file);

  /** Whether data of this class can be decoded to the load's resource and transcode classes. */
  boolean hasLoadPath(Class<?> dataClass);
}
