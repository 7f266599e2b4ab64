/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package com.cyvato.tourguidepass;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cyvato.tourguidepass.permission.JPUSH_MESSAGE";
        }
    }
