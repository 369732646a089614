/*
 * Provides RecyclerView rows by inflating item_announcement into a ViewHolder that looks up no
 * child views; the item count is a constant, so the list always shows fifteen rows.
 */
package com.meldedex.new_model_school.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldedex.new_model_school.R

class AnnouncementAdapter : RecyclerView.Adapter<AnnouncementAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        val view = layoutInflater.inflate(R.layout.item_announcement, parent, false)
        return ViewHolder(view)
    }

    fun clear() {

    }

    override fun getItemCount(): Int {
        return 15
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

}
