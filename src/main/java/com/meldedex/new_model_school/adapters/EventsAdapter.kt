/*
 * Lists events and announcements in one RecyclerView and appends a loading row while more are
 * fetched. Every row comes from the shared data list. getItemViewType picks a type for each entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the matching holder.
 * A placeholder flagged isProgress becomes the loading row. add() appends it and
 * removeLoadingView() drops the last entry, so the two are used as a pair around each fetch.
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
import com.meldedex.new_model_school.dataclass.EventsData

class EventsAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data = ArrayList<EventsData.Data>()
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The view type codes are 1 for an event, 0 for the loading row and 2 for an announcement.
     * getItemViewType returns them and onCreateViewHolder switches on them.
     */
    val VIEW_ITEM = 1
    var VIEW_PROGRESS = 0
        private set
    val VIEW_ANNOUNCEMENT = 2

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivEvent: ImageView
        var tvEventTitle: TextView
        var tvEventDesc: TextView
        var tvEventTime: TextView

        init {
            ivEvent = view.findViewById(R.id.ivEvent) as ImageView
            tvEventTitle = view.findViewById(R.id.tvEventTitle) as TextView
            tvEventDesc = view.findViewById(R.id.tvEventDesc) as TextView
            tvEventTime = view.findViewById(R.id.tvEventTime) as TextView
        }
    }

    inner class AnnouncementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvAnnouncementTitle: TextView
        var tvAnnouncementDesc: TextView
        var tvAnnouncementTime: TextView

        init {
            tvAnnouncementTitle = view.findViewById(R.id.ivAnnouncementTitle) as TextView
            tvAnnouncementDesc = view.findViewById(R.id.ivAnnouncementDesc) as TextView
            tvAnnouncementTime = view.findViewById(R.id.ivAnnouncementTime) as TextView
        }
    }

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            VIEW_ITEM -> {
                val view = inflater.inflate(R.layout.item_event, parent, false)
                holder = ViewHolder(view)
            }
            VIEW_ANNOUNCEMENT -> {
                val view = inflater.inflate(R.layout.item_announcement, parent, false)
                holder = AnnouncementViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_progress, parent, false)
                holder = ProgressViewHolder(view)
            }
        }
        return holder
    }

    fun addAll(data: Collection<EventsData.Data>?) {
        // Appends without clearing, and a null argument fails the cast to a non-null collection
        // and throws.
        this.data.addAll(data as Collection<EventsData.Data>)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): EventsData.Data {
        return data[position]
    }

    // Appends a placeholder item that is shown as a loading row
    fun add() {
        val mEventData = EventsData.Data()
        // This flag makes getItemViewType return VIEW_PROGRESS for the entry, whatever its
        // eventTypeName holds.
        mEventData.isProgress = true
        data.add(mEventData)
        notifyDataSetChanged()
    }

    fun removeLoadingView() {
        // Drops the last entry whatever it is, so the placeholder must still be last. Afterwards
        // data.size is the index it held: 6 entries leave 5, and position 5 is reported removed.
        data.removeAt(data.size - 1)
        notifyItemRemoved(data.size)
    }

    // Items that are not of type "Event" are shown as announcements
    override fun getItemViewType(position: Int): Int {
        // isProgress is checked first, so a placeholder never becomes an announcement. The name
        // test is an exact, case-sensitive match, so "Event" gives 1, while "event", "Holiday" or
        // a null name gives 2.
        return if (data.get(position).isProgress) {
            VIEW_PROGRESS
        } else if (data[position].eventTypeName != "Event") {
            VIEW_ANNOUNCEMENT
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
            viewHolder?.tvEventTitle?.text = data[position].name
            viewHolder?.tvEventDesc?.text = data[position].description
            viewHolder?.tvEventTime?.text = data[position].frmCreatedDate
            // Glide loads eventimage into the row's image and shows the placeholder drawable until
            // it arrives. It skips the fade-in and caches the transformed result on disk.
            Glide.with(context)
                    .load(data[position].eventimage)
                    .placeholder(R.drawable.ic_images_placeholder)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(viewHolder?.ivEvent!!)

            // Event rows report the position captured at this bind, and nothing happens while no
            // listener is set.
            holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (onItemClickListener != null) {
                        onItemClickListener?.onClick(position)
                    }
                }
            })
        } else if (holder is AnnouncementViewHolder) {
            // Announcement rows show the same name, description and date fields as events, but
            // without an image.
            val viewHolder = holder
            viewHolder?.tvAnnouncementTitle?.text = data[position].name
            viewHolder?.tvAnnouncementDesc?.text = data[position].description
            viewHolder?.tvAnnouncementTime?.text = data[position].frmCreatedDate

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
