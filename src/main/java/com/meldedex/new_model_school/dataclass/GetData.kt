/*
 * Models one JSON response as nested Kotlin data classes for Gson: a top-level status code and
 * message, plus a list of records that each hold a student profile, the student's school and a
 * menu list. Every property is a nullable var with a default. So Kotlin generates a no-argument
 * constructor, and keys missing from the JSON keep their defaults. A key sent as JSON null still
 * becomes null, so readers must null-check. Each @SerializedName string must match the server key
 * exactly, case included.
 */
package com.meldedex.new_model_school.dataclass

import com.google.gson.annotations.SerializedName

/**
 * The outer envelope: code and message come from the response, and data holds zero or more
 * records. Elements of data are themselves nullable, so iterating code must skip null entries as
 * well as a null list.
 */
data class GetData(

		@SerializedName("code")
		var code: Int? = 0,

		@SerializedName("message")
		var message: String? = "",

		@SerializedName("data")
		var data: List<Data?>? = emptyList()
) {

	/**
	 * One record grouping three parts. When a part's key is absent, its default is a fully
	 * defaulted instance, not null.
	 */
	data class Data(

			@SerializedName("student")
			var student: Student? = Student(),

			@SerializedName("school")
			var school: School? = School(),

			@SerializedName("menu")
			var menu: Menu? = Menu()
	) {

		/**
		 * Flat student profile whose fields are all kept as strings. That includes identifiers,
		 * dates, measurements and class codes, so any arithmetic or date handling must parse them
		 * first. Keys such as student_Class, student_Notes and medical_Notes use mixed case and
		 * must stay exactly as written to keep matching.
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

				@SerializedName("transportation_Notes")
				var transportationNotes: String? = ""
		)

		/**
		 * School details for the record. schoolCountry, schoolState and schoolCity are typed Any?,
		 * so Gson fills them by the JSON shape it finds. A string becomes String, a number becomes
		 * Double and an object becomes a map. When the key is absent, the value is a bare Any()
		 * instance, so callers must type-check before using these values.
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
				var schoolCountry: Any? = Any(),

				@SerializedName("school_state")
				var schoolState: Any? = Any(),

				@SerializedName("school_city")
				var schoolCity: Any? = Any(),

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
		 * Holds the menu entries for the record under the key menu. Each entry's fields are all
		 * strings, seqNo included, so any ordering by it must parse it numerically first.
		 */
		data class Menu(

				@SerializedName("menu")
				var menu: List<Menu?>? = emptyList()
		) {

			// Single menu entry; shares its name with the enclosing list wrapper
			data class Menu(

					@SerializedName("title")
					var title: String? = "",

					@SerializedName("id")
					var id: String? = "",

					@SerializedName("seq_no")
					var seqNo: String? = "",

					@SerializedName("mtype")
					var mtype: String? = "",

					@SerializedName("mname")
					var mname: String? = ""
			)
		}
	}
}
