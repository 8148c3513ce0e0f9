package com.dalnobex.event.annotations

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalnobex.event.networking.request.sync.CreateSyncRequestUsingAsync
import com.dalnobex.event.networking.response.syncresponse.response.SyncInnerObject
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CreateSyncRequest {
    private val KEEP_ALIVE_TIME = 1000.toLong()
    private val KEEP_ALIVE_TIME_UNIT = TimeUnit.MILLISECONDS
    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()

    fun savingDataUsingThreadPool(
        response: List<SyncInnerObject>,
        editionId: Int,
        isReload: Boolean,
        desiredTimeZone: String = "Asia/Dubai"
    ) {

        // The LinkedBlockingDeque has no bound, so it never fills and the pool never grows past
        // the core size. For example, 4 cores gives 9 threads and the max of 12 is never reached.
        val executorService = ThreadPoolExecutor(
            NUMBER_OF_CORES + 5,  // Initial pool size
            NUMBER_OF_CORES + 8,  // Max pool size
            KEEP_ALIVE_TIME,  // Time duration for keep alive threads
            KEEP_ALIVE_TIME_UNIT,
            LinkedBlockingDeque()
        )

        // This callback runs on the main looper. Returning false lets Handler.handleMessage run
        // after it.
        val mainThreadHandler = Handler(
            Looper.getMainLooper()
        ) { msg ->
            val data = msg.data;
            val messageString = data.getString("MESSAGE")
            Log.d("All Process Done", messageString.toString())
            false;
        }

        executorService.execute {
            val msg = mainThreadHandler.obtainMessage()
            val bundle = Bundle()
            Log.d(
                "SyncApiAsync",
                "Async Class Do In Background"
            )
            // This sets fields on a shared instance from a pool thread, holding its lock so
            // overlapping calls build their requests one at a time.
            synchronized(CreateSyncRequestUsingAsync) { CreateSyncRequestUsingAsync.apply {
                this.token = "token"
                this.editionID = editionId
                this.cpdFor = -1
                this.isLoggedIn = false
                // Builds the sync request from the collected sync array
                this.createSyncParentObject(this.getSyncArray())
            } }
            // "Saved" is sent whenever createSyncParentObject returns. If it throws, no message
            // reaches the main thread.
            bundle.putString("MESSAGE", "Saved")
            bundle.putBoolean("SUCCESS", true)
            msg.data = bundle
            mainThreadHandler.sendMessage(msg)
        }
        executorService.shutdown()
    }
}
