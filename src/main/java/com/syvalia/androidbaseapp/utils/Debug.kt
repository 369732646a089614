/*
 * Wraps android.util.Log so that nothing is written unless DEBUG is true. TAG is read only when
 * logging, so it must be set before any log call made while DEBUG is on.
 */
package com.syvalia.androidbaseapp.utils

import android.util.Log

object Debug {
    lateinit var TAG: String
    var DEBUG: Boolean = false

    fun e(tag: String = "", msg: String = "") {
        // The tag is TAG, a space, then tag. For example, TAG "App" with tag "Net" gives "App
        // Net", and an empty tag gives "App unknown".
        if (DEBUG) Log.e(TAG + " " + if (tag.isEmpty()) "unknown" else tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (DEBUG) Log.i(TAG + " " + if (tag.isEmpty()) "unknown" else tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (DEBUG) Log.w(TAG + " " + if (tag.isEmpty()) "unknown" else tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (DEBUG) Log.d(TAG + " " + if (tag.isEmpty()) "unknown" else tag, msg)
    }

    fun v(tag: String, msg: String) {
        if (DEBUG) Log.v(TAG + " " + if (tag.isEmpty()) "unknown" else tag, msg)
    }
}
