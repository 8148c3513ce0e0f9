/*
 * Hosts GalleryFragment in a FrameLayout built in code and hands it all of the intent's extras as
 * its arguments.
 */
package com.dalnobex.event.helper.gallery

import android.os.Bundle
import android.widget.FrameLayout
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseActivity

/**
 * A product's images full screen (GalleryFragment), titled pi_title_key.
 */
class GalleryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        title = intent.getStringExtra("pi_title_key")
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.container, GalleryFragment.newInstance(intent.extras)).commit()
    }
}
