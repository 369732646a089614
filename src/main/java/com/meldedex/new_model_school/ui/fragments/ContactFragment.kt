/*
 * Shows the school's contact card from the shared school data held by BaseFragment. After the view
 * is created, setData loads the logo with Glide and fills each text field. Any optional row whose
 * value is null or empty is hidden.
 */
package com.meldedex.new_model_school.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.meldedex.new_model_school.R
import kotlinx.android.synthetic.main.fragment_contact_us.*

class ContactFragment : BaseFragment() {



    // The view is inflated with attachToRoot false because the fragment manager attaches it to the
    // container itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_contact_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setData has to wait until this point because the synthetic lookups such as ivSchool need
        // the created view.
        setData()
    }


    private fun setData() {
        // Every step on the data chain uses a safe call, so missing school data gives a null model
        // instead of a crash. RESULT caches only the final transformed image, and dontAnimate
        // turns off the crossfade.
        Glide.with(activity).load(schoolStudentData?.data?.school?.schoolLogo)
            .placeholder(R.drawable.ic_school)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(ivSchool)

        // Each empty or missing field hides its whole row. Rows are only ever set to GONE, which is
        // enough because setData runs once per created view.
        if (schoolStudentData?.data?.school?.tagLine.isNullOrEmpty())
            tvSchoolDesc.visibility = View.GONE


        if (schoolStudentData?.data?.school?.schoolContactPersonName.isNullOrEmpty())
            llContactPerson.visibility = View.GONE


        if (schoolStudentData?.data?.school?.schoolAddress.isNullOrEmpty())
            llContactAddress.visibility = View.GONE


        if (schoolStudentData?.data?.school?.schoolContactNo.isNullOrEmpty())
            llCall.visibility = View.GONE


        if (schoolStudentData?.data?.school?.schoolEmail.isNullOrEmpty())
            llEmail.visibility = View.GONE


        if (schoolStudentData?.data?.school?.schoolWebsite.isNullOrEmpty())
            llWeb.visibility = View.GONE




        // The name has no row to hide, so a null name leaves the TextView blank.
        tvSchoolName.text = schoolStudentData?.data?.school?.schoolName
        // Hidden rows still get their text set; setting text leaves visibility unchanged, so those
        // rows stay GONE.
        tvSchoolDesc.text = schoolStudentData?.data?.school?.tagLine
        tvSchoolContactPerson.text = schoolStudentData?.data?.school?.schoolContactPersonName
        tvSchoolAddress.text = schoolStudentData?.data?.school?.schoolAddress
        tvSchoolContactNumber.text = schoolStudentData?.data?.school?.schoolContactNo
        tvSchoolEmail.text = schoolStudentData?.data?.school?.schoolEmail
        tvSchoolWebsite.text = schoolStudentData?.data?.school?.schoolWebsite
    }
}
