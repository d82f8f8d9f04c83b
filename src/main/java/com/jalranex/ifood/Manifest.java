/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.jalranex.ifood;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jalranex.ifood.permission.JPUSH_MESSAGE";
    }
}
