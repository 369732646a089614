// A small working replacement of the school's API server, which can't be had here. It answers
// each call of the app's ApiService from one data file, school.json, beside it: code 200 with
// data, 404 where there is none, and 400 with a message for a refused request. Likes are kept
// while it runs. Tests and the start command run it in-process on the address Config names.
package schoolserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.meldedex.new_model_school.dataclass.ContentResponse
import com.meldedex.new_model_school.dataclass.DocumentsResposne
import com.meldedex.new_model_school.dataclass.EventsData
import com.meldedex.new_model_school.dataclass.EventsDetailsData
import com.meldedex.new_model_school.dataclass.ExamsResponse
import com.meldedex.new_model_school.dataclass.GetData
import com.meldedex.new_model_school.dataclass.ParentExistResponse
import com.meldedex.new_model_school.dataclass.ResultResponse
import com.meldedex.new_model_school.utils.Config
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

object SchoolServer {
    private val gson = Gson()
    private val store: JsonObject = gson.fromJson(SchoolServer::class.java.getResource("/school.json")!!.readText(), JsonObject::class.java)
    private val school = gson.fromJson(store["school"], ParentExistResponse.Data.School::class.java)
    private val students = store.getAsJsonArray("students").map { it.asJsonObject }
    private val events = store.getAsJsonArray("events").map { it.asJsonObject }

    /** event_content_id -> parent -> "1" (like) or "0" (dislike) */
    private val likes = HashMap<String, HashMap<String, String>>()

    /** mobile -> the device token it last registered */
    private val tokens = HashMap<String, String>()
    private var server: HttpServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        val url = URI(Config.SERVER_URL)
        server = HttpServer.create(InetSocketAddress(url.host, url.port), 0).apply {
            createContext("/") { exchange -> answer(exchange) }
            start()
        }
    }

    /** Takes the server out of reach, as when the device is offline, until start() is called again. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val form = exchange.requestBody.reader().readText().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val body = if (exchange.requestMethod != "POST") null else synchronized(this) {
            call(exchange.requestURI.path.trim('/'), form)
        }
        val bytes = gson.toJson(body ?: refused(404, "Not found")).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun refused(code: Int, message: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }

    private fun call(name: String, form: Map<String, String>): Any? {
        val arg = { key: String -> form[key] ?: "" }
        return when (name) {
            "isParentExistsWithDetail" -> parent(arg("mobile"), arg("token"))
            "getParentSchoolStudentData" -> parentSchoolStudentData(arg("contact_no"))
            "getEvents" -> events(arg("school_id"), arg("student_id"), arg("event_types").split(","), arg("offset"), arg("limit"))
            "getEventDetails" -> eventDetails(arg("parent"), arg("event_id"))
            "likeEventContent" -> like(arg("parent"), arg("event_content_id"), arg("like"))
            "getDocuments" -> documents(arg("student_id"), arg("offset"), arg("limit"))
            "getExamsTakenBySchool" -> exams(arg("school_id"))
            "getStudentResult" -> results(arg("school_id"), arg("gr_number"), arg("exam"))
            "getStaticMenuContent" -> page(arg("school_id"), arg("id"))
            else -> null
        }
    }

    private fun childrenOf(mobile: String) = students.filter { it["father_mobile"].asString == mobile }

    private fun parent(mobile: String, token: String): Any {
        val children = childrenOf(mobile)
        if (children.isEmpty()) return refused(400, "This mobile number is not registered with the school")
        // a device whose push token isn't issued yet registers without one
        if (token.isNotEmpty()) tokens[mobile] = token
        val data = ParentExistResponse.Data(children.map { gson.fromJson(it, ParentExistResponse.Data.Student::class.java) }, school)
        return ParentExistResponse(200, "Parent found", data)
    }

    private fun parentSchoolStudentData(mobile: String): Any {
        val children = childrenOf(mobile)
        if (children.isEmpty()) return refused(400, "This mobile number is not registered with the school")
        return GetData(200, "Parent found", children.map {
            GetData.Data(gson.fromJson(it, GetData.Data.Student::class.java), gson.fromJson(store["school"], GetData.Data.School::class.java),
                GetData.Data.Menu(it.getAsJsonArray("menu").map { entry -> gson.fromJson(entry, GetData.Data.Menu.Menu::class.java) }))
        })
    }

    /** The entries from offset on, at most limit of them; null for an invalid offset or limit. */
    private fun <T> List<T>.paged(offset: String, limit: String): List<T>? {
        val from = offset.toIntOrNull()
        val count = limit.toIntOrNull()
        return if (from == null || count == null || from < 0 || count <= 0) null else drop(from).take(count)
    }

    private fun events(schoolId: String, studentId: String, types: List<String>, offset: String, limit: String): Any {
        val page = events.filter {
            it["school_id"].asString == schoolId && it["event_type"].asString in types &&
                it.getAsJsonArray("student_ids").any { id -> id.asString == studentId }
        }.paged(offset, limit) ?: return refused(400, "Invalid offset or limit")
        if (page.isEmpty()) return refused(404, "No more events")
        return EventsData(200, "Events", page.map { gson.fromJson(it, EventsData.Data::class.java) })
    }

    private fun eventDetails(parent: String, eventId: String): Any {
        val event = events.firstOrNull { it["event_id"].asString == eventId } ?: return refused(404, "No such event")
        val contents = event.getAsJsonArray("contents").map {
            gson.fromJson(it, EventsDetailsData.Data::class.java).apply {
                val votes = likes[eventContentId] ?: emptyMap<String, String>()
                likeOrDislike = votes[parent] ?: ""
                totallikes = votes.values.count { vote -> vote == "1" }.toString()
            }
        }
        return EventsDetailsData(200, "Event details", gson.fromJson(event, EventsDetailsData.Event::class.java), contents)
    }

    private fun like(parent: String, contentId: String, like: String): Any {
        if (events.none { it.getAsJsonArray("contents").any { c -> c.asJsonObject["event_content_id"].asString == contentId } }) {
            return refused(404, "No such content")
        }
        if (parent.isEmpty()) return refused(400, "The parent is missing")
        val votes = likes.getOrPut(contentId) { HashMap() }
        when (like) {
            "1", "0" -> votes[parent] = like
            "-1" -> votes.remove(parent)
            else -> return refused(400, "Invalid like")
        }
        return refused(200, "Saved")
    }

    private fun documents(studentId: String, offset: String, limit: String): Any {
        val documents = store.getAsJsonArray("documents").filter { it.asJsonObject["student_id"].asString == studentId }
            .paged(offset, limit) ?: return refused(400, "Invalid offset or limit")
        if (documents.isEmpty()) return refused(404, "No more documents")
        return DocumentsResposne(200, "Documents", documents.map { gson.fromJson(it, DocumentsResposne.Data::class.java) })
    }

    private fun results() = store.getAsJsonArray("results").map { it.asJsonObject }

    private fun exams(schoolId: String): Any {
        val exams = if (schoolId != school.schoolId) emptyList() else results().map { it["exam_name"].asString }.distinct()
        if (exams.isEmpty()) return refused(404, "No exams found")
        return ExamsResponse(200, "Exams", exams)
    }

    private fun results(schoolId: String, grNumber: String, exam: String): Any {
        val student = students.firstOrNull { it["school_id"].asString == schoolId && it["gr_number"].asString == grNumber }
            ?: return refused(404, "No such student")
        val results = results().filter { it["student_id"] == student["student_id"] && it["exam_name"].asString == exam }
        if (results.isEmpty()) return refused(404, "No results")
        return ResultResponse(200, "Results", ResultResponse.Data(gson.fromJson(student, ResultResponse.Data.StudDetail::class.java),
            results.map { gson.fromJson(it, ResultResponse.Data.Result::class.java) }))
    }

    private fun page(schoolId: String, id: String): Any {
        val page = store.getAsJsonObject("pages")[id]
        if (schoolId != school.schoolId || page == null) return refused(404, "No such page")
        return ContentResponse(200, "Page", ContentResponse.Data(page.asString))
    }
}
