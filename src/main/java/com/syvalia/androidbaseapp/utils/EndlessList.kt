package com.syvalia.androidbaseapp.utils

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Gives the RecyclerView the layout manager and calls onLoadMore whenever the user scrolls down to
 * its last item. After lockMoreLoading, no call is made until the item count grows past the count at
 * locking, so a load that adds nothing ends the paging, or until the list is emptied, as a refresh does.
 */
class EndlessList(recyclerView: RecyclerView, private val layoutManager: LinearLayoutManager) {
    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var lockedCount = -1

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val count = layoutManager.itemCount
                if (count == 0) lockedCount = -1
                if (dy <= 0 || count <= lockedCount) return
                lockedCount = -1
                if (layoutManager.findLastVisibleItemPosition() == count - 1) {
                    onLoadMoreListener?.onLoadMore()
                }
            }
        })
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    fun lockMoreLoading() {
        lockedCount = layoutManager.itemCount
    }
}
