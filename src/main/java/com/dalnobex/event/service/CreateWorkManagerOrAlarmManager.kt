/*
 * Schedules or cancels an event reminder as soon as it is constructed: the constructor copies its
 * arguments into fields, then a null listener means cancel pending work under the event's tag,
 * type "meeting" means set an exact wake-up alarm that fires AlarmReceiver, and any other type
 * means enqueue a delayed one-shot NotificationWorker. Each scheduling path then stores the
 * reminder in Realm through saveInLocalDb, whose async callbacks report success or failure to the
 * listener. WORKER_TAG is shared state that each path rebuilds from id, userId and editionId
 * before use, in one of two formats.
 */
package com.dalnobex.event.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.dalnobex.event.dao.db.RMLocalNotification
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.receiver.AlarmReceiver
import com.dalnobex.event.receiver.NotifyWork
import java.util.concurrent.TimeUnit

class CreateWorkManagerOrAlarmManager {

    var mContext: Context
    var editionId: Int = 0
    var id: Int = 0
    var userId: Int = 0
    /**
     * The WorkManager paths read delay as milliseconds from now, while the alarm path passes it to
     * RTC_WAKEUP as an absolute wall-clock time in milliseconds.
     */
    var delay: Long = 0L
    var title: String = ""
    var location: String = ""
    var type: String = "lecture"
    /**
     * Null selects the cancel path; otherwise it receives created() or failed() once the Realm
     * write finishes.
     */
    var createEvent: WorkManagerCreateEvent? = null
    /**
     * Built either with slashes ("12/3/4" for id 12, userId 3, editionId 4) or without them
     * ("1234"); cancelWorkManager uses the form without slashes, as createAndEnqueueRequest does.
     */
    var WORKER_TAG: String = ""
    /**
     * Filled only by createOneTimeRequest and sent by enqueueRequests; each build appends, so
     * requests already in the list are enqueued again on the next send.
     */
    var workRequests: MutableList<WorkRequest> = arrayListOf()

    constructor(
        mContext: Context,
        editionId: Int = 0,
        id: Int = 0,
        userId: Int = 0,
        delay: Long = 0L,
        title: String = "",
        location: String = "",
        type: String = "lecture",
        userNotificationEvent: WorkManagerCreateEvent?,
    ) {
        this.mContext = mContext
        this.editionId = editionId
        this.id = id
        this.userId = userId
        this.delay = delay
        this.title = title
        this.location = location
        this.type = type
        createEvent = userNotificationEvent
        // All fields are assigned above before this branch runs, since each path reads them
        // straight away.
        if (createEvent != null) {
            // Only the exact string "meeting" uses AlarmManager; every other type, including the
            // default "lecture", goes through WorkManager.
            if (this.type == "meeting") {
                createAlarmManager()
            } else {
                createAndEnqueueRequest()
            }
        } else {
            cancelWorkManager()
        }
    }

    private fun createOneTimeRequest(): MutableList<WorkRequest> {
        WORKER_TAG = "" + id + "/" + userId + "/" + editionId

        // This builder stores the event id under "lectureId", while the other builders use "id".
        val data = Data.Builder()
            .putInt("lectureId", id)
            .putInt("editionId", editionId)
            .putInt("userId", userId)
            .putString("title", title)
            .putString("location", location)
            .putString("type", type)
            .build()

        workRequests.add(
            OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .addTag(WORKER_TAG)
                .build()
        )

        return workRequests
    }

    fun enqueueRequests() {
        WorkManager.getInstance(mContext).enqueue(workRequests)
    }

    private fun createAndEnqueueRequest() {
        Log.d("delay", "delay: $delay")
        WORKER_TAG = "" + id + userId + editionId
        val inputData = Data.Builder()
            .putInt("id", id)
            .putInt("editionId", editionId)
            .putInt("userId", userId)
            .putString("title", title)
            .putString("location", location)
            .putString("type", type)
            .build()

        val work = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(inputData)
            .addTag(WORKER_TAG)
            .build()
        val mWorkManager: WorkManager = WorkManager.getInstance(mContext)

        // cancelAllWorkByTag removes only the requests with this tag. Both
        // branches then enqueue the new work.
        if (isAnyWorkScheduled(mWorkManager, WORKER_TAG)) {
            //cancel scheduled work with this tag
            WorkManager.getInstance(mContext).cancelAllWorkByTag(WORKER_TAG)
            createNotification(work)
        } else {
            //create new WorkManager request to show notification
            createNotification(work)
        }
    }

    /**
     * Only unfinished work with this tag is cancelled; the Realm record stays and the listener
     * hears nothing.
     */
    private fun cancelWorkManager() {
        WORKER_TAG = "" + id + userId + editionId

        val mWorkManager: WorkManager = WorkManager.getInstance(mContext)

        if (isAnyWorkScheduled(mWorkManager, WORKER_TAG)) {
            WorkManager.getInstance(mContext).cancelAllWorkByTag(WORKER_TAG)
        }

    }

    private fun createNotification(work: OneTimeWorkRequest) {
        Log.d("DelayCalled=", "" + delay)
        WorkManager.getInstance(mContext).enqueue(work)
        // The Realm record is written right after enqueue, without waiting for the work to run.
        saveInLocalDb()
    }

    private fun saveInLocalDb() {
        val notification = RMLocalNotification()
        notification.id = id
        notification.editionId = editionId
        notification.userId = userId
        notification.notificationTag = WORKER_TAG
        notification.notificationTitle = title
        notification.notificationLocation = location
        notification.type = type
        // Both callbacks use safe calls, so a null listener turns them into no-ops.
        RealmSingleton.insertObjectASyncT(notification,
            object : RealmSingleton.RealmCallBack {
                override fun onSuccess() {
                    createEvent?.created()
                }

                override fun onFailed(error: Throwable) {
                    createEvent?.failed(error)
                }

            })
    }


    private fun createAlarmManager() {
        Log.d("DelayCalled=", "" + delay)
        val alarmIntent = Intent(mContext, AlarmReceiver::class.java)
        alarmIntent.putExtra("id", id)
        alarmIntent.putExtra("editionId", editionId)
        alarmIntent.putExtra("userId", userId)
        alarmIntent.putExtra("title", title)
        alarmIntent.putExtra("location", location)

        // The meeting id as request code gives each meeting its own PendingIntent; FLAG_UPDATE_CURRENT
        // refreshes the extras when the same meeting is set again. FLAG_IMMUTABLE is
        // required on Android 12 and later.
        val pendingIntent =
            PendingIntent.getBroadcast(
                mContext, id, alarmIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

        val alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // setExactAndAllowWhileIdle lets the alarm fire at that time even in idle mode; the
        // PendingIntent delivers the extras above to AlarmReceiver.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP, delay, pendingIntent
        )

        saveInLocalDb()
    }

    /**
     * The fixed unique name with REPLACE means each call replaces any pending NotifyWork from an
     * earlier call, whatever the event; WORKER_TAG is built and saved but not attached to this
     * request.
     */
    private fun scheduleNotification() {
        WORKER_TAG = "" + id + "/" + userId + "/" + editionId

        val data = Data.Builder()
            .putInt("id", id)
            .putInt("editionId", editionId)
            .putInt("userId", userId)
            .putString("title", title)
            .putString("location", location)
            .putString("type", type)
            .build()

        val notificationBuilder = OneTimeWorkRequest.Builder(NotifyWork::class.java)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()

        val instanceWorkManager = WorkManager.getInstance(mContext)
        instanceWorkManager.beginUniqueWork(
            "appName_notification_work", ExistingWorkPolicy.REPLACE, notificationBuilder
        ).enqueue()
        saveInLocalDb()

    }

    /** Each listener hears what it overrides; onWorkCreated is the created() of the lecture screen. */
    /** Whether work with this tag waits or runs. */
    private fun isAnyWorkScheduled(workManager: WorkManager, tag: String): Boolean =
        workManager.getWorkInfosByTag(tag).get().any { !it.state.isFinished }

    interface WorkManagerCreateEvent {
        /**
         * created() forwards to onWorkCreated() unless overridden, and every member has a default
         * body, so listeners can be empty objects.
         */
        fun created() = onWorkCreated()
        fun deleted() {}
        fun failed(error: Throwable) {}
        fun onWorkCreated() {}
    }
}
