/*
 * Shows a parent's students in a RecyclerView, one item_child row each, with photo, full name,
 * class, GR number and a selection tick. The adapter owns a mutable list that addAll appends to
 * and clear empties, and resetAll clears every isSelected flag. Row taps report only the position
 * to OnItemClickListener, so a caller maps it back through getAll(), which returns the live list
 * rather than a copy.
 */
package com.meldedex.new_model_school.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.dataclass.ParentExistResponse

class ChildListAdapter(var context: Context) :
    RecyclerView.Adapter<ChildListAdapter.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Backing list for every row; changing it directly needs a notify call before the rows redraw.
     */
    var data: ArrayList<ParentExistResponse.Data.Student> =
        ArrayList<ParentExistResponse.Data.Student>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_child, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Clears every tick, then redraws all rows in one pass.
     */
    fun resetAll() {
        for (item in data) {
            item.isSelected = false
        }
        notifyDataSetChanged()
    }

    fun getAll(): ArrayList<ParentExistResponse.Data.Student> {
        return data
    }


    fun addAll(data: List<ParentExistResponse.Data.Student>?) {
        // Appends rather than replaces, so call clear first to avoid duplicate rows; a null
        // argument fails the cast.
        this.data.addAll(data as Collection<ParentExistResponse.Data.Student>)
        notifyDataSetChanged()
    }

    fun clear()
    {
        this.data.clear()
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Hides the divider under the last row only: with 3 students, positions 0 and 1 show it
        // and position 2 hides it.
        if (position == data.size - 1)
            holder.viewDivider.visibility = View.GONE
        else
            holder.viewDivider.visibility = View.VISIBLE

        // RESULT caches the transformed image rather than the source, and dontAnimate stops
        // fade-ins when recycled rows rebind.
        Glide
            .with(context)
            .load(data[position].studentPhoto)
            .placeholder(R.drawable.ic_placeholder)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(holder.ivProfile)

        holder.tvName.text =
            data[position].firstname + " " + data[position].middlename + " " + data[position].lastname
        holder.tvStd.text = data[position].studentClass
        holder.tvGrno.text = data[position].grNumber

        if (data[position].isSelected) holder.ivIsSelected.visibility =
            View.VISIBLE else holder.ivIsSelected.visibility = View.GONE

        holder.itemView?.setOnClickListener {
            // Reports the position captured at bind time; every data change here calls
            // notifyDataSetChanged, which rebinds rows with fresh positions.
            if (onItemClickListener != null) onItemClickListener?.onClick(position)
        }

    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivIsSelected: ImageView = view.findViewById(R.id.ivSelected)
        var tvName: TextView = view.findViewById<TextView>(R.id.tvStudentName)
        var ivProfile: ImageView = view.findViewById(R.id.ivSelectStudent)
        var tvStd: TextView = view.findViewById<TextView>(R.id.tvStudentStdDiv)
        var tvGrno: TextView = view.findViewById<TextView>(R.id.tvStudentGrNo)
        var viewDivider: View = view.findViewById<View>(R.id.viewDivider)
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

}
