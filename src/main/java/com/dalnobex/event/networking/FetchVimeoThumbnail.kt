/*
 * Builds one OkHttp call to the oEmbed endpoint for the given video and enqueues it during
 * construction, so each instance sends its request as soon as it exists. Both outcomes are posted
 * to the main looper through mainHandler before the listener sees them. cancelApiCall can stop the
 * call.
 */
package com.dalnobex.event.networking

import android.os.Handler
import android.os.Looper
import com.ct7ct7ct7.androidvimeoplayer.model.VimeoThumbnail
import com.dalnobex.event.api.ApiServiceUtil
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Asks Vimeo's oEmbed service for a video's thumbnail as soon as it is made; the answer comes to
 * the listener on the main thread.
 */
class FetchVimeoThumbnail(videoId: String, private val listener: OnVimeoThumbnailResponse) {

    interface OnVimeoThumbnailResponse {
        fun onSuccess(response: VimeoThumbnail)
        fun onFailure(throwable: Throwable)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val call: Call = ApiServiceUtil.getHttpClient()
        .newCall(Request.Builder().url("https://vimeo.com/api/oembed.json?url=https://vimeo.com/$videoId").build())

    init {
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A call stopped by cancelApiCall also ends up here, so the listener is skipped in
                // that case. Any other transport error reaches onFailure on the main thread.
                if (!call.isCanceled()) mainHandler.post { listener.onFailure(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on both paths, and parsing runs on OkHttp's thread. A
                // non-2xx status yields null, which the posted block turns into onFailure carrying
                // the status message.
                val result = response.use {
                    if (it.isSuccessful) Gson().fromJson(it.body?.charStream(), VimeoThumbnail::class.java) else null
                }
                mainHandler.post {
                    if (result != null) listener.onSuccess(result) else listener.onFailure(IOException(response.message))
                }
            }
        })
    }

    fun cancelApiCall() = call.cancel()
}
