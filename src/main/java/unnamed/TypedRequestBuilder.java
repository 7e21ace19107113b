package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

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
  @Override public TypedRequestBuilder<TranscodeType> L() {
    return (TypedRequestBuilder<TranscodeType>) super.L();
  }

  @Override public TypedRequestBuilder<TranscodeType> M() {
    return (TypedRequestBuilder<TranscodeType>) super.M();
  }

  @Override public TypedRequestBuilder<TranscodeType> N() {
    return (TypedRequestBuilder<TranscodeType>) super.N();
  }

  @Override public TypedRequestBuilder<TranscodeType> a(float value) {
    return (TypedRequestBuilder<TranscodeType>) super.a(value);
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

  @Override public TypedRequestBuilder<TranscodeType> a(Transformation<Bitmap> transformation) {
    return (TypedRequestBuilder<TranscodeType>) super.a(transformation);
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
  @Override public TypedRequestBuilder<TranscodeType> a(RequestListener<TranscodeType> listener) {
    super.a(listener);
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
  public TypedRequestBuilder<TranscodeType> a(boolean value) {
    return (TypedRequestBuilder<TranscodeType>) super.a(value);
  }

  @Override public TypedRequestBuilder<TranscodeType> b(int value) {
    return (TypedRequestBuilder<TranscodeType>) super.b(value);
  }

  @Override
  public TypedRequestBuilder<TranscodeType> b(boolean value) {
    return (TypedRequestBuilder<TranscodeType>) super.b(value);
  }

  @Override public TypedRequestBuilder<TranscodeType> c() {
    return (TypedRequestBuilder<TranscodeType>) super.c();
  }

  /**
   * The copy is cast back so it can keep being chained as this type.
   */
  @Override
  public TypedRequestBuilder<TranscodeType> clone() {
    return (TypedRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public TypedRequestBuilder<TranscodeType> d() {
    return (TypedRequestBuilder<TranscodeType>) super.d();
  }

  @Override
  public TypedRequestBuilder<TranscodeType> e() {
    return (TypedRequestBuilder<TranscodeType>) super.e();
  }
}
