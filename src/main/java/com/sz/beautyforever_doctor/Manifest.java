/*
 * Holds the JPush message permission name as a static string constant, nested in a permission
 * class.
 */
package com.sz.beautyforever_doctor;

public final class Manifest {
  public static final class permission {
    /**
     * Internal JPush permission
     */
    public static final java.lang.String JPUSH_MESSAGE = "com.sz.beautyforever_doctor.permission.JPUSH_MESSAGE";
  }
}
