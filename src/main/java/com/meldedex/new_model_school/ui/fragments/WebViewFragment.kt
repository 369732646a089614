/*
 * Shows a static article in a WebView, fetched by school id and the "id" fragment argument.
 * onViewCreated resets and configures the WebView, shows a progress indicator and calls
 * getContent. The progress is dismissed by the reply or failure handlers, and by onPageFinished
 * once loaded HTML has rendered. A link whose last path segment contains ".pdf" is handed to
 * another app. The back key first steps back through the WebView's own history.
 */
package com.meldedex.new_model_school.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.syvalia.androidbaseapp.utils.Debug
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.dataclass.ContentResponse
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebViewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Cache, history and child views are cleared before setup, so nothing from an earlier page
        // carries over.
        view.findViewById<WebView>(R.id.webView).clearCache(true)
        view.findViewById<WebView>(R.id.webView).clearHistory()
        view.findViewById<WebView>(R.id.webView).removeAllViews()

        // JavaScript may run and may open windows without a user gesture.
        view.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        view.findViewById<WebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        view.findViewById<WebView>(R.id.webView).settings.builtInZoomControls = true
        view.findViewById<WebView>(R.id.webView).settings.displayZoomControls = false

        // After one link has been followed, the first back press returns to the article. When
        // there is no history, false lets the key go on to the host.
        view.findViewById<WebView>(R.id.webView).setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (view.findViewById<WebView>(R.id.webView).canGoBack()) {
                    view.findViewById<WebView>(R.id.webView).goBack()
                    return@OnKeyListener true
                }
            }
            false
        })

        view.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                return when {
                    // A last path segment containing ".pdf" is opened by another app. Returning
                    // true keeps the WebView on the article.
                    Uri.parse(url)?.lastPathSegment?.contains(".pdf") == true -> {
                        // ACTION_VIEW lets the system pick an app that can show the PDF.
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(browserIntent)
                        true
                    }

                    else -> false
                }
            }

            // Ends the progress once the loaded HTML has rendered.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                baseActivity.dismissProgress()
            }
        }
        // Shown after the client is set, so onPageFinished can dismiss it.
        baseActivity.showProgress("Loading..")
        getContent()
    }




    /**
     * The "id" argument must be present. Code 200 with an empty description shows the placeholder;
     * otherwise the description is loaded. Any other code shows the server message.
     */
    private fun getContent() {

        Config.getApi().getStaticMenuContent(Utils.data?.data?.school?.schoolId!!, arguments?.getString("id")?.toString()!!).enqueue(object : Callback<ContentResponse?> {
            override fun onResponse(call: Call<ContentResponse?>?, response: Response<ContentResponse?>?) {

                if (response?.body()?.code == 200) {
                    // The description must not be null here; only an empty one shows the
                    // placeholder.
                    if (response.body()?.data?.articleDescription!!.isEmpty()) {
                        view!!.findViewById<LinearLayout>(R.id.placeHolder).visibility = View.VISIBLE
                        baseActivity.dismissProgress()
                        // Returning here skips refreshPlaceHolder, so the progress is dismissed on
                        // the line above instead.
                        return
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.placeHolder).visibility = View.GONE
                        // The description is rendered directly as HTML, with no base URL, so "#"
                        // and "%" in it are read as text.
                        view!!.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, response.body()?.data?.articleDescription, "text/html", "UTF-8", null)
                    }
                } else if (response?.body()?.code == 404) {
                    // The 404 branch and all other codes behave the same, showing the server
                    // message in a snackbar.
                    Snackbar.make(view!!.findViewById<CoordinatorLayout>(R.id.container), response?.body()?.message.toString(), Snackbar.LENGTH_SHORT).show()
                } else {
                    Snackbar.make(view!!.findViewById<CoordinatorLayout>(R.id.container), response?.body()?.message.toString(), Snackbar.LENGTH_SHORT).show()
                }

                // Dismisses the progress on the remaining paths; after a load, onPageFinished
                // dismisses it as well.
                refreshPlaceHolder(response?.body()?.data?.articleDescription)
            }

            // A failure dismisses the progress and only logs the error; the placeholder is left
            // unchanged.
            override fun onFailure(call: Call<ContentResponse?>?, t: Throwable?) {
                baseActivity.dismissProgress()
                Debug.e("StaticMenuErr", t?.message.toString())
            }

        })
    }


    /**
     * Dismisses the progress shown in onViewCreated.
     */
    fun refreshPlaceHolder(articleDescription: String?) {
        baseActivity.dismissProgress()
    }


}
