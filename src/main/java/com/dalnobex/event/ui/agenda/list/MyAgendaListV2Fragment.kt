/*
 * Hosts three pages in a ViewPager2 with matching tabs, both built from the pages list. It shows
 * the meeting-list menu only while the by-date page is current. The bottom bar's hidden state
 * lives in this parent so the child pages can set it and read it back through toggleBottomBar and
 * bottomBarHidden.
 */
package com.dalnobex.event.ui.agenda.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalnobex.event.R
import com.dalnobex.event.databinding.FragmentMyAgendaV2Binding
import com.dalnobex.event.ui.b2b.agenda.list.MeetingListFragment
import com.dalnobex.event.ui.b2b.agenda.list.MeetingsWithDatesSectionFragment
import com.dalnobex.event.ui.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * My agenda (the side menu's MY_AGENDA): a tab a page, the agenda with its meetings, the meetings
 * by status and the meetings by date. The pages keep the bottom bar's state here while another page is shown.
 */
class MyAgendaListV2Fragment : BaseFragment() {

    var isBottomBarHidden = false

    private var binding: FragmentMyAgendaV2Binding? = null

    /**
     * Gives the tab order. createFragment switches on the string id, not the position, so any id
     * other than the first two opens the by-date page.
     */
    private val pages = listOf(R.string.my_agenda, R.string.meetings, R.string.meetings_by_date)

    /**
     * The property already compiles to a JVM getter isBottomBarHidden(), so this function needs
     * another JVM name to avoid a clash; Java sees it as bottomBarHidden().
     */
    @JvmName("bottomBarHidden")
    fun isBottomBarHidden(): Boolean = isBottomBarHidden

    fun toggleBottomBar(hidden: Boolean) {
        isBottomBarHidden = hidden
        if (hidden) hideBottomBar() else showBottomBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentMyAgendaV2Binding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createThemedToolbar(view.findViewById<Toolbar>(R.id.toolbar), view.findViewById<TextView>(R.id.toolbar_title),
            arguments?.getString("title") ?: getString(R.string.my_agenda), true)
        val pager = binding!!.viewpager
        // Passing this makes the pages child fragments tied to this fragment's lifecycle, each
        // created when first needed.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int): Fragment {
                val title = getString(pages[position])
                return when (pages[position]) {
                    R.string.my_agenda -> MyAgendaListFragment.newInstance()
                    R.string.meetings -> MeetingListFragment.newInstance(title)
                    else -> MeetingsWithDatesSectionFragment.newInstance(title)
                }
            }
        }
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.setText(pages[position])
        }.attach()
    }

    /** The meetings by date prepare the meeting lists' menu without making it; the meeting list makes its own. */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // With no binding the index is -1 and getOrNull gives null, so no menu is inflated; on the
        // third tab (index 2) the menu is inflated.
        if (pages.getOrNull(binding?.viewpager?.currentItem ?: -1) == R.string.meetings_by_date) {
            inflater.inflate(R.menu.menu_meeting_list, menu)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String) = MyAgendaListV2Fragment().apply {
            // onViewCreated reads this back and falls back to the my_agenda string when it is
            // absent.
            arguments = Bundle().apply { putString("title", title) }
        }
    }
}
