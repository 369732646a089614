/*
 * Shows exam results in a RecyclerView, with one item_result row per ResultResponse.Data.Result.
 * Callers fill data through addAll and clear, and each of them refreshes the whole list.
 * onBindViewHolder copies each result's fields into the row's text views by position.
 */
package com.meldedex.new_model_school.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.dataclass.ResultResponse

class ResultsAdapter(context: Context) : RecyclerView.Adapter<ResultsAdapter.ViewHolder>() {
    var context: Context = context
    /**
     * Rows appear in list order; getItem and onBindViewHolder index into it by position.
     */
    var data: ArrayList<ResultResponse.Data.Result> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_result, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Appends after the existing rows rather than replacing them, so call clear first to show a
     * fresh set.
     */
    fun addAll(data: List<ResultResponse.Data.Result>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun getItem(pos: Int): ResultResponse.Data.Result {
        return data.get(pos)
    }

    /**
     * Fields map one to one to views, for example obtainMarks to tvObtainedMarks and outofMarks to
     * tvOutOfMarks. Values are shown as given, with no formatting.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvSubjectCode.text = data.get(position).strSubjectCode
        holder.tvSubjectName.text = data.get(position).strSubjectName
        holder.tvExamDate.text = data.get(position).examDate
        holder.tvExamName.text = data.get(position).examName
        holder.tvObtainedMarks.text = data.get(position).obtainMarks
        holder.tvOutOfMarks.text = data.get(position).outofMarks
        holder.tvAcademicYear.text = data.get(position).academicYear
    }

    /**
     * item_result must define all seven ids as TextViews, or the casts throw.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        var tvSubjectName: TextView
        var tvSubjectCode: TextView
        var tvExamName: TextView
        var tvObtainedMarks: TextView
        var tvOutOfMarks: TextView
        var tvExamDate: TextView
        var tvAcademicYear: TextView


        constructor(view: View) : super(view) {
            tvSubjectName = view.findViewById(R.id.tvSubjectName) as TextView
            tvSubjectCode = view.findViewById(R.id.tvSubjectCode) as TextView
            tvExamName = view.findViewById(R.id.tvExamName) as TextView
            tvObtainedMarks = view.findViewById(R.id.tvObtainedMarks) as TextView
            tvOutOfMarks = view.findViewById(R.id.tvOutOfMarks) as TextView
            tvExamDate = view.findViewById(R.id.tvExamDate) as TextView
            tvAcademicYear = view.findViewById(R.id.tvAcademicYear) as TextView
        }
    }
}
