/*
 * Hosts a navigation drawer whose menu is built from the selected student's entries in a stored
 * parent and school response, and swaps the matching screen into the content area. The response is
 * read into studentParentSchoolData at creation. buildNavMenu, getCurrentStudentData and
 * setSelectedChild each look up the student whose id equals the SELECTED_STUDENT_ID preference. A
 * menu tap picks a fragment from the entry's mname and mtype, marks the entry selected and passes
 * it to proceedClick, which commits the fragment held in the fragment field. Tapping the child
 * selector in the drawer header refetches the parent's data, saves it, and opens a dialog that
 * changes the selected student and rebuilds the menu.
 */
package com.meldedex.new_model_school.ui

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syvalia.androidbaseapp.utils.Debug
import com.syvalia.androidbaseapp.utils.Utils as AppUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.adapters.ChildListAdapter
import com.meldedex.new_model_school.adapters.MenuAdapter
import com.meldedex.new_model_school.dataclass.ParentExistResponse
import com.meldedex.new_model_school.ui.fragments.DocumentsFragment
import com.meldedex.new_model_school.ui.fragments.ErrorFragment
import com.meldedex.new_model_school.ui.fragments.EventsFragment
import com.meldedex.new_model_school.ui.fragments.ResultFragment
import com.meldedex.new_model_school.ui.fragments.WebViewFragment
import com.meldedex.new_model_school.utils.Config
import com.meldedex.new_model_school.utils.Constants
import com.meldedex.new_model_school.utils.Utils

import kotlinx.android.synthetic.main.activity_base.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Declared open, so subclasses inherit the drawer, menu and child switching set up in onCreate.
 */
open class BaseActivity : AppBaseActivity() {
    /**
     * proceedClick commits whatever this holds, so it must be assigned before the first
     * proceedClick; buildNavMenu sets it to an EventsFragment just before its own call.
     */
    lateinit var fragment: Fragment
    lateinit var menuAdapter: MenuAdapter
    lateinit var drawerToggle: ActionBarDrawerToggle
    /**
     * Parent, school and student data, loaded from Utils.getData() in onCreate and replaced by the
     * server response in getChildData. Every student lookup uses data?.students!!, so a null
     * student list throws.
     */
    lateinit var studentParentSchoolData: ParentExistResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up indicator is swapped for a menu icon, and onOptionsItemSelected opens the drawer
        // for the home button instead of navigating up.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)

        // This must be loaded before buildNavMenu runs and before the adapter fills its header,
        // because both read it.
        studentParentSchoolData = Utils.getData()
        drawerToggle = ActionBarDrawerToggle(
                this@BaseActivity,
                drawer_layout,
                R.string.drawer_open,
                R.string.drawer_close
        )
        drawer_layout.addDrawerListener(drawerToggle)
        // syncState matches the toggle's indicator to the drawer's current open or closed state
        // once the listener is attached.
        drawerToggle.syncState()

        tvVersion.text = Constants.VERSION

        llMySchool.setOnClickListener{
            val intent = Intent(this@BaseActivity,MySchoolContact::class.java)
            startActivity(intent)
        }

        menuAdapter = MenuAdapter()
        rvMenu.adapter = menuAdapter

        menuAdapter.setOnMenuItemClickListener(object : MenuAdapter.OnItemClickListener {
            // Fills the drawer header with school details and the selected student's name, GR
            // number and class. The student is looked up again through getCurrentStudentData on
            // each call, so the header follows the current SELECTED_STUDENT_ID preference.
            override fun setHeaderData(view: View) {
                val schoolImageView = view.findViewById<ImageView>(R.id.ivSchool)
                val studentPhoto = view.findViewById<ImageView>(R.id.profile_image)
                val tvSchoolName = view.findViewById<TextView>(R.id.tvSchoolName)
                val tvSchoolAddress = view.findViewById<TextView>(R.id.tvSchoolAddress)
                val tvStudentParentName = view.findViewById<TextView>(R.id.tvStudentParentName)
                val tvStudentGrNo = view.findViewById<TextView>(R.id.tvStudentGrNo)
                val tvStudentStdDiv = view.findViewById<TextView>(R.id.tvStudentStdDiv)

                val flChildSelection = view.findViewById<FrameLayout>(R.id.flChildSelection)

                tvSchoolName.text = studentParentSchoolData.data?.school?.schoolName
                tvSchoolAddress.text = studentParentSchoolData.data?.school?.schoolAddress
                // When no student matches the stored id, each part of this template is written as
                // the text null.
                tvStudentParentName.text = "${getCurrentStudentData()?.firstname} ${getCurrentStudentData()?.middlename} ${getCurrentStudentData()?.lastname}"
                tvStudentGrNo.text = getCurrentStudentData()?.grNumber
                tvStudentStdDiv.text = getCurrentStudentData()?.studentClass

                // Both images show a placeholder drawable while loading, and dontAnimate turns off
                // Glide's transition when the image arrives.
                Glide.with(getActivity()).load(studentParentSchoolData.data?.school?.schoolLogo).placeholder(R.drawable.ic_school).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(schoolImageView)
                Glide.with(getActivity()).load(getCurrentStudentData()?.studentPhoto).placeholder(R.drawable.ic_placeholder).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(studentPhoto)

                // Switching children starts a network call, so the dialog lists the students
                // returned by that call rather than the ones loaded in onCreate.
                flChildSelection.setOnClickListener {
                    getChildData()
                }
            }

            // Maps the entry's mname to a screen. For most names, mtype 1 gives a WebViewFragment
            // and any other value gives an ErrorFragment; events and results fall back to their
            // own fragments instead. Each screen receives the entry id as the string argument
            // "id". Names not listed leave fragment unchanged, so proceedClick re-commits the
            // previous screen under the new title.
            override fun onClick(index: Int) {
                val bundle = Bundle()
                bundle.putString("id", menuAdapter.getItem(index).id.toString())
                when(menuAdapter.getItem(index).mname) {
                    "Notice Board" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }
                    .apply {
                        arguments = bundle
                    }
                    "Regular Time Table" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "Documents" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "events" -> {
                        // This check runs before resetAll below, so it sees the old selection. An
                        // events entry that is already selected (isSelected 1) keeps the current
                        // fragment instead of getting a new one.
                        if (menuAdapter.getItem(index).isSelected == 0) {
                            fragment = when (menuAdapter.getItem(index).mtype) {
                                1 -> WebViewFragment()
                                else -> EventsFragment()
                            }.apply {
                                arguments = bundle
                            }
                        }
                    }
                    "Exam Schedule" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "logout" -> {
                        // Clears the stored data, the selected student and the sign-in, then opens
                        // CustomPinActivity and finishes. fragment is not changed here, and the
                        // steps after the when still run, including proceedClick.
                        AppUtils.delPref(Constants.HAS_DATA)
                        AppUtils.delPref(Constants.DATA)
                        AppUtils.delPref(Constants.SELECTED_STUDENT_ID)
                        FirebaseAuth.getInstance().signOut()
                        FirebaseInstanceId.getInstance().deleteInstanceId()
                        startActivity(Intent(this@BaseActivity, CustomPinActivity::class.java))
                        finish()
                    }
                    "results" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ResultFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "About Management" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "About School" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "systemdocumentmaster" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        0 -> DocumentsFragment()
                        else -> DocumentsFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "Home Work" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "Calendar" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }.apply {
                        arguments = bundle
                    }
                    "Contact Us" -> fragment = when (menuAdapter.getItem(index).mtype) {
                        1 -> WebViewFragment()
                        else -> ErrorFragment()
                    }.apply {
                        arguments = bundle
                    }
                    else -> {
                    }
                }
                // Only one entry stays selected: every entry is cleared, then the tapped one is
                // set to 1 and the list is redrawn.
                menuAdapter.resetAll()
                menuAdapter.getItem(index).isSelected = 1
                menuAdapter.notifyDataSetChanged()
                proceedClick(menuAdapter.getItem(index))
            }
        })

        // Shows the stored student's menu and first screen as soon as the activity is created.
        buildNavMenu()
    }

    /**
     * Sends the stored phone number, the current messaging token and the platform name. On success
     * it stores the response and shows a child-picker dialog.
     */
    private fun getChildData() {
        showProgress("Fetching child data..")
        // The token is null, and not sent, until a messaging token is issued.
        Config.api.isParentExistsWithDetail(Utils.phone, FirebaseInstanceId.getInstance().token,"android").enqueue(object : Callback<ParentExistResponse> {
            // A network failure only hides the progress and logs the message; no dialog or
            // snackbar is shown.
            override fun onFailure(call: Call<ParentExistResponse>?, t: Throwable?) {
                dismissProgress()
                Debug.e("IsParentExistErr", t?.message.toString())
            }

            override fun onResponse(call: Call<ParentExistResponse>?, response: Response<ParentExistResponse>?) {
                dismissProgress()
                // A missing body also takes this branch, because its code reads as null and so
                // differs from 200; the snackbar then shows the text null.
                if (response?.body()?.code != 200) {
                    dismissProgress()
                    snackBar(response?.body()?.message.toString(), Snackbar.LENGTH_SHORT)
                } else {
                    // Append a logout entry to every student's menu
                    for (student in response?.body()?.data?.students!!) {
                        val item = ParentExistResponse.Data.Student.Menu()
                        item.id = -3791
                        item.isShown = 1
                        item.mname = "logout"
                        item.seqNo = 300
                        item.title = "Logout"
                        // Inserting at index size appends, so the logout entry comes after the
                        // server's entries. A student whose menu is null gets no logout entry.
                        student?.menu?.add(student.menu?.size!!, item)
                    }
                    AppUtils.setPref(Constants.IS_EXIST, true)
                    AppUtils.setPref(Constants.HAS_DATA, true)
                    // The refreshed response, logout entries included, is saved as JSON under
                    // DATA and replaces the data loaded in onCreate, so the dialog lists it.
                    AppUtils.setPref(Constants.DATA, Gson().toJson(response?.body()))
                    studentParentSchoolData = response?.body()!!

                    val view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null)
                    val rvChildList = view.findViewById<RecyclerView>(R.id.rvChildList)
                    rvChildList.layoutManager = LinearLayoutManager(getActivity())
                    // The dialog is created before the click listener is set, so the listener can
                    // dismiss it.
                    val dialog = AlertDialog.Builder(getActivity()).create()
                    val adapter = ChildListAdapter(getActivity())
                    rvChildList.adapter = adapter
                    adapter.addAll(studentParentSchoolData.data?.students)
                    // resetAll followed by setSelectedChild leaves only the stored student marked,
                    // if any student matches.
                    adapter.resetAll()
                    setSelectedChild(adapter)
                    adapter.setItemClickListener(object : ChildListAdapter.OnItemClickListener {
                        // Marks the tapped child, stores its id as SELECTED_STUDENT_ID and
                        // rebuilds the drawer for that child. A null studentId leaves the stored
                        // id unchanged, so buildNavMenu shows the previous child again.
                        override fun onClick(index: Int) {
                            adapter.resetAll()
                            adapter.getAll()[index].isSelected = true
                            adapter.notifyDataSetChanged()
                            adapter.getAll()[index].studentId?.let { AppUtils.setPref(Constants.SELECTED_STUDENT_ID, it) }
                            buildNavMenu()
                            dialog.dismiss()
                        }
                    })
                    dialog.setView(view)
                    dialog.show()
                }
            }
        })
    }

    /**
     * Rebuilds the drawer menu for the student matching SELECTED_STUDENT_ID (default "0") and
     * opens that menu's first entry. The entry is marked selected and shown under its own title,
     * but always with an EventsFragment, whatever its mname. With no match, the menu and screen
     * stay as they were. A matching student with a non-null menu needs at least one entry for
     * get(0). If two students share the id, the later one wins.
     */
    fun buildNavMenu() {
        for (student in studentParentSchoolData.data?.students!!) {
            if (student?.studentId == AppUtils.getPref(Constants.SELECTED_STUDENT_ID, "0")) {
                menuAdapter.resetAll()
                menuAdapter.clear()
                student.menu?.get(0)?.isSelected = 1
                menuAdapter.add()
                menuAdapter.addAll(student.menu)
                fragment = EventsFragment()
                student.menu?.get(0)?.let { proceedClick(it) }
            }
        }
    }

    /**
     * Returns the first student whose id matches SELECTED_STUDENT_ID, or null when none does.
     */
    fun getCurrentStudentData(): ParentExistResponse.Data.Student? {
        for (student in studentParentSchoolData.data?.students!!) {
            if (student?.studentId == AppUtils.getPref(Constants.SELECTED_STUDENT_ID, "0")) {
                return student
            }
        }
        return null
    }

    /**
     * Marks the first listed student that matches SELECTED_STUDENT_ID and stops there. Earlier
     * marks are not cleared here, so the caller runs resetAll first.
     */
    fun setSelectedChild(listAdapter: ChildListAdapter) {
        for (student in listAdapter.getAll()) {
            if (student?.studentId == AppUtils.getPref(Constants.SELECTED_STUDENT_ID, "0")) {
                student.isSelected = true
                listAdapter.notifyDataSetChanged()
                return
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only the home button is handled here; every other item goes to the superclass.
            android.R.id.home -> {
                drawer_layout.openDrawer(GravityCompat.START)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Commits the current fragment field into flContent, replacing any screen already there, then
     * shows the entry's title and closes the drawer. The menu argument supplies only the title, so
     * callers must choose the fragment before calling.
     */
    private fun proceedClick(menu: ParentExistResponse.Data.Student.Menu) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.flContent, fragment).commit()
        tvTitle.text = menu.title
        drawer_layout.closeDrawers()
    }
}
