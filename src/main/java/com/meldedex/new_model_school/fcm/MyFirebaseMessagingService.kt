/*
 * Turns each incoming push message into a single tappable notification. onMessageReceived hands
 * the message to showNotification, which reads the "event_id", "title" and "text" data keys and
 * builds an intent for either the event details screen or the main screen. It wraps that intent in
 * a pending intent, plays the default notification sound and posts the notification. Before
 * posting, all of the app's notifications are cancelled and the new one takes a fixed id, so at
 * most one of them is shown at a time.
 */
package com.meldedex.new_model_school.fcm

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.meldedex.new_model_school.R
import com.meldedex.new_model_school.ui.BaseActivity
import com.meldedex.new_model_school.ui.EventDetailsActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(msg: RemoteMessage?) {
        super.onMessageReceived(msg)
        showNotification(msg)
    }

    private fun showNotification(msg: RemoteMessage?) {
        // A null message, a data map without this key, and the value "0" all count as having no
        // event.
        val eventId: String? = msg?.data?.get("event_id")

        // Open the event details when the message refers to an event, otherwise the main screen
        val intent: Intent =
                if (eventId != null && eventId != "0") {
                    // CLEAR_TOP removes activities stacked above an existing instance of the
                    // target, and NEW_TASK lets the activity start from outside an activity
                    // context.
                    Intent(this, EventDetailsActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addCategory(Intent.CATEGORY_LAUNCHER)
                        putExtra("event_id", eventId)
                        putExtra("title", "")
                    }
                } else {
                    Intent(this, BaseActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addCategory(Intent.CATEGORY_LAUNCHER)
                    }
                }

        // The update flag puts this message's extras into a pending intent kept from an earlier one
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The sound is played directly, and any failure is only printed, so the notification is
        // still built and posted.
        try {
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val ringtone = RingtoneManager.getRingtone(applicationContext, soundUri)
            ringtone.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val picture = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_notification)

        // Title and text come straight from the data map, so a missing key leaves that field
        // empty. Auto-cancel removes the notification once it is tapped.
        val notificationBuilder = NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(picture)
                .setContentTitle(msg?.data?.get("title"))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentText(msg?.data?.get("text"))
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg?.data?.get("text")))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        // Only Lollipop and later get the accent colour. The small icon is the same on both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification)
            notificationBuilder.color = resources.getColor(R.color.colorPrimary)
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification)
        }
        val notificationManager = NotificationManagerCompat.from(this)
        // cancelAll clears this app's earlier notifications, and because the id is fixed, any
        // later post replaces this one.
        notificationManager.cancelAll()
        notificationManager.notify(3791, notificationBuilder.build())
    }

}
