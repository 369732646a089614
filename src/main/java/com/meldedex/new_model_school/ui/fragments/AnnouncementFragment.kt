/*
 * Shows announcements in a vertical list with pull-to-refresh, reusing the events layout. Once the
 * view exists, init sets up the layout manager, the refresh colours and listener, and a new
 * adapter, then shows the placeholder because that adapter starts empty. A pull clears the adapter
 * through resetPage before calling getAnnouncements.
 */
package com.meldedex.new_model_school.ui.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.adapters.AnnouncementAdapter
import kotlinx.android.synthetic.main.fragment_events.*

class AnnouncementFragment : BaseFragment() {
    // Set only in init, so resetPage or refreshPlaceHolder called before onViewCreated throws
    // UninitializedPropertyAccessException.
    lateinit var layoutManager: LinearLayoutManager

    lateinit var adapter: AnnouncementAdapter

    /**
     * Lifecycle methods
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here rather than in onCreateView because the synthetic view lookups need the
        // fragment's view to exist.
        init()
    }

    private fun init() {
        layoutManager = LinearLayoutManager(activity)
        rvEvents.layoutManager = layoutManager
        dSwipeRefreshLayout.setColorSchemeColors(
            resources.getColor(R.color.colorWarning),
            resources.getColor(R.color.colorSuccess),
            resources.getColor(R.color.colorPrimary)
        )
        dSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Clearing comes first, so the list is empty before getAnnouncements is called.
                resetPage()
                getAnnouncements()
            }
        })

        adapter = AnnouncementAdapter()
        rvEvents.adapter = adapter
        // The adapter was just created and is empty, so the placeholder starts visible; this is
        // the only call in the shown code.
        refreshPlaceHolder()
    }

    /**
     * Reset
     */
    fun resetPage() {
        adapter.clear()
    }

    fun refreshPlaceHolder() {
        // An item count of zero shows the placeholder, and any item at all hides it.
        if (adapter.itemCount <= 0) {
            placeHolder.visibility = View.VISIBLE
        } else {
            placeHolder.visibility = View.GONE
        }
    }

    fun getAnnouncements() {
    }
}
