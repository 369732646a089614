/*
 * Builds a navigation drawer menu in a RecyclerView with one header row, plus rows drawn as either
 * plain or selected. Each entry's isSelected value picks its row type. The row type then picks the
 * layout and holder in onCreateViewHolder and the binding in onBindViewHolder. Callers add the
 * header with add(), then the shown entries with addAll(). Taps and header filling go out through
 * OnItemClickListener, which receives positions into data.
 */
package com.meldedex.new_model_school.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.dataclass.ParentExistResponse

class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes. onCreateViewHolder tests only VIEW_ITEM and VIEW_SELECTED, so VIEW_HEADER
     * and any other code inflate the drawer header.
     */
    val VIEW_HEADER = -1
    var VIEW_ITEM = 0
        private set
    val VIEW_SELECTED = 1
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Backing list used by every method; positions given to getItem and
     * OnItemClickListener.onClick index into it directly.
     */
    var data: ArrayList<ParentExistResponse.Data.Student.Menu> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_ITEM) {
            val view = inflater.inflate(R.layout.item_menu, parent, false)
            viewHolder = ViewHolder(view)
        } else if (viewType == VIEW_SELECTED) {
            val view = inflater.inflate(R.layout.item_menu_selected, parent, false)
            viewHolder = SelectedViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.layout_drawer_header, parent, false)
            viewHolder = HeaderViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Appends a placeholder Menu with isSelected -1, which getItemViewType reports as VIEW_HEADER.
     * resetAll leaves index 0 untouched, so call this on an empty list before addAll to keep the
     * header first.
     */
    fun add() {
        var header = ParentExistResponse.Data.Student.Menu()
        header.isSelected = -1
        data.add(header)
        notifyDataSetChanged()
    }

    /**
     * Appends only entries whose isShown equals 1. A null entry yields null from menu?.isShown and
     * is dropped, and a null collection adds nothing but still refreshes. Existing items stay, so
     * call clear first to replace the menu.
     */
    fun addAll(data: Collection<ParentExistResponse.Data.Student.Menu>?) {
        val shownItems = ArrayList<ParentExistResponse.Data.Student.Menu>()
        data?.forEach { menu ->
            if (menu?.isShown == 1) {
                shownItems.add(menu)
            }
        }
        this.data.addAll(shownItems)
        notifyDataSetChanged()
    }

    /**
     * Sets isSelected to 0 on every entry from index 1 on, turning selected rows back into plain
     * ones while the header at index 0 keeps -1. It does not notify, so the caller refreshes the
     * list after marking the new selection.
     */
    fun resetAll() {
        var size = data.size
        for (i in 0..size - 1) {
            if (i != 0) {
                data.get(i).isSelected = 0
            }
        }
    }

    fun getItem(position: Int): ParentExistResponse.Data.Student.Menu {
        return data.get(position)
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // isSelected: -1 marks the drawer header, 0 a plain item, anything else the selected item
    override fun getItemViewType(position: Int): Int {
        // Example: an entry with isSelected 2 matches neither -1 nor 0, so it is drawn as
        // VIEW_SELECTED.
        return when {
            data.get(position).isSelected == -1 -> VIEW_HEADER
            data.get(position).isSelected == 0 -> VIEW_ITEM
            else -> VIEW_SELECTED
        }
    }

    /**
     * Plain and selected rows bind the same way and differ only in layout: mname picks the icon,
     * title fills the text, and a tap reports the position. Header rows are handed to the listener
     * to fill.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            if (data.get(position)?.mname != null) {
                // Matching is exact and case-sensitive, so "Results" matches no branch. An
                // unmatched name leaves the icon as the layout or an earlier bind set it.
                when (data.get(position).mname) {
                    "results" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_result)
                    "Exam Schedule" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_exam_schedule)
                    "Home Work" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_home_work)
                    "Documents" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_document)
                    "events" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_event)
                    "Calendar" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_calendar)
                    "Notice Board" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_notice_board)
                    "systemdocumentmaster" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_student_documents)
                    "Regular Time Table" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_timetable)
                    "Contact Us" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_contact_us)
                    "About Management" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_management)
                    "About School" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_school_menu)
                    "logout" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_logout)
                }
            }
            holder.ivMenuTitle.text = data.get(position).title
            holder.llMenu.setOnClickListener {
                onItemClickListener?.onClick(position)
            }
        } else if (holder is SelectedViewHolder) {
            if (data.get(position)?.mname != null) {
                when (data.get(position).mname) {
                    "results" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_result)
                    "Exam Schedule" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_exam_schedule)
                    "Home Work" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_home_work)
                    "Documents" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_document)
                    "events" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_event)
                    "Calendar" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_calendar)
                    "Notice Board" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_notice_board)
                    "systemdocumentmaster" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_student_documents)
                    "Regular Time Table" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_timetable)
                    "Contact Us" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_contact_us)
                    "About Management" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_management)
                    "About School" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_school_menu)
                    "logout" -> holder.ivMenuIcon.setImageResource(R.drawable.ic_logout)
                }
            }
            holder.ivMenuTitle.text = data.get(position).title
            holder.llMenu.setOnClickListener {
                onItemClickListener?.onClick(position)
            }
        } else if (holder is HeaderViewHolder) {
            // Runs on every bind of the header row, so the listener fills the header view each
            // time it is shown. With no listener set, the header is left as inflated.
            onItemClickListener?.setHeaderData(holder.itemView)
        }
    }

    /**
     * Holds the views of item_menu. That layout must contain llMenu, ivMenuTitle and ivMenuIcon of
     * these types, or the casts throw.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        var llMenu: LinearLayout
        var ivMenuTitle: TextView
        var ivMenuIcon: ImageView

        constructor(view: View) : super(view) {
            llMenu = view.findViewById(R.id.llMenu) as LinearLayout
            ivMenuTitle = view.findViewById(R.id.ivMenuTitle) as TextView
            ivMenuIcon = view.findViewById(R.id.ivMenuIcon) as ImageView
        }
    }

    /**
     * Looks up the same ids as ViewHolder, but in item_menu_selected, so both layouts must define
     * them.
     */
    inner class SelectedViewHolder : RecyclerView.ViewHolder {
        var llMenu: LinearLayout
        var ivMenuTitle: TextView
        var ivMenuIcon: ImageView

        constructor(view: View) : super(view) {
            llMenu = view.findViewById(R.id.llMenu) as LinearLayout
            ivMenuTitle = view.findViewById(R.id.ivMenuTitle) as TextView
            ivMenuIcon = view.findViewById(R.id.ivMenuIcon) as ImageView
        }
    }

    /**
     * Keeps no view references; the header's contents are set through
     * OnItemClickListener.setHeaderData.
     */
    inner class HeaderViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)
    }

    /**
     * Callback for the host: onClick gets the tapped row's position in data, and setHeaderData
     * gets the header's root view to fill.
     */
    interface OnItemClickListener {
        fun onClick(position: Int)
        fun setHeaderData(view: View)
    }

    /**
     * Same effect as assigning onItemClickListener directly; a later call replaces the earlier
     * listener.
     */
    fun setOnMenuItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
