/*
 * Declares one constant: the name of the app's C2D_MESSAGE permission.
 */
package com.jalnelin.princess.messenger;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.princess.android.gcm.permission.C2D_MESSAGE";
  }
}
