/*
 * Declares the app's custom JPush message permission name as a string constant.
 */
package com.galrinor.fbb;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galrinor.fbb.permission.JPUSH_MESSAGE";
    }
}
