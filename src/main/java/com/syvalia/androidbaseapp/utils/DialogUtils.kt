/*
 * Builds modal dialogs on an Activity from layouts the caller supplies. The layout is inflated,
 * its message TextView is filled in, and its own button views are wired to dismiss the dialog and
 * then run a Callable. None of these dialogs can be closed by back or an outside touch, so a
 * button is the only way out. The no-internet dialog also finishes the calling activity.
 */
package com.syvalia.androidbaseapp.utils

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import java.util.concurrent.Callable

object DialogUtils {

    /**
     * msgViewId must name a TextView in layout and positiveButtonId a view in layout. A missing id
     * gives null, which fails with a NullPointerException before the dialog shows.
     */
    fun showSingleButtonDialog(c: Activity, layout: Int, msgViewId: Int, msg: String, positiveButtonId: Int, positiveListner: Callable<Boolean>): Unit {
        // With no parent, the root view's layout_width and layout_height are not applied, so the
        // dialog decides its size.
        val view = LayoutInflater.from(c).inflate(layout, null)

        val dialog = AlertDialog.Builder(c)
                .setView(view)
                .setCancelable(false)
                .create()

        val msgView = view.findViewById<TextView>(msgViewId)
        val positiveButton = view.findViewById<View>(positiveButtonId)
        msgView.text = msg
        positiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog is dismissed before the callback runs. The Boolean the callback
                // returns is ignored, and any exception it throws is only printed.
                try {
                    dialog.dismiss()
                    positiveListner.call()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        val window = dialog.window
        // This must come before show, because window features cannot be requested once content is
        // added. The transparent background lets the layout's own drawable form the visible shape.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Wired the same way as showSingleButtonDialog, with a second button. msgViewId and both
     * button ids must exist in layout.
     */
    fun showConfirmationDialog(c : Activity, layout : Int, msgViewId: Int, msg: String, positiveButtonId: Int, negetiveButtonId : Int, positiveListner: Callable<Boolean>, negetiveListner: Callable<Boolean>) {

        val view = LayoutInflater.from(c).inflate(layout, null)

        val dialog = AlertDialog.Builder(c)
                .setView(view)
                .setCancelable(false)
                .create()

        val msgView = view.findViewById<TextView>(msgViewId)
        val positiveButton = view.findViewById<View>(positiveButtonId)
        val negetiveButton = view.findViewById<View>(negetiveButtonId)
        msgView.text = msg
        positiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    dialog.dismiss()
                    positiveListner.call()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        negetiveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    dialog.dismiss()
                    negetiveListner.call()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        val window = dialog.window
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    fun showNoInternetDialog(c: Activity) {
        AlertDialog.Builder(c)
                .setMessage("NO Internet Available. Please start internet.")
                .setCancelable(false)
                .setPositiveButton("OK", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        di?.dismiss()
                        // This finishes the activity the dialog was shown on. Since the dialog
                        // cannot be cancelled, tapping OK always closes that screen.
                        c.finish()
                    }
                }).create().show()
    }

}
