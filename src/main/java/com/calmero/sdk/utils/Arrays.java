package com.calmero.sdk.utils;

/**
 * <p>工具类
 */

public class Arrays {

  /**
   * @param arrays 需要匹配的数组
   * @param object 数组中需要匹配的对象
   * @return boolean
   * 判断
   */
  public static boolean contain(Object[] arrays, Object object) {
    if (arrays == null || arrays.length == 0) {
      return false;
    }

    // Every element must be non-null, because equals is called on the element and not on object.
    for (Object obj : arrays) {
      if (obj.equals(object)) {
        return true;
      }
    }
    return false;
  }
}
