/*
 * Shows a list of strings as clickable rows in a RecyclerView and reports taps by position.
 * Callers fill the backing list through addAll or clear, and each of those redraws the whole list.
 * A listener is set with setItemClickListener. onBindViewHolder writes each string into its row
 * and attaches a handler that passes the row's position to that listener.
 */
package com.meldedex.new_model_school.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meldedex.new_model_school.R

class DialogListAdapter(var context: Context) : RecyclerView.Adapter<DialogListAdapter.ViewHolder>() {

    var data = ArrayList<String>()
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView

        init {
            tvName = view.findViewById(R.id.tvItemName) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.itme_dialog_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Appends to the existing rows instead of replacing them, so call clear first to show a fresh
     * list.
     */
    fun addAll(data: List<String>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun getItem(pos: Int): String {
        return data[pos]
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder?.tvName?.text = data[position]
        // The handler keeps the position from this bind and does nothing while no listener is set.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (onItemClickListener != null) {
                    onItemClickListener?.onClick(position)
                }
            }
        })
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
