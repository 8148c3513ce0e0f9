/*
 * Builds the abstract screen once in onViewCreated from records read straight off
 * RealmSingleton.realm. Each author whose status is not 3 gets a tappable text row. A tap asks the
 * presenter for that author's user detail, and onUserDetailSaved then shows the people detail
 * through HomePageActivity. The presenter is created in onViewCreated; in onDestroyView its calls
 * are cancelled and it lets go of the view.
 */
package com.dalnobex.event.ui.epostersabstracts.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAuthor
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.NetworkUtil

/**
 * An abstract from the local store: its type, title, text and authors. Tapping an author fetches
 * the author's user detail and opens it.
 */
class AbstractDetailActivity : BaseFragment(), AbstractDetailContract.View {

    private var presenter: AbstractDetailContract.Presenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_abstract_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = AbstractDetailPresenter(this)
        createThemedToolbar(view.findViewById(R.id.toolbar), view.findViewById(R.id.toolbar_title),
            view.findViewById(R.id.imgBackButton), getString(R.string.abstract_details), true)
        view.findViewById<View>(R.id.et_search).visibility = View.GONE
        view.findViewById<View>(R.id.toolbar_subtitle).visibility = View.GONE

        // getInt yields 0 when the key is missing; requireArguments throws if no arguments bundle
        // was set at all.
        val abstractId = requireArguments().getInt(ABSTRACT_ID)
        val abstract = RealmSingleton.realm.where(RMAbstract::class.java).equalTo("abstractId", abstractId).findFirst()
        // With no match only the toast shows: the texts, thumbnail and author rows stay unfilled.
        if (abstract == null) {
            showToastMessage(R.string.id_not_found)
            return
        }
        // With no linked type the text is set to null and the field shows empty.
        view.findViewById<TextView>(R.id.text_type).text = abstract.linkOfAbstractType?.name
        view.findViewById<TextView>(R.id.text_title).text = abstract.title
        view.findViewById<TextView>(R.id.text_description).text = abstract.description
        // The thumbnail is joined to the storage URL by plain concatenation, with no separator
        // added.
        Glide.with(this).load(baseActivity.storageUrl() + abstract.thumbnail).into(view.findViewById<ImageView>(R.id.img_thumbnail))

        val layoutAuthors = view.findViewById<LinearLayout>(R.id.layout_authors)
        // Authors that the server took back (status 3) are not shown.
        val authors = RealmSingleton.realm.where(RMAuthor::class.java).equalTo("abstractId", abstractId)
            .notEqualTo("status", 3).findAll()
        for (author in authors) {
            // Copied into a local, so each row's click listener holds a plain id for its own
            // author.
            val registrationId = author.registrationId
            layoutAuthors.addView(TextView(requireContext()).apply {
                text = author.name
                setTextColor(mPrimaryColor)
                // setPadding takes pixels, not dp.
                setPadding(0, 16, 0, 16)
                setOnClickListener { presenter?.fetchUserDetail(appToken, editionID, registrationId, 0) }
            })
        }
    }

    /**
     * Casts the host activity, so showing this fragment in any other activity throws
     * ClassCastException here.
     */
    override fun onUserDetailSaved(registrationId: Int, recommendation: Int) {
        (requireActivity() as HomePageActivity).showFragment(PeopleDetailActivity.newInstance(registrationId, recommendation))
    }

    override fun navigateToMeetingScreen(validateJoinMeeting: ValidateJoinMeeting) {
        // Opens the meeting URL in the browser only when flag is set; otherwise nothing happens.
        if (validateJoinMeeting.flag) NetworkUtil.openChromeBrowser(requireActivity(), validateJoinMeeting.url, mPrimaryColor)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending requests are cancelled before the presenter releases the view.
        presenter?.cancelApiCalls()
        presenter?.onViewDestroy()
    }

    companion object {
        private const val ABSTRACT_ID = "abstract_id"

        @JvmStatic
        fun newInstance(abstractId: Int) = AbstractDetailActivity().apply {
            arguments = Bundle().apply { putInt(ABSTRACT_ID, abstractId) }
        }
    }
}
