/*
 * Identifies one transformed resource in the disk cache. equals and hashCode compare every field
 * except the array pool, so two keys built from equal parts match in memory. updateDiskCacheKey
 * feeds the same parts into a message digest.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The disk cache key of a resource already decoded and transformed from one source: the source,
 * the signature, the size, the transformation, the resource class and the options all count.
 */
public final class ResourceCacheKey implements Key {

  private final ArrayPool arrayPool;
  private final Key sourceKey;
  private final Key signature;
  private final int width;
  private final int height;
  private final Transformation<?> transformation;
  private final Class<?> decodedResourceClass;
  private final Options options;

  public ResourceCacheKey(ArrayPool arrayPool, Key sourceKey, Key signature, int width, int height,
      Transformation<?> transformation, Class<?> decodedResourceClass, Options options) {
    this.arrayPool = arrayPool;
    this.sourceKey = sourceKey;
    this.signature = signature;
    this.width = width;
    this.height = height;
    this.transformation = transformation;
    this.decodedResourceClass = decodedResourceClass;
    this.options = options;
  }

  /**
   * arrayPool is left out of the comparison, and a null argument fails the instanceof test and
   * returns false.
   */
  @Override public boolean equals(Object o) {
    if (!(o instanceof ResourceCacheKey)) {
      return false;
    }
    ResourceCacheKey other = (ResourceCacheKey) o;
    return height == other.height && width == other.width
        && transformation.equals(other.transformation)
        && decodedResourceClass.equals(other.decodedResourceClass)
        && sourceKey.equals(other.sourceKey) && signature.equals(other.signature)
        && options.equals(other.options);
  }

  /**
   * Combines the fields with the factor 31, using the same fields that equals compares, so equal
   * keys hash alike.
   */
  @Override public int hashCode() {
    int result = sourceKey.hashCode();
    result = 31 * result + signature.hashCode();
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + transformation.hashCode();
    result = 31 * result + decodedResourceClass.hashCode();
    result = 31 * result + options.hashCode();
    return result;
  }

  @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The size goes in through a pooled buffer rather than a new array per key.
    byte[] dimensions = arrayPool.getExact(8, byte[].class);
    // Width, then height, as two big-endian 4-byte ints fill the 8 bytes; for example, width 100
    // and height 50 give 00 00 00 64 00 00 00 32.
    ByteBuffer.wrap(dimensions).putInt(width).putInt(height);
    // The feed order is part of the key: signature, source, size, transformation, options, class
    // name. Reordering them changes every digest.
    signature.updateDiskCacheKey(messageDigest);
    sourceKey.updateDiskCacheKey(messageDigest);
    messageDigest.update(dimensions);
    transformation.updateDiskCacheKey(messageDigest);
    options.updateDiskCacheKey(messageDigest);
    messageDigest.update(decodedResourceClass.getName().getBytes(CHARSET));
    // The buffer goes back to the pool only after the digest has consumed it.
    arrayPool.put(dimensions);
  }
}
