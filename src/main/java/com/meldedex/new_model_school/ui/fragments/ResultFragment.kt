/*
 * Shows one student's results for a chosen exam at the school. When the view is created, the
 * fragment requests the exams the school has taken. A successful reply puts the first exam's name
 * in tvExam and chains into getResults. The text in tvExam decides which exam getResults asks for,
 * and pull-to-refresh and the selection dialog both work through that label. Each non-empty result
 * reply replaces the adapter's rows, and the placeholder is shown whenever the adapter has no
 * items.
 */
package com.meldedex.new_model_school.ui.fragments

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.syvalia.androidbaseapp.utils.Debug
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.adapters.DialogListAdapter
import com.meldedex.new_model_school.adapters.ResultsAdapter
import com.meldedex.new_model_school.dataclass.ExamsResponse
import com.meldedex.new_model_school.dataclass.ResultResponse
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultFragment : BaseFragment() {

    /**
     * Exam names from the last successful exam request, which the selection dialog lists.
     */
    lateinit var exams: ArrayList<String>
    /**
     * Assigned in onViewCreated; getResults' reply and refreshPlaceHolder read it, so they must
     * not run before that.
     */
    lateinit var adapter: ResultsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This progress is dismissed when the exam list request ends.
        baseActivity.showProgress("Fetching Exams..")
        // Starts empty, so the dialog shows an empty list if it is opened before the exam reply
        // arrives.
        exams = ArrayList()
        // The request is asynchronous, so the adapter assigned below already exists when the reply
        // calls getResults.
        getExamList()

        view.findViewById<CardView>(R.id.cardExams).setOnClickListener {
            examSelectionDialog()
        }

        adapter = ResultsAdapter(baseActivity)
        view.findViewById<RecyclerView>(R.id.rvResults).adapter = adapter

        //Refresh colors..
        view.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).setColorSchemeColors(
            resources.getColor(R.color.colorWarning),
            resources.getColor(R.color.colorSuccess),
            resources.getColor(R.color.colorPrimary))

        // Pull-to-refresh reloads results for the exam currently shown in tvExam; it does not
        // reload the exam list.
        view.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).setOnRefreshListener { getResults() }
    }

    /**
     * Each reply or failure dismisses the progress. Code 200 shows the exam row and hides the
     * no-exam text. Code 404 shows the no-exam holder, and any other code shows the server message
     * in a snackbar.
     */
    fun getExamList() {
        Config.getApi().getExamsTakenBySchool(Utils.data?.data?.school?.schoolId!!).enqueue(object : Callback<ExamsResponse?> {
            override fun onResponse(call: Call<ExamsResponse?>?, response: Response<ExamsResponse?>?) {
                baseActivity.dismissProgress()
                if (response?.body()?.code == 200) {
                    view!!.findViewById<LinearLayout>(R.id.llExam).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tvNoExam).visibility = View.GONE
                    // Replaces the list as a whole: a reply of ["Term 1", "Term 2"] shows "Term 1"
                    // now, and the dialog later offers both names.
                    exams = response?.body()?.data as ArrayList<String>
                    view!!.findViewById<TextView>(R.id.tvExam).text = exams[0]
                    getResults()
                } else if (response?.body()?.code == 404) {
                    showNoExamsHolder()
                } else {
                    Snackbar.make(view!!.findViewById<CoordinatorLayout>(R.id.container), response?.body()?.message.toString(), Snackbar.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ExamsResponse?>?, t: Throwable?) {
                baseActivity.dismissProgress()
                // Also stops a refresh spinner if one is running.
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing)
                    view!!.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing = false
                Debug.e("IsParentExistErr", t?.message.toString())
            }

        })
    }


    /**
     * Turns the spinner on, then asks for results by school id, gRNumber and the exam name
     * currently in tvExam.
     */
    fun getResults() {

        view!!.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing = true
        // The exam is read from the label's text, so callers must set tvExam before calling this.
        Config.getApi().getStudentResult(Utils.data?.data?.school?.schoolId!!, Utils.gRNumber, view!!.findViewById<TextView>(R.id.tvExam).text.toString()).enqueue(object : Callback<ResultResponse?> {
            override fun onResponse(call: Call<ResultResponse?>?, response: Response<ResultResponse?>?) {
                // The screen may be left before the answer arrives; its view is gone then.
                if (view == null) return
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing)
                    view!!.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing = false
                if (response?.body()?.code == 200) {
                    // An empty result list leaves the earlier rows on screen; only a non-empty
                    // list clears the adapter and refills it.
                    if (response?.body()?.data?.result?.size!! > 0) {
                        adapter.clear()
                        adapter.addAll(response?.body()?.data?.result!!)
                    }
                } else if (response?.body()?.code == 404) {

                } else {
                    Snackbar.make(view!!.findViewById<CoordinatorLayout>(R.id.container), response?.body()?.message.toString(), Snackbar.LENGTH_SHORT).show()
                }

                // Runs after every reply, whatever its code, so the placeholder matches the
                // adapter's current contents.
                refreshPlaceHolder()
            }

            override fun onFailure(call: Call<ResultResponse?>?, t: Throwable?) {
                // A failure stops the spinner but leaves the rows and the placeholder as they
                // were.
                if (view == null) return
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing)
                    view!!.findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing = false
                Debug.e("IsParentExistErr", t?.message.toString())
            }

        })
    }

    /**
     * With 3 rows in the adapter the placeholder is hidden; with 0 rows it is visible.
     */
    private fun refreshPlaceHolder() {
        if (adapter.itemCount > 0)
            view!!.findViewById<LinearLayout>(R.id.placeHolder).visibility = View.GONE
        else view!!.findViewById<LinearLayout>(R.id.placeHolder).visibility = View.VISIBLE

    }

    /**
     * Used when the exam request answers 404: the exam picker row is hidden in favour of the
     * no-exam text.
     */
    private fun showNoExamsHolder() {
        view!!.findViewById<LinearLayout>(R.id.llExam).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tvNoExam).visibility = View.VISIBLE
    }


    /**
     * Lists the stored exam names in a dialog; tapping one shows that name in tvExam, closes the
     * dialog and reloads results.
     */
    fun examSelectionDialog() {
        val dialogView = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_select, null)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.rvList)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)

        val dialog = AlertDialog.Builder(baseActivity).create()
        // This local adapter shadows the field, so getItem in the click handler reads the dialog's
        // list, not the results.
        val adapter = DialogListAdapter(baseActivity)
        recyclerView.adapter = adapter
        adapter.addAll(exams)
        adapter.setItemClickListener(object : DialogListAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                // The label is set before getResults because getResults reads the exam name from
                // it.
                view!!.findViewById<TextView>(R.id.tvExam).text = adapter.getItem(position)
                dialog.dismiss()
                getResults()
            }

        })
        dialog.setView(dialogView)
        dialog.show()
    }

}
