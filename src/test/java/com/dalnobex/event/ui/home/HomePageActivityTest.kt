package com.dalnobex.event.ui.home

import android.content.Context
import androidx.fragment.app.Fragment
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomePageActivityTest {

    @Before
    fun storeALogin() {
        RealmSingleton.insertListSyncT(listOf(RMAppEdition().apply { id = 1; editionId = 101; eventId = 10; status = 1; name = "A" }))
        RuntimeEnvironment.getApplication().getSharedPreferences("easy_preference", Context.MODE_PRIVATE).edit()
            .putInt("selected_app_edition_id", 1).putInt("edition_id", 101).putInt("event_id", 10)
            .putString("token", "t").putInt("reg_no", 7).putBoolean("is_user_logged_in", true).commit()
    }

    @Test
    fun eachTabKeepsItsScreensAndBackReturnsHome() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        val bar = home.bottomNavBar!!
        assertSame(bar, home.findViewById(R.id.bottom_navigation_bar))
        assertEquals(AppConstants.HOME_TAB_INDEX, bar.currentSelectedPosition)

        val screen = Fragment()
        home.showFragment(screen)
        assertSame(screen, home.supportFragmentManager.findFragmentById(R.id.container))

        home.selectTab(AppConstants.INFO_TAB_INDEX, true)
        assertEquals(AppConstants.INFO_TAB_INDEX, home.curTabId)
        assertNull(home.supportFragmentManager.findFragmentById(R.id.container))

        home.onBackPressed()
        assertEquals(AppConstants.HOME_TAB_INDEX, bar.currentSelectedPosition)
        assertSame(screen, home.supportFragmentManager.findFragmentById(R.id.container))

        home.hideBottomBar()
        assertTrue(bar.isHidden)
    }
}
