package com.weldelio.software.justreminder.module;

/**
 * What this build supports. It is the free build, which pairs with the reminder app
 * "com.weldelio.software.justreminder" (the pro build with "...justreminderpro").
 */
public class NotificationSupport {

    public static boolean isFreeVersion() {
        return true;
    }

    /**
     * The birthday notification settings page is available.
     */
    public static boolean isAvailable() {
        return true;
    }

    /**
     * The four extra widget palette colours are supported.
     */
    public static boolean isSupported() {
        return true;
    }
}
