/*
 * Groups three custom permission names, each prefixed with the app's package, as constants for
 * code that declares or checks them.
 */
package com.quarelix.hzt;

public final class Manifest {
    public static final class permission {
        public static final String INCOMING_CALL="com.quarelix.hzt.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE="com.quarelix.hzt.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG="com.quarelix.hzt.permission.RECEIVE_MSG";
    }
}
