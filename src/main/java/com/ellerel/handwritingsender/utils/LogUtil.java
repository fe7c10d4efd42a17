/*
 * Wraps android.util.Log with one static method per priority level, each logging only while
 * DEBUG_MODE is set. Any null message is logged as the text "null".
 */
package com.ellerel.handwritingsender.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Every method checks this constant first; set to false, every call returns without logging
     * anything.
     */
    public static final boolean DEBUG_MODE = true;

    public static void i(String tag, String message) {

        if (DEBUG_MODE) {

            if (message == null) {
                message = "null";
            }
            Log.i(tag, message);

        }

    }

    public static void d(String tag, String message) {

        if (DEBUG_MODE) {

            if (message == null) {
                message = "null";
            }
            Log.d(tag, message);

        }

    }

    public static void w(String tag, String message) {

        if (DEBUG_MODE) {

            if (message == null) {
                message = "null";
            }
            Log.w(tag, message);

        }

    }

    public static void e(String tag, String message) {

        if (DEBUG_MODE) {

            if (message == null) {
                message = "null";
            }
            Log.e(tag, message);

        }

    }

    /**
     * Verbose is the lowest priority, so a device's log filter may hide these lines even while
     * DEBUG_MODE is true.
     */
    public static void v(String tag, String message) {

        if (DEBUG_MODE) {

            if (message == null) {
                message = "null";
            }
            Log.v(tag, message);

        }

    }

}
