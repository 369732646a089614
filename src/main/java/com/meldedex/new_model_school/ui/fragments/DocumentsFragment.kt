/*
 * Shows a paged list of documents for the student id stored in preferences, loading them from the
 * API ten at a time with pull-to-refresh and scroll-triggered loading, and opens a tapped item's
 * file_path through an ACTION_VIEW intent. onViewCreated runs init, which wires the list, adapter,
 * refresh listener and endless list, then starts the first load when online. getDocuments shares
 * offset and isFromEnd with resetPage and the load-more listener: offset grows by limit on every
 * request, and isFromEnd tells the callbacks to drop the loading row. Every successful or error
 * response ends by switching the placeholder on or off from the adapter's item count.
 */
package com.meldedex.new_model_school.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.EndlessList
import com.syvalia.androidbaseapp.utils.Utils
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.adapters.DocumentsAdapter
import com.meldedex.new_model_school.dataclass.DocumentsResposne
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Constants

import kotlinx.android.synthetic.main.fragment_documents.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DocumentsFragment : BaseFragment() {
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Start index sent with each request; resetPage sets it to 0 and getDocuments adds limit after
     * queuing, so successive requests ask for 0, 10, 20 and so on.
     */
    var offset: Int = 0
    var limit: Int = 10
    /**
     * Set to true just before a load-more fetch, so the callbacks remove the loading row;
     * resetPage sets it back to false when the list is refreshed.
     */
    var isFromEnd: Boolean = false
    private var pageIndex: Int = 0
    lateinit var endlessList: EndlessList
    lateinit var adapter: DocumentsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_documents, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        layoutManager = LinearLayoutManager(activity)
        view!!.rvDocs.layoutManager = layoutManager
        view!!.dSwipeRefreshLayout.setColorSchemeColors(
            resources.getColor(R.color.colorWarning),
            resources.getColor(R.color.colorSuccess),
            resources.getColor(R.color.colorPrimary)
        )
        // Clearing the adapter and offset first makes the refreshed first page replace the list
        // instead of being appended after the old items.
        view!!.dSwipeRefreshLayout.setOnRefreshListener {
            resetPage()
            getDocuments()
        }
        adapter =
            DocumentsAdapter(baseActivity)
        adapter.onItemClickListener = object : DocumentsAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(adapter.getItem(position).file_path)
                )
                startActivity(browserIntent)
            }
        }
        initEndlessList()
        view!!.rvDocs.adapter = adapter
        // When offline, no request is made and only a snackbar shows; the list stays empty until a
        // pull-to-refresh succeeds.
        if (Utils.isOnline(baseActivity)) {
            view!!.dSwipeRefreshLayout!!.isRefreshing = true
            getDocuments()
        } else {
            Snackbar.make(
                view!!.container,
                "No Internet Connection",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    fun resetPage() {
        offset = 0
        isFromEnd = false
        adapter.clear()
    }

    private fun initEndlessList() {
        endlessList =
            EndlessList(view!!.rvDocs!!, LinearLayoutManager(activity))
        endlessList.setOnLoadMoreListener(object : EndlessList.OnLoadMoreListener {
            override fun onLoadMore() {
                Debug.e("", "onLoadMore")
                if (Utils.isOnline(baseActivity)) {
                    // The row added here is what the callbacks later remove with removeLoadingView
                    // when isFromEnd is true.
                    adapter.add()
                    endlessList.lockMoreLoading()
                    // The fetch runs 1000 ms later and uses whatever offset holds at that moment,
                    // which is already one page past the previous request.
                    Handler().postDelayed({
                        isFromEnd = true
                        getDocuments()
                    }, 1000)
                } else {
                    Snackbar.make(
                        view!!.container,
                        "No Internet Connection",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * The student id comes from preferences with an empty default. Both callbacks do nothing
     * unless the fragment is still added, so a late response does not touch the views of a
     * detached fragment.
     */
    fun getDocuments() {
        Config.api.getDocuments(Utils.getPref(Constants.SELECTED_STUDENT_ID, ""), offset.toString(), limit.toString())
            .enqueue(object : Callback<DocumentsResposne> {
                override fun onFailure(call: Call<DocumentsResposne>?, t: Throwable?) {
                    if (isAdded) {
                        if (view!!.dSwipeRefreshLayout!!.isRefreshing) {
                            view!!.dSwipeRefreshLayout!!.isRefreshing = false
                        }
                        if (isFromEnd) {
                            adapter.removeLoadingView()
                            adapter.notifyDataSetChanged()
                        }
                        Debug.e("DocumentsError", t?.message.toString())
                    }
                }

                override fun onResponse(
                    call: Call<DocumentsResposne>?,
                    response: Response<DocumentsResposne>?
                ) {
                    if (isAdded) {
                        if (view!!.dSwipeRefreshLayout!!.isRefreshing) {
                            view!!.dSwipeRefreshLayout!!.isRefreshing = false
                        }
                        // A 200 code with an empty data list appends nothing, so
                        // refreshPlaceHolder shows the placeholder when the list is also empty
                        // otherwise.
                        if (response?.body() != null && response.body()!!.code == 200) {
                            // Drop the loading row before appending, so it isn't left among the
                            // new items, or at the end when there are none.
                            if (isFromEnd) {
                                adapter.removeLoadingView()
                                adapter.notifyDataSetChanged()
                            }
                            if (response.body()?.data?.size!! > 0) {
                                adapter.addAll(response.body()?.data)
                            }
                        } else if (response?.body() != null && response.body()!!.code == 404) {
                            if (isFromEnd) {
                                adapter.removeLoadingView()
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            // Any other code, or a response with no body, shows the body's message
                            // text in a snackbar.
                            Snackbar.make(
                                view!!.container,
                                response?.body()?.message.toString(),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                        refreshPlaceHolder()
                    }
                }
            })
        // Runs as soon as the call is queued, before any callback, so the next load asks for the
        // page after this one whatever the result.
        offset += limit
    }

    /**
     * Called at the end of each response, so the placeholder is visible exactly when the adapter
     * reports zero items, e.g. after a first page returns none.
     */
    fun refreshPlaceHolder() {
        if (adapter.getItemCount() <= 0) {
            view!!.placeHolder!!.visibility = View.VISIBLE
        } else {
            view!!.placeHolder!!.visibility = View.GONE
        }
    }
}
