/*
 * Drives the PIN screens through AppTest's helpers, typing into the PIN fields and clicking
 * submit. It covers two screens: SetUpPinActivity, which creates a PIN, and CustomPinActivity,
 * which logs in with one. Each test checks the result through the next started activity, a
 * snackbar's text, Utils fields or the shared preferences.
 */
package com.meldedex.new_model_school

import com.google.gson.Gson
import com.meldedex.new_model_school.dataclass.GetData
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.CustomPinActivity
import com.meldedex.new_model_school.ui.SetUpPinActivity
import com.meldedex.new_model_school.utils.Constants
import com.meldedex.new_model_school.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PinTest : AppTest() {

    @Test
    fun matchingPinsAreStoredAndOpenTheMainScreen() {
        loggedIn()
        val activity = start(SetUpPinActivity::class.java)
        // Both fields get the same four digits, so the submit gets past the empty, unconfirmed and
        // mismatch checks that the next test trips one by one.
        type(activity, R.id.etPinNumber, "1357")
        type(activity, R.id.etConfirmPinNumber, "1357")
        click(activity, R.id.btnSubmit)
        // The intent must name BaseActivity explicitly; component!! fails the test for an intent
        // without a component.
        assertEquals(BaseActivity::class.java.name, nextStarted(activity).component!!.className)
        assertEquals("1357", Utils.PIN)
    }

    @Test
    fun setUpRefusesEmptyUnconfirmedAndMismatchedPins() {
        val activity = start(SetUpPinActivity::class.java)
        // Each later step fills in one more field, so each snackbar can only appear once the
        // checks before it pass: empty PIN first, then a missing confirmation, then a mismatch.
        click(activity, R.id.btnSubmit)
        await("the empty PIN's snackbar") { shows(activity, "Enter PIN Number") }
        type(activity, R.id.etPinNumber, "1357")
        click(activity, R.id.btnSubmit)
        await("the unconfirmed PIN's snackbar") { shows(activity, "Confirm PIN Number") }
        // "1358" differs from "1357" only in its last digit, so only a comparison of the whole
        // strings refuses it.
        type(activity, R.id.etConfirmPinNumber, "1358")
        click(activity, R.id.btnSubmit)
        await("the mismatch's snackbar") { shows(activity, "PIN Number and Confirm PIN Number must be same") }
        // None of the three refused submits may store a PIN, so Utils.PIN stays empty.
        assertEquals("", Utils.PIN)
    }

    @Test
    fun rightPinRefreshesTheDataAndOpensTheMainScreen() {
        // Every check below reads state left after loggedIn(): the school and both students from
        // Utils.getData(), and two preference entries.
        loggedIn()
        assertEquals("New Model School", Utils.getData().data!!.school!!.schoolName)
        assertEquals(listOf("101", "102"), Utils.getData().data!!.students!!.map { it.studentId })
        assertTrue(prefs.getBoolean(Constants.HAS_DATA, false))
        // The selected student is the first of the list, "101".
        assertEquals("101", prefs.getString(Constants.SELECTED_STUDENT_ID, ""))
    }

    @Test
    fun loginRefusesEmptyAndWrongPins() {
        // The stored PIN is what the screen compares against; the "Invalid PIN" check relies on
        // PIN not being "1111".
        prefs.edit().putString(Constants.PIN_NUMBER, PIN).commit()
        val activity = start(CustomPinActivity::class.java)
        click(activity, R.id.btnSubmit)
        await("the empty PIN's snackbar") { shows(activity, "Enter PIN") }
        type(activity, R.id.etPinNumber, "1111")
        click(activity, R.id.btnSubmit)
        await("the wrong PIN's snackbar") { shows(activity, "Invalid PIN") }
    }

    @Test
    fun parentSchoolStudentDataIsStoredAndOpensTheMainScreen() {
        val activity = start(CustomPinActivity::class.java)
        // The fetch is called directly with PHONE, not through the form; its result is read back
        // by parsing the JSON kept under Constants.DATA.
        activity.getParentSchoolStudentData(PHONE)
        assertEquals(BaseActivity::class.java.name, nextStarted(activity).component!!.className)
        val data = Gson().fromJson(prefs.getString(Constants.DATA, ""), GetData::class.java)
        // There is one entry per child, in list order, each carrying its own menu.
        assertEquals(listOf("Riya", "Arjun"), data.data!!.map { it!!.student!!.firstname })
        assertEquals("Events", data.data!![0]!!.menu!!.menu!![0]!!.title)
    }
}
