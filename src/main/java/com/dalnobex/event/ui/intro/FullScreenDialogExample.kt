/*
 * Shows a full-screen intro tutorial as a dialog: a pager of intro pages with a depth transition,
 * a page indicator that follows the pager, and a skip button. onCreateView inflates the layout.
 * onViewCreated wires the adapter, listener, transformer and indicator. onStart then stretches the
 * dialog window to the full screen and sets its fade animation. getTheme supplies the dialog
 * style.
 */
package com.dalnobex.event.ui.intro

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.dalnobex.event.R
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.DataRepository
import com.dalnobex.event.utils.DepthPageTransformer
import com.dalnobex.event.utils.RtlViewPager
import com.rd.PageIndicatorView

class FullScreenDialogExample : DialogFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        return inflater.inflate(R.layout.layout_full_screen_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mAdapter = ImageAdapter(requireContext())
        requireView().findViewById<RtlViewPager>(R.id.viewPager).adapter = mAdapter
        // Skip asks the host to check the profile. If the host is not a HomePageActivity, the cast
        // throws, the exception is only logged, and the dialog is still dismissed.
        requireView().findViewById<TextView>(R.id.txtSkip).setOnClickListener {
            try {
                (requireActivity() as HomePageActivity).checkProfile(true)
            } catch (e: Exception) {
                Log.d("Tutorial skipped Exception", " " + e.message)
            }
            dismiss() }
        // The listener property is declared below but is set when the fragment is built, so it is
        // already non-null when onViewCreated runs.
        requireView().findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(pageChangeListener)
        requireView().findViewById<RtlViewPager>(R.id.viewPager).setPageTransformer(false, DepthPageTransformer())
        requireView().findViewById<PageIndicatorView>(R.id.page_indicator_view).selectedColor = Color.parseColor("#FFFFFF")
        // The indicator count comes from the intro item list, not from the adapter, so both must
        // keep the same length for the dots to match the pages.
        requireView().findViewById<PageIndicatorView>(R.id.page_indicator_view).count = DataRepository.getIntroductionItems().size
    }

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageSelected(position: Int) {
            // Moves the highlighted dot to the page the user has just settled on.
            requireView().findViewById<PageIndicatorView>(R.id.page_indicator_view).setSelected(position)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // This runs in onStart because the dialog's window exists by then. MATCH_PARENT in
            // both directions makes the dialog fill the screen despite its default size.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.attributes?.windowAnimations = R.style.FadeDialogAnimation
        }
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

}
