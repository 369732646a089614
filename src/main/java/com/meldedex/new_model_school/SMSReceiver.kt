/*
 * Receives SMS broadcasts, rebuilds each message from its raw PDU bytes, and for each body
 * containing "School" forwards its first seven characters through a local "otp" broadcast for
 * in-app listeners.
 */
package com.meldedex.new_model_school

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.telephony.SmsMessage
import android.util.Log

class SMSReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("SMS Received","SMS RECEIVED")
        val data = intent?.extras
        val pdusObj = data?.get("pdus") as Array<Any>
        for (pdu in pdusObj) {
            val currentMessage = SmsMessage.createFromPdu(pdu as ByteArray)
            val message = currentMessage.messageBody
            if(message.contains("School")){
                if (context != null) {
                    val intent = Intent("otp")
                    // take(7) runs before trim, so a body "123456 School" yields "123456"; leading
                    // spaces count toward the seven.
                    intent.putExtra("message", message.take(7).trim())
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }
    }
}
