/*
 * Exposes this package's cloud-to-device messaging permission name as a constant.
 */
package com.ralvarex.sexeducation;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ralvarex.sexeducation.permission.C2D_MESSAGE";
    }
}
