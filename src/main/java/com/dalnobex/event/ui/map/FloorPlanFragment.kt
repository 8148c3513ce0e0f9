/*
 * Creates the presenter when the view is made and starts it with the edition and the plan id from
 * the arguments, without forcing a refresh. The presenter answers with a bitmap, shown in the
 * image view, or with a message for the empty state, shown in the text view. floorPlanDir names a
 * folder in the app's internal files for the plan images.
 */
package com.dalnobex.event.ui.map

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalnobex.event.R
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import com.dalnobex.event.ui.base.BaseFragment
import java.io.File

/**
 * A floor plan's image: the plan of the given id (or the edition's main plan), opened for an
 * exhibitor's booth or a session's location.
 */
class FloorPlanFragment : BaseFragment(), FloorPlanContract.View {

    companion object {
        private const val FLOOR_PLAN_ID = "floor_plan_id"
        private const val REFRESH_LOCATION = "refresh_location"
        private const val EXHIBITOR_ID = "exhibitor_id"
        private const val SESSION_LOCATION_ID = "session_location_id"

        @JvmStatic
        fun newInstance(floorPlanId: Int, refreshLocation: Boolean, exhibitorId: Int, sessionLocationId: Int) = FloorPlanFragment().apply {
            arguments = Bundle().apply {
                putInt(FLOOR_PLAN_ID, floorPlanId)
                putBoolean(REFRESH_LOCATION, refreshLocation)
                putInt(EXHIBITOR_ID, exhibitorId)
                putInt(SESSION_LOCATION_ID, sessionLocationId)
            }
        }
    }

    private var presenter: FloorPlanContract.Presenter? = null

    /**
     * Returns a new File for the same path on each read; the folder is not created here.
     */
    override val floorPlanDir: File
        get() = File(requireContext().filesDir, "floor_plans")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_floor_plan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createThemedToolbar(view.findViewById<Toolbar>(R.id.toolbar), view.findViewById(R.id.toolbar_title), getString(R.string.floor_plan), true)
        // Created in onViewCreated, so each new view gets a presenter bound to this fragment.
        presenter = FloorPlanPresenter(this)
        val args = requireArguments()
        // refresh is false, so the plan image is not fetched again when the screen opens.
        presenter?.initialize(editionID, args.getInt(FLOOR_PLAN_ID), args.getBoolean(REFRESH_LOCATION), false)
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView, while the view still exists.
        presenter?.onViewDestroy()
        super.onDestroyView()
    }

    override fun onBindFloorPlanDetail(floorPlanDetail: RMFloorPlan) {}

    override fun onLoadBitmap(bitmap: Bitmap) {
        // Must be called while the view exists, because requireView throws otherwise.
        requireView().findViewById<ImageView>(R.id.img_floor_plan).setImageBitmap(bitmap)
    }

    override fun showEmptyLayoutVisibility(visibility: Boolean, message: String?) {
        requireView().findViewById<TextView>(R.id.text_empty_msg).apply {
            text = message
            // Uses GONE rather than INVISIBLE, so the hidden message takes no space.
            this.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }
}
