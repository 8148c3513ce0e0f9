package com.dalnobex.event.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.dalnobex.event.databinding.ActivityAppSplashBinding
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity

/**
 * The chosen edition's own splash, opened by AppSplashActivity and ExhibitionSelectionActivity once
 * an edition is stored: it shows the edition's splash image, then goes on to home for a user who is
 * logged in or a guest of the edition, and to login otherwise.
 */
class SplashActivity : BaseActivity() {

    private val binding: ActivityAppSplashBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ActivityAppSplashBinding.inflate(layoutInflater)
    }
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        statusBarLightMode(this, true)
        mAppEdition.splashScreen?.takeIf { it.isNotEmpty() }?.let {
            Glide.with(this).load(storageUrl() + it).into(binding.imgBg)
        }
        handler.postDelayed({ proceed() }, SPLASH_TIME)
    }

    private fun proceed() {
        val entered = editionPreferences.isUserLoggedIn || editionPreferences.isGuestUser
        if (entered) {
            navigateTo(HomePageActivity::class.java)
        } else {
            LoginActivity.navigate(this)
        }
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val SPLASH_TIME = 2000L
    }
}
