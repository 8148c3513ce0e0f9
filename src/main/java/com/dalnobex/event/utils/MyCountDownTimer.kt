package com.dalnobex.event.utils

import android.os.CountDownTimer

/** Counts millisInFuture down, calling onTick every countDownInterval and onFinish at the end. */
abstract class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval)
