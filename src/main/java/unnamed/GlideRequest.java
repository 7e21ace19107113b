/*
 * Builds image requests whose option calls keep returning GlideRequest, so a screen's chain can
 * end in this type's own methods. GlideApp.load creates one per call from Glide.get(context), its
 * request manager and Drawable.class, then passes the URL to load. Each option method hands its
 * argument unchanged to RequestBuilder. Only the two load methods and listener skip the cast: they
 * make the super call for its effect on this builder and then return this.
 */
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
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * transcodeClass is the resource class the request delivers; GlideApp always passes
   * Drawable.class.
   */
  public GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Each override delegates unchanged and casts the result, so chained calls keep returning
   * GlideRequest. The cast fails at run time if the superclass returns a builder of another
   * class.
   */
  @Override public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @Override public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @Override public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override public GlideRequest<TranscodeType> sizeMultiplier(float value) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
  }

  /**
   * The sizes are in pixels and replace the target view's measured size when the image is decoded.
   */
  @Override public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @Override public GlideRequest<TranscodeType> signature(Key signature) {
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  /**
   * The value's type must match the option's type parameter, which is checked when the code
   * compiles.
   */
  @Override public <Y> GlideRequest<TranscodeType> set(Option<Y> option,
      Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @Override
  public GlideRequest<TranscodeType> priority(Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @Override
  public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  @Override public GlideRequest<TranscodeType> load(Object model) {
    // The super call records the model on this builder; returning this keeps the chain on this
    // exact object.
    super.load(model);
    return this;
  }

  @Override public GlideRequest<TranscodeType> load(String url) {
    // GlideApp calls this right after construction, so every builder it hands out already holds
    // its URL.
    super.load(url);
    return this;
  }

  @Override public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * Options set in the argument are merged into this builder's options.
   */
  @Override public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
    // Same pattern as load: the call records the listener, and this builder is returned.
    super.listener(listener);
    return this;
  }

  @Override
  public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> format(DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean value) {
    // With true, the load neither reads nor writes the memory cache.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(value);
  }

  @Override public GlideRequest<TranscodeType> placeholder(int value) {
    return (GlideRequest<TranscodeType>) super.placeholder(value);
  }

  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean value) {
    // With true, the load fails when the image is in no cache, instead of fetching it.
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(value);
  }

  @Override public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    // The copy is a separate builder, so options chained on it leave this one as it is.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }
}
