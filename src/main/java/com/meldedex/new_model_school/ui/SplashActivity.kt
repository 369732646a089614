/*
 * Startup screen. It enables Firebase messaging auto-init, logs the current push token and shows
 * the version, then routes the user after a two-second delay if the device is online. With no PIN
 * the user goes to VerifyParentActivity, with a PIN and cached data to BaseActivity, and with a
 * PIN but no data to CustomPinActivity.
 */
package com.meldedex.new_model_school.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.DialogUtils
import com.syvalia.androidbaseapp.utils.Utils
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.utils.Constants

class SplashActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        // The token may still be null this early, and then the text "null" is logged.
        val token = FirebaseInstanceId.getInstance().token
        Debug.e("token", token.toString())
        findViewById<TextView>(R.id.tvVersion).text = Constants.VERSION
        if (!Utils.isOnline(getActivity())) {
            DialogUtils.showNoInternetDialog(getActivity())
            // Returning here schedules no navigation, so the splash screen stays behind the
            // no-internet dialog.
            return
        }
        Handler().postDelayed({
            // PIN is read from the app's own Utils, while HAS_DATA is a preference that
            // CustomPinActivity sets after a successful lookup.
            if (com.meldedex.new_model_school.utils.Utils.PIN.isEmpty()) {
                startActivity(Intent(getActivity(), VerifyParentActivity::class.java))
                finish()
            } else {
                if (Utils.getPref(Constants.HAS_DATA, false)) {
                    startActivity(Intent(getActivity(), BaseActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(getActivity(), CustomPinActivity::class.java))
                    finish()
                }
            }
        }, 2000)
    }
}
