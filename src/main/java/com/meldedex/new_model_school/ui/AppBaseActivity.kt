/*
 * Gives every screen of the app a shared base. It touches Config when an activity is created. It
 * also offers one request that loads a parent's school and student data by contact number, caches
 * the response as JSON under Constants.DATA and then moves to BaseActivity.
 */
package com.meldedex.new_model_school.ui

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import com.syvalia.androidbaseapp.RootAppBaseActivity
import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.Utils
import com.google.gson.Gson
import com.meldedex.new_model_school.dataclass.GetData
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Constants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class AppBaseActivity : RootAppBaseActivity() {

    companion object {
        /**
         * One value shared by every subclass and kept for the life of the process. It starts as
         * "0".
         */
        var selectedChild: String = "0"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Naming the Config object here forces its initialisation before a subclass sends any
        // request.
        Config
    }

    override fun onStop() {
        super.onStop()
    }

    fun getParentSchoolStudentData(contactNo: String) {
        Config.getApi().getParentSchoolStudentData(contactNo).enqueue(
                object : Callback<GetData> {
                    override fun onResponse(call: Call<GetData>?, response: Response<GetData>?) {
                        // Progress is dismissed first on every path, so the screen is freed
                        // whatever the outcome.
                        dismissProgress()
                        if (response != null && response.code() == 200) {
                            // Both the HTTP status and the code inside the body must be 200. A
                            // null body fails this check and falls to the message branch, where a
                            // missing message shows as the text "null".
                            if (response.body()?.code != null && response.body()?.code == 200) {
                                Utils.setPref(Constants.DATA, Gson().toJson(response.body()))
                                startActivity(Intent(getActivity(), BaseActivity::class.java))
                                finish()
                            } else {
                                snackBar(response.body()?.message.toString(), Snackbar.LENGTH_SHORT)
                            }
                        } else snackBar("Something went wrong", Snackbar.LENGTH_LONG)
                    }

                    // A network failure is logged and shown as a failed request.
                    override fun onFailure(call: Call<GetData>?, t: Throwable?) {
                        dismissProgress()
                        snackBar("Something went wrong", Snackbar.LENGTH_LONG)
                        Debug.e("GetDataErr", "${t?.message}")
                    }
                }
        )
    }
}
