/*
 * Lets the user choose a PIN by typing it twice. Once both entries match, the PIN is stored under
 * Constants.PIN_NUMBER, which CustomPinActivity later compares against. The first student in the
 * cached data becomes the selected one, and BaseActivity opens.
 */
package com.meldedex.new_model_school.ui

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.widget.Button
import android.widget.EditText
import com.syvalia.androidbaseapp.utils.Utils
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.utils.Constants

class SetUpPinActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_pin)
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Checks run in order and stop at the first failure. For example, "1234" and "1243"
            // pass both empty checks and then fail the match.
            when {
                findViewById<EditText>(R.id.etPinNumber).text.isEmpty() -> snackBar("Enter PIN Number", Snackbar.LENGTH_SHORT)
                findViewById<EditText>(R.id.etConfirmPinNumber).text.isEmpty() -> snackBar("Confirm PIN Number", Snackbar.LENGTH_SHORT)
                findViewById<EditText>(R.id.etPinNumber).text.toString() != findViewById<EditText>(R.id.etConfirmPinNumber).text.toString()
                -> {
                    snackBar("PIN Number and Confirm PIN Number must be same", Snackbar.LENGTH_SHORT)
                }
                else -> {
                    Utils.setPref(Constants.PIN_NUMBER, findViewById<EditText>(R.id.etPinNumber).text.toString())
                    // The student id comes from the app's own Utils cache, not the library Utils
                    // used for preferences on the line above.
                    Utils.setPref(Constants.SELECTED_STUDENT_ID, com.meldedex.new_model_school.utils.Utils.data?.data?.students?.get(0)?.studentId!!)
                    startActivity(Intent(this, BaseActivity::class.java))
                    finish()
                }
            }
        }
    }
}
