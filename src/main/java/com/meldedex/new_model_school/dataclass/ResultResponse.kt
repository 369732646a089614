/*
 * Gson data classes that map a JSON response with a status code, a message and a payload holding
 * one student's detail record and a list of exam results. The nesting of the classes matches the
 * nesting of the JSON, so ResultResponse holds Data, which holds one StudDetail and a list of
 * Result. Every property is a nullable var with a default value. Because every parameter has a
 * default, Kotlin generates a no-arg constructor, which Gson uses, so a key missing from the JSON
 * keeps its default while an explicit JSON null overwrites it with null.
 */
package com.meldedex.new_model_school.dataclass

import com.google.gson.annotations.SerializedName

/**
 * Top-level envelope: code and message sit next to data, and data starts as an empty Data rather
 * than null. A missing "data" key therefore still leaves a usable object, but a literal null in
 * the JSON does not.
 */
data class ResultResponse(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("data")
    var `data`: Data? = Data()
) {
    /**
     * Payload wrapper: result defaults to an empty list, so an absent "result" key iterates as
     * zero entries, while a JSON null gives null. Callers need to handle both cases.
     */
    data class Data(
        @SerializedName("stud_detail")
        var studDetail: StudDetail? = StudDetail(),
        @SerializedName("result")
        var result: List<Result>? = listOf()
    ) {
        /**
         * Profile record for one student: the identity, family, address and class fields are
         * Strings that default to empty. The health and transport fields are typed Any?, so Gson
         * fills each with whatever the JSON holds: a String for text, a Double for any number, a
         * map for an object or a list for an array. Their default is a bare Any() instance, so a
         * null check alone does not show that the key was absent. Code that reads them must check
         * the runtime type.
         */
        data class StudDetail(
            @SerializedName("student_id")
            var studentId: String? = "",
            @SerializedName("school_id")
            var schoolId: String? = "",
            @SerializedName("gr_number")
            var grNumber: String? = "",
            @SerializedName("roll_number")
            var rollNumber: String? = "",
            @SerializedName("firstname")
            var firstname: String? = "",
            @SerializedName("middlename")
            var middlename: String? = "",
            @SerializedName("lastname")
            var lastname: String? = "",
            @SerializedName("stude_gender")
            var studeGender: String? = "",
            @SerializedName("father_name")
            var fatherName: String? = "",
            @SerializedName("father_qualification")
            var fatherQualification: String? = "",
            @SerializedName("father_occupation")
            var fatherOccupation: String? = "",
            @SerializedName("mother_name")
            var motherName: String? = "",
            @SerializedName("mother_qualification")
            var motherQualification: String? = "",
            @SerializedName("mother_occupation")
            var motherOccupation: String? = "",
            @SerializedName("birth_place")
            var birthPlace: String? = "",
            @SerializedName("pincode")
            var pincode: String? = "",
            @SerializedName("country")
            var country: String? = "",
            @SerializedName("state")
            var state: String? = "",
            @SerializedName("city")
            var city: String? = "",
            @SerializedName("religion")
            var religion: String? = "",
            @SerializedName("caste")
            var caste: String? = "",
            @SerializedName("subcaste")
            var subcaste: String? = "",
            @SerializedName("category")
            var category: String? = "",
            @SerializedName("address")
            var address: String? = "",
            @SerializedName("father_mobile")
            var fatherMobile: String? = "",
            @SerializedName("contact_person")
            var contactPerson: String? = "",
            @SerializedName("emailid")
            var emailid: String? = "",
            @SerializedName("student_mobile_no")
            var studentMobileNo: String? = "",
            @SerializedName("student_photo")
            var studentPhoto: String? = "",
            @SerializedName("student_Notes")
            var studentNotes: String? = "",
            @SerializedName("birth_date")
            var birthDate: String? = "",
            @SerializedName("joining_date")
            var joiningDate: String? = "",
            @SerializedName("student_Class")
            var studentClass: String? = "",
            @SerializedName("student_ClassCode")
            var studentClassCode: String? = "",
            @SerializedName("student_ClassId")
            var studentClassId: String? = "",
            @SerializedName("academic_year")
            var academicYear: String? = "",
            @SerializedName("height")
            var height: Any? = Any(),
            @SerializedName("weight")
            var weight: Any? = Any(),
            @SerializedName("eyesight_left")
            var eyesightLeft: Any? = Any(),
            @SerializedName("eyesight_right")
            var eyesightRight: Any? = Any(),
            @SerializedName("teeth")
            var teeth: Any? = Any(),
            @SerializedName("diseases")
            var diseases: Any? = Any(),
            @SerializedName("blood_group")
            var bloodGroup: Any? = Any(),
            @SerializedName("medical_Notes")
            var medicalNotes: Any? = Any(),
            @SerializedName("vehicle_type")
            var vehicleType: Any? = Any(),
            @SerializedName("vehicle_no")
            var vehicleNo: Any? = Any(),
            @SerializedName("root")
            var root: Any? = Any(),
            @SerializedName("pickup_point")
            var pickupPoint: Any? = Any(),
            @SerializedName("shift")
            var shift: Any? = Any(),
            @SerializedName("transportation_Notes")
            var transportationNotes: Any? = Any()
        )

        /**
         * One exam entry per subject. Marks are kept as Strings exactly as sent, so arithmetic
         * needs parsing first. For example, obtainMarks "45" and outofMarks "50" must become
         * numbers before giving 45 / 50 × 100 = 90 percent. Empty defaults would fail such
         * parsing.
         */
        data class Result(
            @SerializedName("student_id")
            var studentId: String? = "",
            @SerializedName("exam_name")
            var examName: String? = "",
            @SerializedName("exam_date")
            var examDate: String? = "",
            @SerializedName("academic_year")
            var academicYear: String? = "",
            @SerializedName("round_no")
            var roundNo: String? = "",
            @SerializedName("week_no")
            var weekNo: String? = "",
            @SerializedName("outof_marks")
            var outofMarks: String? = "",
            @SerializedName("obtain_marks")
            var obtainMarks: String? = "",
            @SerializedName("strSubjectName")
            var strSubjectName: String? = "",
            @SerializedName("strSubjectCode")
            var strSubjectCode: String? = ""
        )
    }
}
