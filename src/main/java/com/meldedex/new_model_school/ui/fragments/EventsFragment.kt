/*
 * Shows a paged list of events in a RecyclerView, with pull-to-refresh and loading more on scroll.
 * init sets up the list, the item clicks that open EventDetailsActivity, and the load-more
 * listener, then fetches the first page if the device is online. getEvents sends the current
 * offset and limit, then moves offset on by limit as soon as the request is queued. The callback
 * stops the refresh spinner, removes the loading row after a scroll-end fetch, appends any events
 * and shows or hides the empty placeholder. offset and isFromEnd are shared by these paths, and
 * resetPage sets them back before a refresh.
 */
package com.meldedex.new_model_school.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.EndlessList
import com.syvalia.androidbaseapp.utils.Utils
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.adapters.EventsAdapter
import com.meldedex.new_model_school.dataclass.EventsData
import com.meldedex.new_model_school.ui.EventDetailsActivity
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Constants

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventsFragment : BaseFragment() {

    lateinit var adapter: EventsAdapter
    lateinit var endlessList: EndlessList
    /**
     * Set to true by the load-more path and false only by resetPage, so after the first scroll-end
     * load every later response also removes the loading row.
     */
    var isFromEnd = false
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Start index of the next page to request; it grows by limit on each getEvents call, giving 0,
     * 10, 20 with limit 10.
     */
    var offset = 0
    private var pageIndex = 0
    var limit = 10

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    private fun init() {

        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvEvents).layoutManager = layoutManager

        requireView().findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).setColorSchemeColors(
            resources.getColor(R.color.colorWarning),
            resources.getColor(R.color.colorSuccess),
            resources.getColor(R.color.colorPrimary)
        )
        // Clearing the adapter and zeroing offset first makes the refresh fetch start again at 0
        // and replace the list instead of appending to it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).setOnRefreshListener {
            resetPage()
            getEvents()
        }

        adapter = EventsAdapter(baseActivity)

        // The item at the clicked position supplies the title and event id that the details screen
        // receives as extras.
        adapter.onItemClickListener = object : EventsAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                startActivity(
                    Intent(activity, EventDetailsActivity::class.java).apply {
                        putExtra("title", adapter.getItem(position).name)
                        putExtra("event_id", adapter.getItem(position).eventId)
                    }
                )
            }
        }

        initEndlessList()

        requireView().findViewById<RecyclerView>(R.id.rvEvents).adapter = adapter

        // The spinner is switched on by code because no swipe started this load; the response or
        // failure callback switches it off.
        if (Utils.isOnline(baseActivity)) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing = true
            getEvents()
        } else {
            Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.container), "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }

    }

    fun resetPage() {
        offset = 0
        isFromEnd = false
        adapter.clear()
    }

    private fun initEndlessList() {
        endlessList = EndlessList(requireView().findViewById(R.id.rvEvents), LinearLayoutManager(activity))
        endlessList.setOnLoadMoreListener(object : EndlessList.OnLoadMoreListener {
            override fun onLoadMore() {
                Debug.e("", "onLoadMore")

                // adapter.add() appends the row that the callbacks later take out with
                // removeLoadingView. lockMoreLoading is called before the fetch so that more
                // scrolling does not queue more loads while this one is pending.
                if (Utils.isOnline(baseActivity)) {
                    adapter.add()
                    endlessList.lockMoreLoading()
                    // The fetch runs 1000 ms later on the thread that created the Handler, and
                    // isFromEnd is set just before it.
                    Handler().postDelayed({
                        isFromEnd = true
                        getEvents()
                    }, 1000)
                } else {
                    Snackbar
                        .make(requireView().findViewById<CoordinatorLayout>(R.id.container), "No Internet Connection", Snackbar.LENGTH_SHORT)
                        .show()
                }

            }
        })
    }

    fun getEvents() {

        // The !! operators throw a NullPointerException if the shared login data, its first
        // student's fatherMobile or its school id is null. The selected student id falls back to
        // an empty string when it has not been stored.
        Config.api.getEvents(
            Utils.getHashString(
                com.meldedex.new_model_school.utils.Utils.data?.data?.students?.get(0)?.fatherMobile!!,
                "MD5"
            ),
            com.meldedex.new_model_school.utils.Utils.data?.data?.school?.schoolId!!,
            Utils.getPref(Constants.SELECTED_STUDENT_ID, ""),
            "1,2",
            offset.toString(),
            limit.toString()
        ).enqueue(object : Callback<EventsData> {
            override fun onResponse(
                call: Call<EventsData>?,
                response: Response<EventsData>?
            ) {

                // The response can arrive after the fragment is detached, and requireView would
                // throw then, so nothing is done unless the fragment is still added.
                if (isAdded) {

                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing = false
                    }

                    when {
                        response?.body()?.code == 200 -> {
                            // The loading row is taken out before addAll so the new page follows
                            // the existing items directly.
                            if (isFromEnd) {
                                adapter.removeLoadingView()
                                adapter.notifyDataSetChanged()
                            }

                            // The !! throws if a 200 body has a null data list.
                            if (response.body()?.data?.size!! > 0) {
                                adapter.addAll(response.body()?.data)
                            }
                        }

                        // A 404 code only removes the loading row and appends nothing.
                        response?.body()?.code == 404 -> {

                            if (isFromEnd) {
                                adapter.removeLoadingView()
                                adapter.notifyDataSetChanged()
                            }

                        }

                        else -> {
                            // If the body is null, toString gives the text "null" in the Snackbar.
                            Snackbar.make(
                                requireView().findViewById<CoordinatorLayout>(R.id.container),
                                response?.body()?.message.toString(),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // This runs after every branch, so an empty first page or a 404 on refresh
                    // shows the placeholder.
                    refreshPlaceHolder()
                }

            }

            override fun onFailure(
                call: Call<EventsData>?,
                t: Throwable?
            ) {

                // A failure only stops the spinner, removes the loading row and logs. The
                // placeholder is not updated here.
                if (isAdded) {

                    if (requireView().findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.dSwipeRefreshLayout).isRefreshing = false
                    }

                    if (isFromEnd) {
                        adapter.removeLoadingView()
                        adapter.notifyDataSetChanged()
                    }

                    Debug.e("IsParentExistErr", t?.message.toString())

                }

            }

        })

        // enqueue returns before the response, so this runs at once. For example, the first call
        // sends offset 0 and leaves offset at 10 while that request is still pending.
        offset += limit
    }

    fun refreshPlaceHolder() {
        // The placeholder is shown when the adapter holds no rows and hidden as soon as it holds
        // any.
        if (adapter.itemCount <= 0) {
            requireView().findViewById<LinearLayout>(R.id.placeHolder).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.placeHolder).visibility = View.GONE
        }
    }

}
