/*
 * Measures how long a Glide GifDrawable takes to play once and reports that time, in whole
 * seconds, to a GifAnimationCompleted listener. The constructor builds a main-looper Handler first
 * and then picks one of two ways to measure. When callAnimListener is true, it limits the drawable
 * to one loop and times the gap between the Animatable2Compat start and end callbacks. Otherwise,
 * a background thread polls until the last frame appears and posts the elapsed time through the
 * handler. Both paths write the shared gifStart, gifEnd and timeDelay fields.
 */
package com.dalnobex.event.ui.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dalnobex.event.intrfaces.GifAnimationCompleted
import com.dalnobex.event.utils.isGreaterThenZero
import java.util.concurrent.TimeUnit

/**
 * timeDelay is both the fallback that gets reported when no usable duration is measured and the
 * field that is overwritten with the measured seconds.
 */
class HandleGif(
    var timeDelay: Long,
    callAnimListener: Boolean = true, // true -> gif play using animation callback & false->based on time differentiate
    val resource: GifDrawable,
    val gifAnimationCompleted: GifAnimationCompleted
) {

    private var gifStart: Long = 0
    private var gifEnd: Long = 0
    /**
     * Only the polling path uses this counter; the callback path never reads it.
     */
    private var playedCount = 0
    /**
     * Runs handleMessage on the main thread, so the polling thread's result reaches the listener
     * there.
     */
    private val mHandler: Handler
    init {

        // Built before the branch below because the polling thread may post to it as soon as it
        // starts.
        mHandler = object :Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                synchronized (this) {
                    var bundle = msg.data
                    Log.d(TAG, "handleMessage1: ----$bundle")
                    // Falls back to the current timeDelay if the message has no TIME_DELAY entry;
                    // the polling path always puts one in.
                    val delay = bundle.getLong(TIME_DELAY, timeDelay)
                    gifAnimationCompleted.onAnimationEnd(delay)
                    Log.d(TAG, "handleMessage2: ----$delay")
                }

            }
        }
        if (callAnimListener) {
            handleGifUsingAnimationListener()
        } else {
            handleGifTime()
        }
    }

    /**
     * based on time differentiate
     * */
    private fun handleGifTime() {
        // The start time is taken when the constructor runs, not when the gif first shows a frame.
        gifStart = System.nanoTime()
        Thread {
            while (true) {
                // The interrupt check sits inside this branch, so it can only end the thread while
                // the drawable is running.
                if (resource.isRunning()) {
                    if (resource.getFrameIndex() == resource.getFrameCount() - 1) {
                        // The loop polls many times while the last frame is shown; the counter
                        // lets only the first sighting report.
                        if (++playedCount == 1) {
                            gifEnd = System.nanoTime()
                            val difference = gifEnd - gifStart
                            if (isGreaterThenZero(difference)) {
                                // The conversion truncates: 2_700_000_000 ns becomes 2 seconds,
                                // and anything under one second becomes 0.
                                timeDelay =
                                    TimeUnit.SECONDS.convert(difference, TimeUnit.NANOSECONDS)
                            }
                            Log.d(TAG, "onAnimationEnd: $timeDelay")
                            // The result goes through mHandler so the listener is called on the
                            // main thread, not on this polling thread.
                            val message = mHandler.obtainMessage()
                            val bundle = Bundle()
                            bundle.putLong(TIME_DELAY, timeDelay)
                            message.setData(bundle)
                            mHandler.sendMessage(message)
                            return@Thread
                        }
                    }
                    if (Thread.interrupted()) {
                        return@Thread
                    }
                }
            }
        }.start()
    }

    /**
     * based on animation callback
     * */
    private fun handleGifUsingAnimationListener() {
        // With a single loop the drawable stops after one play, which makes onAnimationEnd fire
        // with a one-play duration.
        resource.setLoopCount(1) //onAnimationEnd  Called only once for first time
        resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable) {
                super.onAnimationStart(drawable)
                // This path uses the millisecond clock, while the polling path uses nanoTime; each
                // converts from its own unit.
                gifStart = System.currentTimeMillis()
            }

            override fun onAnimationEnd(drawable: Drawable) {
                super.onAnimationEnd(drawable)
                gifEnd = System.currentTimeMillis()
                val difference = gifEnd - gifStart
                if (isGreaterThenZero(difference)) {
                    // Truncates to whole seconds, e.g. 1999 ms gives 1.
                    timeDelay = TimeUnit.SECONDS.convert(difference, TimeUnit.MILLISECONDS)
                }
                Log.d(TAG, "onAnimationEnd: $timeDelay")
                // Called straight from the drawable callback, without going through mHandler.
                gifAnimationCompleted.onAnimationEnd(timeDelay)
            }
        })
    }

    companion object {
        private const val TAG = "HandleGif"
        private const val TIME_DELAY = "time_delay"
    }
}
