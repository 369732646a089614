/*
 * Base for the app's fragments, giving each one the shared school data and typed access to its
 * host activity.
 */
package com.meldedex.new_model_school.ui.fragments

import android.support.v4.app.Fragment
import android.view.View
import com.syvalia.androidbaseapp.RootAppBaseActivity
import com.meldedex.new_model_school.dataclass.ParentExistResponse
import com.meldedex.new_model_school.utils.Utils

open class BaseFragment : Fragment() {
    /**
     * Read once by Utils.getData when the fragment is constructed.
     */
    var schoolStudentData: ParentExistResponse = Utils.getData()

    /**
     * Throws if the fragment is detached, since activity is null then, or if the host is not a
     * RootAppBaseActivity.
     */
    val baseActivity: RootAppBaseActivity
        get() = activity as RootAppBaseActivity

    // The fragment's view, which must have been created
    fun requireView(): View = view!!


}
