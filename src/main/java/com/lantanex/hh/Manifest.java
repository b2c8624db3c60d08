/*
 * Holds two permission names under the package prefix as string constants, grouped in a nested
 * permission class.
 */
package com.lantanex.hh;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.lantanex.hh.permission.C2D_MESSAGE";
        public static final java.lang.String MAPS_RECEIVE = "com.lantanex.hh.permission.MAPS_RECEIVE";
    }
}
