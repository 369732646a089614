/*
 * Declares the school server's endpoints as Retrofit calls. Config builds the implementation
 * against its base URL, and each relative path here is appended to that URL. Each method sends its
 * arguments as the form fields of a POST and returns a Call that has not started, which callers
 * enqueue. The paged endpoints take offset and limit as strings, so callers convert their numbers
 * first.
 */
package com.meldedex.new_model_school.utils

import com.meldedex.new_model_school.dataclass.ContentResponse
import com.meldedex.new_model_school.dataclass.DocumentsResposne
import com.meldedex.new_model_school.dataclass.EventsData
import com.meldedex.new_model_school.dataclass.EventsDetailsData
import com.meldedex.new_model_school.dataclass.ExamsResponse
import com.meldedex.new_model_school.dataclass.GetData
import com.meldedex.new_model_school.dataclass.ParentExistResponse
import com.meldedex.new_model_school.dataclass.ResultResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The school server's API. Every call is a form POST answered with a code, a message and data.
 */
interface ApiService {
    /**
     * Looks up a parent's school and student data by contact number.
     */
    @FormUrlEncoded
    @POST("getParentSchoolStudentData")
    fun getParentSchoolStudentData(@Field("contact_no") contactNo: String): Call<GetData>

    /**
     * token may be null; Retrofit leaves a null field out of the form rather than sending it.
     */
    @FormUrlEncoded
    @POST("isParentExistsWithDetail")
    fun isParentExistsWithDetail(
        @Field("mobile") mobile: String,
        @Field("token") token: String?,
        @Field("device_type") deviceType: String
    ): Call<ParentExistResponse>

    /**
     * offset and limit select one page; for example, offset 10 with limit 10 asks for the second
     * page of ten.
     */
    @FormUrlEncoded
    @POST("getEvents")
    fun getEvents(
        @Field("parent") parent: String,
        @Field("school_id") schoolId: String,
        @Field("student_id") studentId: String,
        @Field("event_types") eventTypes: String,
        @Field("offset") offset: String,
        @Field("limit") limit: String
    ): Call<EventsData>

    /**
     * Answered with the event's content items, the same type the like call returns.
     */
    @FormUrlEncoded
    @POST("getEventDetails")
    fun getEventDetails(@Field("parent") parent: String, @Field("event_id") eventId: String): Call<EventsDetailsData>

    /**
     * The activity checks this answer only for code 200 and then fetches the details again.
     */
    @FormUrlEncoded
    @POST("likeEventContent")
    fun likeEventContent(
        @Field("parent") parent: String,
        @Field("event_content_id") eventContentId: String,
        @Field("like") like: String
    ): Call<EventsDetailsData>

    /**
     * Documents are paged by student id alone, with no parent field.
     */
    @FormUrlEncoded
    @POST("getDocuments")
    fun getDocuments(
        @Field("student_id") studentId: String,
        @Field("offset") offset: String,
        @Field("limit") limit: String
    ): Call<DocumentsResposne>

    @FormUrlEncoded
    @POST("getExamsTakenBySchool")
    fun getExamsTakenBySchool(@Field("school_id") schoolId: String): Call<ExamsResponse?>

    @FormUrlEncoded
    @POST("getStudentResult")
    fun getStudentResult(
        @Field("school_id") schoolId: String,
        @Field("gr_number") grNumber: String,
        @Field("exam") exam: String
    ): Call<ResultResponse?>

    /**
     * id selects which menu entry's page is returned; the page's description is HTML.
     */
    @FormUrlEncoded
    @POST("getStaticMenuContent")
    fun getStaticMenuContent(@Field("school_id") schoolId: String, @Field("id") id: String): Call<ContentResponse?>
}
