/*
 * Describes a JSON reply that Gson turns into objects: an outer envelope with a code and message
 * wraps one Data object, which holds a list of Student records and one School record, and each
 * Student carries its own list of Menu entries. Every property has a default value, so Kotlin
 * gives each class a no-argument constructor. Gson builds objects through it, so keys missing from
 * the JSON keep those defaults, while a key sent as JSON null sets the property to null, which is
 * why every type here is nullable. All properties are var, so callers can change the parsed
 * objects in place.
 */
package com.meldedex.new_model_school.dataclass

import com.google.gson.annotations.SerializedName

/**
 * Outer envelope. code and message are copied from the JSON root and are not checked here, so
 * callers decide from them whether data is usable. If the reply has no "data" key, data is an
 * empty Data: its students list is empty and its school has every text field set to an empty
 * string.
 */
data class ParentExistResponse(
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("message")
    var message: String? = "",
    @SerializedName("data")
    var `data`: Data? = Data()
) {
    /**
     * Pairs the students list with a single school. students is a read-only List through this
     * type, so adding a student means assigning a new list. school is one object for the whole
     * reply, even though each Student also carries its own schoolId.
     */
    data class Data(
        @SerializedName("students")
        var students: List<Student>? = listOf(),
        @SerializedName("school")
        var school: School? = School()
    ) {
        /**
         * Flat record of school details. Every value, including the end date, is kept as the
         * String that was sent, with no parsing, so callers must interpret any date or number
         * format themselves.
         */
        data class School(
            @SerializedName("school_id")
            var schoolId: String? = "",
            @SerializedName("school_name")
            var schoolName: String? = "",
            @SerializedName("tag_line")
            var tagLine: String? = "",
            @SerializedName("school_address")
            var schoolAddress: String? = "",
            @SerializedName("school_country")
            var schoolCountry: String? = "",
            @SerializedName("school_state")
            var schoolState: String? = "",
            @SerializedName("school_city")
            var schoolCity: String? = "",
            @SerializedName("school_pincode")
            var schoolPincode: String? = "",
            @SerializedName("school_website")
            var schoolWebsite: String? = "",
            @SerializedName("school_contact_person_name")
            var schoolContactPersonName: String? = "",
            @SerializedName("school_contact_no")
            var schoolContactNo: String? = "",
            @SerializedName("school_fax")
            var schoolFax: String? = "",
            @SerializedName("school_email")
            var schoolEmail: String? = "",
            @SerializedName("school_end_date")
            var schoolEndDate: String? = "",
            @SerializedName("school_logo")
            var schoolLogo: String? = "",
            @SerializedName("school_remarks")
            var schoolRemarks: String? = ""
        )

        /**
         * One student with profile, class, health and transport details, all kept as raw strings.
         * isSelected is the only property with no SerializedName, so Gson matches it by its own
         * field name; it stays false unless the JSON has an isSelected key. Because it is a
         * constructor property, it takes part in equals and hashCode, so two students that are
         * otherwise equal compare unequal when only one is selected. menu is an ArrayList, so
         * entries can be added or removed in place.
         */
        data class Student(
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
            var height: String? = "",
            @SerializedName("weight")
            var weight: String? = "",
            @SerializedName("eyesight_left")
            var eyesightLeft: String? = "",
            @SerializedName("eyesight_right")
            var eyesightRight: String? = "",
            @SerializedName("teeth")
            var teeth: String? = "",
            @SerializedName("diseases")
            var diseases: String? = "",
            @SerializedName("blood_group")
            var bloodGroup: String? = "",
            @SerializedName("medical_Notes")
            var medicalNotes: String? = "",
            @SerializedName("vehicle_type")
            var vehicleType: String? = "",
            @SerializedName("vehicle_no")
            var vehicleNo: String? = "",
            @SerializedName("root")
            var root: String? = "",
            @SerializedName("pickup_point")
            var pickupPoint: String? = "",
            @SerializedName("shift")
            var shift: String? = "",
            var isSelected: Boolean = false,
            @SerializedName("transportation_Notes")
            var transportationNotes: String? = "",
            @SerializedName("menu")
            var menu: ArrayList<Menu>? = arrayListOf()
        ) {
            // One menu entry of a student. id, seqNo, mtype, isShown and isSelected are Int, and
            // this isSelected is read from is_selected, unlike the Boolean isSelected of Student.
            // Nothing here sorts entries by seqNo, so the list keeps the order it has in the JSON.
            data class Menu(
                @SerializedName("title")
                var title: String? = "",
                @SerializedName("id")
                var id: Int? = 0,
                @SerializedName("seq_no")
                var seqNo: Int? = 0,
                @SerializedName("mtype")
                var mtype: Int? = 0,
                @SerializedName("mname")
                var mname: String? = "",
                @SerializedName("is_shown")
                var isShown: Int? = 0,
                @SerializedName("is_selected")
                var isSelected: Int? = 0
            )
        }
    }
}
