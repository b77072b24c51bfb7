/*
 * Custom permission name strings for cloud-to-device and JPush messages, as constants for code.
 */
package com.garmenex.ChinaPlas;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.garmenex.ChinaPlas.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.garmenex.ChinaPlas.permission.JPUSH_MESSAGE";
    }
}
