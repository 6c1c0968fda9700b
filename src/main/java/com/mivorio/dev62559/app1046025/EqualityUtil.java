package com.mivorio.dev62559.app1046025;

/**
 * Equality helpers.
 */
public final class EqualityUtil {
  /** Handles checking for nullity of both Objects. */
  public static boolean equalObjects(Object a, Object b) {
    // Two nulls are equal, and null never equals a non-null. Otherwise a.equals decides.
    if (a == null) {
      return b == null;
    }
    return a.equals(b);
  }

  public static boolean equalLongs(long a, long b) {
    return a == b;
  }
}
