package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose option methods return this type, so chained calls keep it.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  public TypedRequestBuilder(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Each override delegates unchanged and casts the result, so chained calls keep returning
   * TypedRequestBuilder. The cast fails at run time if the superclass returns a builder of another
   * class.
   */
  @Override public TypedRequestBuilder<TranscodeType> centerCrop() {
    return (TypedRequestBuilder<TranscodeType>) super.centerCrop();
  }

  @Override public TypedRequestBuilder<TranscodeType> fitCenter() {
    return (TypedRequestBuilder<TranscodeType>) super.fitCenter();
  }

  @Override public TypedRequestBuilder<TranscodeType> centerInside() {
    return (TypedRequestBuilder<TranscodeType>) super.centerInside();
  }

  @Override public TypedRequestBuilder<TranscodeType> sizeMultiplier(float value) {
    return (TypedRequestBuilder<TranscodeType>) super.sizeMultiplier(value);
  }

  @Override public TypedRequestBuilder<TranscodeType> override(int width, int height) {
    return (TypedRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @Override public TypedRequestBuilder<TranscodeType> signature(Key signature) {
    return (TypedRequestBuilder<TranscodeType>) super.signature(signature);
  }

  /**
   * Y ties the value's type to the option it is set for.
   */
  @Override public <Y> TypedRequestBuilder<TranscodeType> set(Option<Y> option,
      Y value) {
    return (TypedRequestBuilder<TranscodeType>) super.set(option, value);
  }

  @Override
  public TypedRequestBuilder<TranscodeType> priority(Priority priority) {
    return (TypedRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  public TypedRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
    return (TypedRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  /**
   * Returns this instead of casting the superclass result, so the same instance always comes back.
   */
  @Override public TypedRequestBuilder<TranscodeType> load(Object model) {
    super.load(model);
    return this;
  }

  @Override public TypedRequestBuilder<TranscodeType> load(String url) {
    super.load(url);
    return this;
  }

  @Override public TypedRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (TypedRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @Override public TypedRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
    return (TypedRequestBuilder<TranscodeType>) super.apply(options);
  }

  @Override
  public TypedRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    return (TypedRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  /**
   * Like load, returns this directly, so the listener call never needs a cast.
   */
  @Override public TypedRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
    super.listener(listener);
    return this;
  }

  @Override
  public TypedRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (TypedRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @Override
  public TypedRequestBuilder<TranscodeType> format(DecodeFormat format) {
    return (TypedRequestBuilder<TranscodeType>) super.format(format);
  }

  @Override
  public TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean value) {
    return (TypedRequestBuilder<TranscodeType>) super.skipMemoryCache(value);
  }

  @Override public TypedRequestBuilder<TranscodeType> placeholder(int value) {
    return (TypedRequestBuilder<TranscodeType>) super.placeholder(value);
  }

  @Override
  public TypedRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean value) {
    return (TypedRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(value);
  }

  @Override public TypedRequestBuilder<TranscodeType> circleCrop() {
    return (TypedRequestBuilder<TranscodeType>) super.circleCrop();
  }

  /**
   * The copy is cast back so it can keep being chained as this type.
   */
  @Override
  public TypedRequestBuilder<TranscodeType> clone() {
    return (TypedRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public TypedRequestBuilder<TranscodeType> dontTransform() {
    return (TypedRequestBuilder<TranscodeType>) super.dontTransform();
  }

  @Override
  public TypedRequestBuilder<TranscodeType> dontAnimate() {
    return (TypedRequestBuilder<TranscodeType>) super.dontAnimate();
  }
}
