/*
 * Gives app code one static place for connectivity checks, typed SharedPreferences reads and
 * writes, email validation, hex hashing and OK dialogs. Preference and dialog helpers all go
 * through the activity stored by setActivityContext, so that call must come first. The
 * two-argument overloads use the default preference file and the three-argument pair a named
 * private file. Writes use commit, so each blocks until stored.
 */
package com.syvalia.androidbaseapp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Patterns
import com.syvalia.androidbaseapp.RootAppBaseActivity
import java.security.MessageDigest

object Utils {
    /**
     * Shared by every preference and dialog helper; reading it before setActivityContext throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: RootAppBaseActivity
    fun setActivityContext(activity: RootAppBaseActivity) {
        this.activity = activity
    }

    @SuppressLint("MissingPermission")
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        // Counts a network that is still connecting as online, and no active network as offline.
        return netInfo != null && netInfo.isConnectedOrConnecting
    }

    fun setPref(pref: String, value: String) {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        val editor = prefs.edit()
        editor.putString(pref, value)
        editor.commit()
    }

    fun getPref(pref: String, value: String): String {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        // Returns the default when the key is absent; a key stored with another type throws
        // ClassCastException.
        return prefs.getString(pref, value)
    }

    fun setPref(pref: String, value: Boolean) {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        val editor = prefs.edit()
        editor.putBoolean(pref, value)
        editor.commit()
    }

    fun getPref(pref: String, value: Boolean): Boolean {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        return prefs.getBoolean(pref, value)
    }

    fun delPref(pref: String) {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        val editor = prefs.edit()
        editor.remove(pref)
        editor.commit()
    }

    fun setPref(pref: String, value: Int) {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        val editor = prefs.edit()
        editor.putInt(pref, value)
        editor.commit()
    }

    fun getPref(pref: String, value: Int): Int {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        return prefs.getInt(pref, value)
    }

    fun setPref(pref: String, value: Long) {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        val editor = prefs.edit()
        editor.putLong(pref, value)
        editor.commit()
    }

    fun getPref(pref: String, value: Long): Long {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(activity)
        return prefs.getLong(pref, value)
    }

    /**
     * The file name selects a separate private preference store, so its keys cannot clash with the
     * default file.
     */
    fun setPref(file: String, pref: String, value: String) {
        val prefs =
            activity.getSharedPreferences(
                file, Context.MODE_PRIVATE
            )
        val editor = prefs.edit()
        editor.putString(pref, value)
        editor.commit()
    }

    fun getPref(file: String, pref: String, value: String): String? {
        val prefs =
            activity.getSharedPreferences(
                file, Context.MODE_PRIVATE
            )
        return prefs.getString(pref, value)
    }

    fun isValidEmail(target: CharSequence): Boolean {
        // Empty text returns false without running the platform email pattern.
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    /**
     * Hashes the UTF-8 bytes with the named MessageDigest algorithm and joins each byte as two
     * lowercase hex digits; a byte of -1 becomes "ff", so SHA-256 yields 64 characters. An unknown
     * algorithm name throws NoSuchAlgorithmException.
     */
    fun getHashString(str: String, algorithm: String) = MessageDigest
        .getInstance(algorithm)
        .digest(str.toByteArray())
        .fold("", { str, it -> str + "%02x".format(it) })

    fun showOkDialog(title: String, msg: String, clickListener: DialogInterface.OnClickListener) {
        // Builds on the stored activity, so it needs a live window; the listener receives the OK
        // tap.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton("OK", clickListener)
            .create()
            .show()
    }


}
