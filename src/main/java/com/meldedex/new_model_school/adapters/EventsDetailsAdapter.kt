/*
 * Shows the items of an event's details in a RecyclerView as one of three row kinds (text, image
 * or YouTube video), chosen from each item's contentType. The caller changes the shared data list
 * through addAll, clear and removeLoadingView, each of which notifies the RecyclerView, and
 * getItemViewType, onCreateViewHolder and onBindViewHolder read that same list by position. Each
 * row kind shows a like count and like/dislike icons, and has like, dislike and share controls.
 * Taps do no work here; each is passed with the row position to onItemClickListener. Video rows
 * load a thumbnail asynchronously and only then accept a play tap.
 */
package com.meldedex.new_model_school.adapters

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syvalia.androidbaseapp.utils.Debug
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.dataclass.EventsDetailsData

class EventsDetailsAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they must
     * stay distinct, since onCreateViewHolder tests them in the order text, image, video.
     */
    val VIEW_IMAGE = 1
    val VIEW_TEXT =2
    /**
     * Readable outside the adapter but writable only inside it; getItemViewType and
     * onCreateViewHolder both read its current value, so the two stay in step.
     */
    var VIEW_VIDEO = 0
        private set

    /**
     * Receives every tap; while it is null, taps do nothing, because each call goes through a safe
     * call.
     */
    var onItemClickListener: OnItemClickListener? = null
    var context: Context = context
    /**
     * Backing list for all positions; the methods below that change it also notify the
     * RecyclerView.
     */
    var data = ArrayList<EventsDetailsData.Data>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View
        val viewHolder: RecyclerView.ViewHolder
        // Any type code other than the three known ones falls back to a text row, matching the
        // else branch of getItemViewType.
        if (viewType ==VIEW_TEXT) {
            view = layoutInflater.inflate(R.layout.item_event_details_text, parent, false)
            viewHolder = TextViewHolder(view)
        } else if (viewType == VIEW_IMAGE) {
            view = layoutInflater.inflate(R.layout.item_event_details_image, parent, false)
            viewHolder = ImageViewHolder(view)
        } else if (viewType == VIEW_VIDEO) {
            view = layoutInflater.inflate(R.layout.item_event_details_video, parent, false)
            viewHolder = VideoViewHolder(view)
        } else {
            view = layoutInflater.inflate(R.layout.item_event_details_text, parent, false)
            viewHolder = TextViewHolder(view)
        }
        return viewHolder
    }


    fun addAll(data: Collection<EventsDetailsData.Data>?) {
        // The argument must not be null, because the cast to a non-null collection throws on null.
        // The whole list is redrawn, not just the appended range.
        this.data.addAll(data as Collection<EventsDetailsData.Data>)
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until data.size.
     */
    fun getItem(position: Int): EventsDetailsData.Data {
        return data[position]
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }


    /**
     * Drops the last item and notifies its old index. With 10 items, index 9 is removed, data.size
     * becomes 9, and notifyItemRemoved(9) is sent. The list must not be empty, or removeAt(-1)
     * throws.
     */
    fun removeLoadingView() {

        data.removeAt(data.size - 1)
        notifyItemRemoved(data.size)
    }

    /**
     * Maps contentType codes to row kinds: "5" gives VIEW_VIDEO and "4" gives VIEW_IMAGE, while
     * "3", null or an unknown code such as "7" gives VIEW_TEXT.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position].contentType == "5" -> VIEW_VIDEO
            data[position].contentType == "3" -> VIEW_TEXT
            data[position].contentType == "4" -> VIEW_IMAGE
            else->VIEW_TEXT
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ImageViewHolder) {
            val holder = holder
            holder.tvTotalLike.text = "${data[position].totallikes} Likes"

            // likeOrDislike "1" marks liked (filled like icon) and "0" marks disliked (filled
            // dislike icon); anything else shows both icons idle. Both icons are set in every
            // branch, so a recycled row never keeps the previous item's look.
            if (data[position].likeOrDislike == "1")
            {
                holder.ivDisLike.setImageResource(R.drawable.ic_dislike_ideal)
                holder.ivLike.setImageResource(R.drawable.ic_like)
            }
            else if (data[position].likeOrDislike == "0")
            {
                holder.ivDisLike.setImageResource(R.drawable.ic_dislike)
                holder.ivLike.setImageResource(R.drawable.ic_like_ideal)
            }
            else
            {
                holder.ivDisLike.setImageResource(R.drawable.ic_dislike_ideal)
                holder.ivLike.setImageResource(R.drawable.ic_like_ideal)
            }

            // The like tap toggles. When the item is already liked it sends "-1", otherwise "1";
            // for example, a row with "0" sends "1". The listener is replaced on every bind, so it
            // carries this item's position and state.
            if (data[position].likeOrDislike=="1") {
                holder.llLike.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onItemClickListener?.onLike(position, "-1")
                        return
                    }
                })
            } else {
                holder.llLike.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onItemClickListener?.onLike(position, "1")
                        return
                    }
                })
            }

            // The dislike tap always sends "0", whatever the current state.
            holder.llDisLike.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener?.onLike(position, "0")
                    return
                }
            })
            holder.tvEventDetailDesc.text=data[position].name
            // Glide shows the placeholder while loading, skips the fade-in, and keeps the resized
            // result in its disk cache.
            Glide.with(context)
                    .load(data[position].content)
                    .placeholder(R.drawable.ic_images_placeholder)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.ivEventDetailImage)
            // The drawing cache is enabled so the share tap can read the image view's current
            // pixels as a Bitmap through drawingCache.
            holder.ivEventDetailImage.setDrawingCacheEnabled(true)
            holder.llShare.setOnClickListener {
                // Image rows use the Bitmap overload of onShareClick; text and video rows use the
                // position-only one.
                onItemClickListener?.onShareClick(position, holder.ivEventDetailImage.drawingCache)
            }


        } else if (holder is VideoViewHolder) {
            val holder = holder

            // Count, icon, like and dislike handling below follow the same rules as the image row.
            holder.tvTotalLike.text = "${data[position].totallikes} Likes"
            if (data[position].likeOrDislike == "1")
            {
                holder.ivDisLike.setImageResource(R.drawable.ic_dislike_ideal)
                holder.ivLike.setImageResource(R.drawable.ic_like)
            }
            else if (data[position].likeOrDislike == "0")
            {
                holder.ivDisLike.setImageResource(R.drawable.ic_dislike)
                holder.ivLike.setImageResource(R.drawable.ic_like_ideal)
            }
            else
            {
                holder.ivDisLike.setImageResource(R.drawable.ic_dislike_ideal)
                holder.ivLike.setImageResource(R.drawable.ic_like_ideal)
            }
            if (data[position].likeOrDislike=="1") {
                holder.llLike.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onItemClickListener?.onLike(position, "-1")
                        return
                    }
                })
            } else {
                holder.llLike.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onItemClickListener?.onLike(position, "1")
                        return
                    }
                })
            }
            holder.llDisLike.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener?.onLike(position, "0")
                    return
                }
            })

            holder.tvEventDetailsTitle.text=data[position].name
            holder.llShare.setOnClickListener {
                onItemClickListener?.onShareClick(position)
            }

            // A recycled row keeps no play click from its earlier bind.
            holder.ivThumbnail.setOnClickListener(null)
            // Each bind starts a fresh thumbnail initialization. On success the loader gets a
            // loaded listener and then the video id, and the play tap is attached only once the
            // thumbnail has loaded.
            holder.ivThumbnail.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubeThumbnailView.OnInitializedListener {
                override fun onInitializationSuccess(youTubeThumbnailView: YouTubeThumbnailView?, youTubeThumbnailLoader: YouTubeThumbnailLoader?) {
                    youTubeThumbnailLoader?.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener {
                        override fun onThumbnailLoaded(p0: YouTubeThumbnailView?, videoId: String?) {
                            // Because the play tap is bound only after a load, a thumbnail that
                            // errors or never loads leaves the row with no play action.
                            holder.ivThumbnail.setOnClickListener {
                                // the video id is the part of the link after "="
                                val videoId = data[position].content?.substringAfter("=")
                                // A null content gives a null id and no onVideoPlay call. The
                                // split is at the first "=", so "watch?v=abc&t=5" gives "abc&t=5",
                                // and a link with no "=" is passed whole.
                                if (videoId != null) {
                                    onItemClickListener?.onVideoPlay(videoId)
                                }
                            }
                        }

                        // Load errors are only logged through Debug.e; the play tap stays unset.
                        override fun onThumbnailError(p0: YouTubeThumbnailView?, p1: YouTubeThumbnailLoader.ErrorReason?) {
                            Debug.e("Thumbnail", "Error")
                        }

                    })
                    // The loaded listener is registered just before this call, so the result of
                    // this load reaches it.
                    youTubeThumbnailLoader?.setVideo(data[position].content?.substringAfter("="))
                }

                override fun onInitializationFailure(p0: YouTubeThumbnailView?, p1: YouTubeInitializationResult?) {
                }
            })
        }
        else if (holder is TextViewHolder) {
            // Text rows apply the same count, icon, like and dislike rules as the image and video
            // rows.
            val textHolder = holder

            textHolder.tvTotalLike.text = "${data[position].totallikes} Likes"

            if (data[position].likeOrDislike == "1")
            {
                textHolder.ivDisLike.setImageResource(R.drawable.ic_dislike_ideal)
                textHolder.ivLike.setImageResource(R.drawable.ic_like)
            }
            else if (data[position].likeOrDislike == "0")
            {
                textHolder.ivDisLike.setImageResource(R.drawable.ic_dislike)
                textHolder.ivLike.setImageResource(R.drawable.ic_like_ideal)
            }
            else
            {
                textHolder.ivDisLike.setImageResource(R.drawable.ic_dislike_ideal)
                textHolder.ivLike.setImageResource(R.drawable.ic_like_ideal)
            }
            if (data[position].likeOrDislike=="1") {
                textHolder.llLike.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onItemClickListener?.onLike(position, "-1")
                        return
                    }
                })
            } else {
                textHolder.llLike.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onItemClickListener?.onLike(position, "1")
                        return
                    }
                })
            }
            textHolder.llDisLike.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onItemClickListener?.onLike(position, "0")
                    return
                }
            })
            // Text rows show content itself as the body. Image rows load content as an image
            // address, and video rows parse it as a video link.
            textHolder.tvEventDetailsText.text=data[position].content

            textHolder.llShare.setOnClickListener {
                onItemClickListener?.onShareClick(position)
            }
        }
    }

    /**
     * Views are looked up once, when the holder is created. Fields declared with a non-null type
     * fail at creation if their id is missing from the inflated layout.
     */
    inner class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvEventDetailsText: TextView = view.findViewById(R.id.tvEventDetailsText)
        var llShare: LinearLayout = view.findViewById(R.id.llShare)
        var llDisLike: LinearLayout =view.findViewById(R.id.llDisLike)
        var llLike: LinearLayout=view.findViewById(R.id.llLike)
        var tvTotalLike = view.findViewById<TextView>(R.id.totalLikes)
        var ivLike =view.findViewById<ImageView>(R.id.ivLike)
        var ivDisLike =view.findViewById<ImageView>(R.id.ivDisLike)
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivEventDetailImage:ImageView =view.findViewById(R.id.ivEventDetailImage)
        var tvEventDetailDesc: TextView =view.findViewById(R.id.tvEventDetailDesc)
        var llShare: LinearLayout = view.findViewById(R.id.llShare)
        var llDisLike:LinearLayout =view.findViewById(R.id.llDisLike)
        var llLike:LinearLayout=view.findViewById(R.id.llLike)
        var tvTotalLike=view.findViewById<TextView>(R.id.totalLikes)

        var ivLike=view.findViewById<ImageView>(R.id.ivLike)
        var ivDisLike=view.findViewById<ImageView>(R.id.ivDisLike)
    }

    /**
     * ivThumbnail is re-initialized on every bind in onBindViewHolder, and its click listener is
     * cleared first.
     */
    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivThumbnail= view.findViewById<YouTubeThumbnailView>(R.id.ivThumbnail)
        var tvEventDetailsTitle:TextView=view.findViewById(R.id.tvEventDetailsTitle)
        var llShare: LinearLayout = view.findViewById(R.id.llShare)
        var llDisLike:LinearLayout=view.findViewById(R.id.llDisLike)
        var llLike:LinearLayout=view.findViewById(R.id.llLike)
        var tvTotalLike=view.findViewById<TextView>(R.id.totalLikes)
        var ivLike=view.findViewById<ImageView>(R.id.ivLike)
        var ivDisLike=view.findViewById<ImageView>(R.id.ivDisLike)
    }

    /**
     * Callbacks for row taps. Like values are "1", "0" and "-1" as sent by onBindViewHolder, and
     * onVideoPlay receives the id cut from the item's content.
     */
    interface OnItemClickListener {
        fun onShareClick(position: Int)
        fun onShareClick(position: Int, image: Bitmap)
        fun onLike(position: Int, like:String)
        fun onVideoPlay(videoId:String)
    }

    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
