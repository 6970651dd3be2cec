/*
 * Process-wide key–value store on a static ConcurrentHashMap, keyed either by a caller's string or
 * by a class's fully qualified name. The ByClass lookups return a value only when its runtime
 * class equals the requested class exactly, while the ByKey lookups cast without checking. The
 * getOrDefault and getOrCreate variants store whatever they return, so later lookups see the same
 * object.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

import androidx.annotation.NonNull;

public class ConcurrentCache {

  private static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();


  @Nullable
  @SuppressWarnings("unchecked")
  public static <T> T getByClass(Class<T> clz) {
    Object obj = cache.get(clz.getName());
    // Exact match only: if a subclass instance is stored under the parent's name,
    // getByClass(parent) returns null.
    if (obj != null && obj.getClass() == clz) {
      return (T) obj;
    }
    return null;
  }

  @NonNull
  public static <T> T getOrDefaultByClass(@NonNull Class<T> clz, @NonNull T defaultObj) {
    Object value = getByClass(clz);
    if (value == null) {
      value = defaultObj;
      putByKey(clz.getName(),value);
    }
    return (T) value;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T> T getByKey(String key) {
    Object obj = cache.get(key);
    if (obj != null) {
      return (T) obj;
    }
    return null;
  }

  @NonNull
  public static <T> T getOrDefaultByKey(@NonNull String key, @NonNull T defaultObj) {
    Object value = getByKey(key);
    if (value == null) {
      value = defaultObj;
      putByKey(key, value);
    }
    return (T) value;
  }

  @NonNull
  public static <T> T  getOrCreateByClass(@NonNull Class<T> clz) {
    Object obj = getByClass(clz);
    if (obj == null) {
      try {
        // Needs an accessible no-argument constructor; on IllegalAccessException or
        // InstantiationException the error is printed, nothing is stored and null is returned.
        obj = clz.newInstance();
        putByKey(clz.getName(), obj);
      } catch (IllegalAccessException | InstantiationException e) {
        e.printStackTrace();
      }
    }
    return (T) obj;
  }

  public static void putByClass(Class<?> clz, Object cData) {
    // ConcurrentHashMap rejects a null key or value with NullPointerException.
    cache.put(clz.getName(), cData);
  }


  public static void putByKey(String filename, Object cData) {
    cache.put(filename, cData);
  }

  public static void removeByClass(Class<?> clz) {
    cache.remove(clz.getName());
  }

  public static void removeByKey(String filename) {
    cache.remove(filename);
  }

}
