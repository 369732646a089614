/*
 * Checks the PIN typed at startup against the stored one, then asks the server whether the parent
 * exists and fetches the parent's details. If the answer succeeds and has at least one student,
 * each student's menu gets a logout entry, flags and the first student's id are saved, the whole
 * response is cached as JSON, and BaseActivity opens. The HAS_DATA flag set here lets
 * SplashActivity skip this screen on later launches. Any other answer shows the server's message.
 */
package com.meldedex.new_model_school.ui

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.Utils
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.dataclass.ParentExistResponse
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Constants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomPinActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_pin)
        findViewById<TextView>(R.id.tvVersion).text = Constants.VERSION
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Checks run in order: empty entry first, then a mismatch with the stored PIN. For
            // example, a stored "1234" with "1243" typed shows Invalid PIN. Only an exact match
            // sends the request.
            when {
                findViewById<EditText>(R.id.etPinNumber).text.isEmpty() -> snackBar("Enter PIN", Snackbar.LENGTH_SHORT)
                Utils.getPref(Constants.PIN_NUMBER, "") != findViewById<EditText>(R.id.etPinNumber).text.toString() -> snackBar("Invalid PIN", Snackbar.LENGTH_SHORT)
                else -> {
                    // Sends the push token. getToken() returns null until one is issued, and the
                    // parent is then registered without it.
                    Config.getApi().isParentExistsWithDetail(com.meldedex.new_model_school.utils.Utils.phone,
                            FirebaseInstanceId.getInstance().token, "android").enqueue(
                            object : Callback<ParentExistResponse> {
                                override fun onResponse(call: Call<ParentExistResponse>?, response: Response<ParentExistResponse>?) {
                                    // On success the activity finishes, so the progress indicator
                                    // is dismissed only on the failure paths.
                                    // A success with no student is refused like any other answer.
                                    if (response?.body()?.code != null && response.body()?.code == 200 && !response.body()?.data?.students.isNullOrEmpty()) {
                                        // Append a logout entry at the end of each student's menu
                                        response.body()?.data?.students!!.forEach {
                                            // Each student gets a logout entry with the same fixed
                                            // values.
                                            val logoutMenu = ParentExistResponse.Data.Student.Menu().apply {
                                                id = -3791
                                                isShown = 1
                                                mname = "logout"
                                                seqNo = 300
                                                title = "Logout"
                                            }
                                            // The entry is inserted at index size, so it goes
                                            // after the existing items. A null student or a null
                                            // menu list is skipped, because the safe call stops
                                            // before its arguments are evaluated.
                                            it?.menu?.add(it.menu?.size!!, logoutMenu)
                                        }
                                        Utils.setPref(Constants.IS_EXIST, true)
                                        Utils.setPref(Constants.HAS_DATA, true)
                                        // The first student becomes the selected one.
                                        Utils.setPref(Constants.SELECTED_STUDENT_ID, response.body()?.data?.students!![0]?.studentId!!)
                                        // The cached JSON already holds the appended logout
                                        // entries, so any screen reading Constants.DATA sees them.
                                        Utils.setPref(Constants.DATA, Gson().toJson(response.body()))
                                        startActivity(Intent(getActivity(), BaseActivity::class.java))
                                        finish()
                                    } else {
                                        dismissProgress()
                                        // With no response or no message this shows the text
                                        // "null". With code 200 but an empty student list, the
                                        // server's message is shown.
                                        snackBar(response?.body()?.message.toString(), Snackbar.LENGTH_SHORT)
                                    }
                                }

                                // A network failure only dismisses progress and logs the error. No
                                // message reaches the user.
                                override fun onFailure(call: Call<ParentExistResponse>?, t: Throwable?) {
                                    dismissProgress()
                                    Debug.e("IsParentExistErr", "${t?.message}")
                                }
                            }
                    )
                }
            }
        }
    }
}
