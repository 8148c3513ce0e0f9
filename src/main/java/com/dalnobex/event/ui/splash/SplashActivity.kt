package com.dalnobex.event.ui.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.databinding.ActivityAppSplashBinding
import com.dalnobex.event.networking.response.user.UserSession
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity

/**
 * The chosen edition's own splash, opened by AppSplashActivity and ExhibitionSelectionActivity once
 * an edition is stored: it shows the edition's splash image, then goes on to home for a user who is
 * logged in to the edition or its guest, and to login otherwise.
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

    /**
     * The edition's own session, as AppSplashActivity finds it, decides: with one, its token and its
     * sign-in (a user, or a guest with user id 0) go home; without one, login.
     */
    private fun proceed() {
        val session = RealmSingleton.selectRecordAsJavaModel(UserSession::class.java, "appId", selectedAppEditionId)
        if (session != null) {
            easyPreference.addString("token", session.accessToken).addBoolean("is_user_logged_in", session.userId != 0)
                .addBoolean("is_guest_user", session.userId == 0).save()
            navigateTo(HomePageActivity::class.java)
        } else {
            localLogoutWithoutLogin()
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
