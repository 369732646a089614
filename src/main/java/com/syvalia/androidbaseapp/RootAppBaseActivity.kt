package com.syvalia.androidbaseapp

import android.app.ProgressDialog
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import com.syvalia.androidbaseapp.utils.Utils

open class RootAppBaseActivity : AppCompatActivity() {
    var progressDialog: ProgressDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation and resume, so it is handed the activity in front, not one that
        // has since finished.
        Utils.setActivityContext(getActivity())
    }

    override fun onResume() {
        super.onResume()
        Utils.setActivityContext(getActivity())
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // A dialog still showing would leak the finished activity's window
        dismissProgress()
        super.onDestroy()
    }

    // A message given as an Int is treated as a string resource id
    fun snackBar(message: Any, duration: Int) {
        val cl = findViewById<View>(android.R.id.content)
        val text: String
        if (message is Int)
            // An Int with no matching string resource throws Resources.NotFoundException.
            text = resources.getString(message)
        else
            text = message.toString()
        Snackbar.make(cl, text, duration).show()
    }

    fun toast(message: Any, duration: Int) {
        val text: String
        // Same rule as snackBar: a number passed as Int is looked up as a resource id, not
        // printed.
        if (message is Int)
            text = resources.getString(message)
        else
            text = message.toString()
        Toast.makeText(this, text, duration).show()
    }

    fun showProgress(msg: String) {
        // One dialog is created lazily and reused, so later calls only change its message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(getActivity())
        }
        progressDialog?.setMessage(msg)
        // The back key won't close it, so each showProgress needs a matching dismissProgress.
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    fun dismissProgress() {
        if (progressDialog != null)
            progressDialog?.dismiss()
    }

    fun getActivity(): RootAppBaseActivity
    {
        return this;
    }
}
