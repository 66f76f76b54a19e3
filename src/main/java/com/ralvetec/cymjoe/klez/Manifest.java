/*
 * Holds the app's custom permission name as a string constant.
 */
package com.ralvetec.cymjoe.klez;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ralvetec.cymjoe.klez.permission.JPUSH_MESSAGE";
  }
}
