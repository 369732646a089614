/*
 * Tests the push message service and the app's reaction to an incoming SMS. The push test builds
 * MyFirebaseMessagingService with Robolectric, feeds it RemoteMessage data maps, and reads the
 * posted notification back from the shadow NotificationManager to see which activity its content
 * intent opens. The SMS test encodes a raw GSM PDU with pdu(), sends it in an SMS_RECEIVED
 * broadcast, and collects every message that arrives on the app's local "otp" broadcast.
 */
package com.meldedex.new_model_school

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.meldedex.new_model_school.fcm.MyFirebaseMessagingService
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.EventDetailsActivity
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PushAndSmsTest : AppTest() {
    /**
     * Since this is a getter, each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun pushMessageOpensItsEventElseTheMainScreen() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.onMessageReceived(RemoteMessage(mapOf("event_id" to "7", "title" to "Sports day", "text" to "On Friday")))
        // All three messages are read back under the same notification id, 3791.
        var notification = notifications.getNotification(3791)
        assertEquals("Sports day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        var opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(EventDetailsActivity::class.java.name, opens.component!!.className)
        assertEquals("7", opens.getStringExtra("event_id"))
        // The second message has no "text" entry; it replaces the first notification, and its
        // intent carries event id "8".
        service.onMessageReceived(RemoteMessage(mapOf("event_id" to "8", "title" to "Prize day")))
        assertEquals("8", shadowOf(notifications.getNotification(3791).contentIntent).savedIntent.getStringExtra("event_id"))

        service.onMessageReceived(RemoteMessage(mapOf("event_id" to "0", "title" to "Holiday")))
        // After three messages only one notification remains, so each one replaced the one before.
        assertEquals(1, notifications.size())
        notification = notifications.getNotification(3791)
        opens = shadowOf(notification.contentIntent).savedIntent
        // An event id of "0" sends the tap to the main screen instead of the event details.
        assertEquals(BaseActivity::class.java.name, opens.component!!.className)
    }

    /** A GSM SMS-DELIVER PDU, as the radio hands it on: the sender and a 7-bit packed body. */
    private fun pdu(from: String, body: String): ByteArray {
        // The PDU starts with no service-centre address, then the first octet, the sender's digit
        // count and the type-of-address octet.
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x00, 0x04, from.length.toByte(), 0x81.toByte()))
        // An odd number of digits is padded with F so that the digits fill whole octets.
        val digits = if (from.length % 2 == 1) from + "F" else from
        // Digit pairs are stored swapped: digit i goes in the low nibble and digit i+1 in the high
        // one. The pad F maps to 15 because digitToIntOrNull gives null for it. For example,
        // "12345" becomes "12345F" and is written as 0x21, 0x43, 0xF5.
        for (i in digits.indices step 2) out.write(((digits[i + 1].digitToIntOrNull() ?: 15) shl 4) or digits[i].digitToInt())
        // These are protocol id 0 and data coding 0 (the 7-bit default alphabet), then seven
        // timestamp octets and the user-data length. That length is counted in septets, one per
        // character.
        out.write(byteArrayOf(0x00, 0x00, 0x62, 0x21, 0x71, 0x61, 0x03, 0x00, 0x00, body.length.toByte()))
        var bits = 0
        var pending = 0
        for (c in body) {
            // Each character's 7-bit code is placed above the bits still pending, and every full
            // byte is written out. For example, 'Y' (0x59) followed by 'o' (0x6F) gives 0x37D9
            // with 14 bits: 0xD9 is written, and 0x37 stays pending with 6 bits.
            pending = pending or (c.code shl bits)
            bits += 7
            while (bits >= 8) {
                out.write(pending and 0xff)
                pending = pending ushr 8
                bits -= 8
            }
        }
        // The bits left over, fewer than 8, go out as a final octet padded with zero bits.
        if (bits > 0) out.write(pending)
        return out.toByteArray()
    }

    @Test
    fun schoolSmsIsSentOnAsTheOtp() {
        val otps = ArrayList<String>()
        // This receiver only hears the app's local re-broadcast with action "otp", and it reads
        // the "message" extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                otps.add(intent.getStringExtra("message")!!)
            }
        }, IntentFilter("otp"))
        // Both messages come from the same sender, but only the second one contains a six-digit
        // code. The first must produce no broadcast, so the list holds exactly "482913".
        for (body in listOf("Your bus is late today", "482913 is your School code")) {
            app.sendBroadcast(Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", arrayOf<Any>(pdu("12345", body))))
        }
        await("the otp broadcast") { otps.isNotEmpty() }
        assertEquals(listOf("482913"), otps)
    }
}
