/*
 * Logs each scroll of a RecyclerView: it checks whether the first completely visible item is
 * position 0, then logs that flag with the current position twice in a task posted to the view's
 * queue, changing no state.
 */
package com.dalnobex.event.ui.session.list

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SessionListOnScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        Log.d("Scrolled", "ALEX MORGAN")
        // The cast throws if the list uses any other layout manager.
        val layoutManager : LinearLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        val enable = layoutManager.findFirstCompletelyVisibleItemPosition() == 0
        recyclerView.post {
            Log.d(
                "Scrolled",
                "ALEX MORGAN IN"+enable+layoutManager.findFirstCompletelyVisibleItemPosition()
            )
            Log.d(
                "Scrolled",
                "ALEX MORGAN IN"+enable+layoutManager.findFirstCompletelyVisibleItemPosition()
            )
        }
    }

}
