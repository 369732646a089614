/*
 * Shows the school's contact screen. A back button closes it, a website row opens the site in a
 * browser, and an email row opens a mail app with a preset subject.
 */
package com.meldedex.new_model_school.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.meldedex.new_model_school.R

class MySchoolContact : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_school_contact)
        findViewById<TextView>(R.id.tvTitle).text = "My School Contact"
        findViewById<FrameLayout>(R.id.flBack).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.llWebSite).setOnClickListener {
            // ACTION_VIEW with a web address lets the system choose a browser to open it.
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("http://campus-portal.example")
            })
        }

        findViewById<LinearLayout>(R.id.llEmail).setOnClickListener {
            // If the device has no app for a mailto link, startActivity throws. The catch turns
            // that into a toast instead of a crash.
            try {
                val emailIntent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:info@campus-portal.example")).apply {
                    putExtra(Intent.EXTRA_SUBJECT, "Campus Portal Inquiry")
                    putExtra(Intent.EXTRA_TEXT, "")
                }
                startActivity(emailIntent)
            } catch (e: Exception) {
                toast("Sorry...You don't have any mail app", Toast.LENGTH_SHORT)
                e.printStackTrace()
            }
        }

    }

}
