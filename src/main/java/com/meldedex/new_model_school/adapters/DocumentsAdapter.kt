/*
 * Lists documents in a RecyclerView and adds a loading row at the end while more are fetched.
 * Every row comes from the shared data list, which holds real entries and at most the placeholder
 * entries flagged isProgress. getItemViewType maps a flagged entry to the progress type, so
 * onCreateViewHolder inflates the progress layout for it. add() appends the placeholder, and
 * removeLoadingView() drops whatever entry is last, so it must run while the placeholder is still
 * at the end.
 */
package com.meldedex.new_model_school.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.dataclass.DocumentsResposne

class DocumentsAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data = ArrayList<DocumentsResposne.Data>()
    var onItemClickListener: OnItemClickListener? = null
    /**
     * View type codes returned by getItemViewType are 1 for a document row and 0 for the loading
     * row.
     */
    val VIEW_ITEM = 1
    var VIEW_PROGRESS = 0
        private set

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDocTitle: TextView
        var tvDocDesc: TextView

        init {
            tvDocTitle = view.findViewById(R.id.docTitle) as TextView
            tvDocDesc = view.findViewById(R.id.docDesc) as TextView
        }
    }

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        /**
         * Any type other than VIEW_ITEM, including 0, gets the progress layout.
         */
        if (viewType == VIEW_ITEM) {
            val view = inflater.inflate(R.layout.item_documents, parent, false)
            holder = ViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_progress, parent, false)
            holder = ProgressViewHolder(view)
        }
        return holder
    }

    fun addAll(data: Collection<DocumentsResposne.Data>?) {
        // The nullable argument is cast to a non-null collection, so passing null makes the cast
        // throw.
        this.data.addAll(data as Collection<DocumentsResposne.Data>)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): DocumentsResposne.Data {
        return data[position]
    }

    // Appends a placeholder item that is shown as a loading row
    fun add() {
        val documentsData = DocumentsResposne.Data("", "", "")
        documentsData.isProgress = true
        data.add(documentsData)
        notifyDataSetChanged()
    }

    fun removeLoadingView() {
        // After the removal, data.size equals the index the removed item held. For example, 11
        // items drop to 10, and index 10 is reported removed.
        data.removeAt(data.size - 1)
        notifyItemRemoved(data.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (data.get(position).isProgress) {
            VIEW_PROGRESS
        } else {
            VIEW_ITEM
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val viewHolder = holder
            viewHolder?.tvDocTitle?.text = data[position].document_title
            viewHolder?.tvDocDesc?.text = data[position].document_description


            // Clicks report the position captured at bind time, and the loading row gets no
            // handler.
            holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (onItemClickListener != null) {
                        onItemClickListener?.onClick(position)
                    }
                }
            })
        } else if (holder is ProgressViewHolder) {

        }
    }
}
