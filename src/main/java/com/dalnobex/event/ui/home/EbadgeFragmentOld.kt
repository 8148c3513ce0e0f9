/*
 * Shows the signed-in attendee's e-badge: a QR code built from the registration number, the name
 * and job function, the persona category, the names of registered items and a list of certificates
 * that open in a browser. onViewCreated binds the views, themes the toolbar and builds both lists
 * with their adapters, swapping the scroll content for a login prompt when the user is a guest.
 * Every onResume selects home tab 3 and re-reads the cached ProfileDetail from preferences, then
 * fills the header and both adapters from it. The adapters must already exist when
 * fetchRegistrationDetails runs, which holds because onViewCreated comes before onResume.
 */
package com.dalnobex.event.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.home.adapter.CertificatesAdapter
import com.dalnobex.event.ui.home.adapter.ItemsAdapter
import com.dalnobex.event.utils.ControlUtil
import com.dalnobex.event.utils.DimensionUtil
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.QRCodeGenerator
import com.dalnobex.event.utils.firstCapitalOnly
import com.dalnobex.event.utils.hide
import com.dalnobex.event.utils.show

class EbadgeFragmentOld : BaseFragment() {
    private lateinit var mToolbar: Toolbar
    private lateinit var qrContainer: View
    private var mPrimaryColor: Int = 0
    private lateinit var toolbarTitle: AppCompatTextView
    private lateinit var priviligesRecyclerView: RecyclerView
    private lateinit var certificatesRecyclerView: RecyclerView
    private var mAppEdition: RMAppEdition? = null
    private var itemsAdapter: ItemsAdapter? = null
    private var certificatesAdapter: CertificatesAdapter? = null

    private lateinit var cardQrcode: CardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.ebadge_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mToolbar = requireView().findViewById(R.id.toolbar)
        qrContainer = requireView().findViewById(R.id.qr_container)
        toolbarTitle = requireView().findViewById(R.id.toolbar_title)
        priviligesRecyclerView = requireView().findViewById(R.id.rv_priviliges)
        certificatesRecyclerView = requireView().findViewById(R.id.rv_certificates)
        cardQrcode = requireView().findViewById(R.id.card_qrcode)

        // The true argument and the e_badge string title the themed toolbar; the QR strip below
        // takes the activity's primary color so the header matches it.
        createThemedToolbar(
            mToolbar,
            toolbarTitle,
            true,
            getString(R.string.e_badge),
        )

        qrContainer.setBackgroundColor(baseActivity.primaryColor)
        createRecyclerViews()
        // The cast needs innerLayout to be a direct child of a FrameLayout, otherwise it throws
        // ClassCastException; the 64 dp bottom margin is converted to pixels before it is set.
        val layoutParams = (requireView().findViewById<ConstraintLayout>(R.id.innerLayout).layoutParams as FrameLayout.LayoutParams)
        layoutParams.bottomMargin = DimensionUtil.dpToPx(64)
    }

    /**
     * The QR bitmap encodes the registration number as text. The card color prefers
     * loginDetail.screenColorInt and falls back to the primary color when loginDetail or that
     * color is null. String.format writes any null salutation or name part as the text "null". The
     * designation is set only when detail is non-null, so otherwise the layout's existing text
     * stays.
     */
    private fun populateHeaderData(detail: ProfileDetail?) {
        val qrCode = QRCodeGenerator.createQrCode(content = baseActivity.getRegistrationNumber().toString())
        requireView().findViewById<AppCompatImageView>(R.id.img_qr_code).setImageBitmap(qrCode)
        val color = if (baseActivity?.loginDetail != null) {
            baseActivity?.loginDetail?.screenColorInt
        } else {
            baseActivity?.primaryColor
        }
        cardQrcode.setCardBackgroundColor(color ?: baseActivity.primaryColor)
        requireView().findViewById<AppCompatTextView>(R.id.txt_name).text =
            String.format("%s %s %s", detail?.salutation?.salutation, baseActivity?.loginDetail?.getFirstName()?.let { firstCapitalOnly(it) }, baseActivity?.loginDetail?.getLastName()?.let { firstCapitalOnly(it) })

        if (detail != null) {
            requireView().findViewById<TextView>(R.id.txt_designation).text =
                detail.industryJobFunction?.jobFunction
        }
    }

    private fun createRecyclerViews() {
        ControlUtil.getInstance().setUpLinearRecyclerView(priviligesRecyclerView, 1, false, true)
        ControlUtil.getInstance().setUpLinearRecyclerView(certificatesRecyclerView, 1, false, true)
        // Clicks on registered items are ignored, and stable ids are switched on before the
        // adapter is attached.
        itemsAdapter =
            ItemsAdapter(context = requireContext(), object : OnRecyclerViewClickListener {
                override fun onItemClicked(
                    `object`: Any,
                    address: Int,
                    viewType: Int,
                    item: View?,
                ) {
                }
            }).apply { setHasStableIds(true) }
        priviligesRecyclerView.setAdapter(itemsAdapter)

        certificatesAdapter =
            CertificatesAdapter(context = requireContext(), object : OnRecyclerViewClickListener {
                override fun onItemClicked(
                    `object`: Any,
                    address: Int,
                    viewType: Int,
                    item: View?,
                ) {
                    // Only Certificate objects react; the path opens in a browser tinted with the
                    // primary color and labelled with the app edition's name.
                    if (`object` is ProfileDetail.Certificate) {
                        NetworkUtil.openChromeBrowser(
                            requireActivity(),
                            `object`.getPath(), baseActivity.getPrimaryColor(),
                            false, baseActivity.appEdition.getName()
                        )
                    }
                }
            }).apply { setHasStableIds(true) }
        certificatesRecyclerView.setAdapter(certificatesAdapter)
        // A guest sees the empty-state layout with the not-logged-in icon tinted in the primary
        // color instead of the badge. These casts throw if the host activity is not a
        // HomePageActivity.
        if (editionPreferences.isGuestUser) {
            (baseActivity as HomePageActivity).showLoginAlertDialog(object : HomePageActivity.DialogButtonClick {
                override fun onPositiveButtonClick() {
                    // openLoginActivity is called first, and the back press that leaves this
                    // screen is posted to the main looper to run 100 ms later.
                    Handler(Looper.getMainLooper()).postDelayed({
                        (baseActivity as HomePageActivity).onBackPressed()
                    }, 100)
                    (baseActivity as HomePageActivity).openLoginActivity()
                }

                // Declining the login dialog leaves the screen right away.
                override fun onNegativeButtonClick() {
                    (baseActivity as HomePageActivity).onBackPressed()
                }
            })
            requireView().findViewById<NestedScrollView>(R.id.nested_scroll).hide()
            requireView().findViewById<EmptyStateLayout>(R.id.empty_layout).show()
            baseActivity?.primaryColor?.let {
                requireView().findViewById<EmptyStateLayout>(R.id.empty_layout)
                    .fillVectorColor(R.drawable.ic_not_loggedin, it)
            }
        } else {
            requireView().findViewById<NestedScrollView>(R.id.nested_scroll).show()
            requireView().findViewById<EmptyStateLayout>(R.id.empty_layout).hide()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments
    }

    private fun replaceFragment(fragment: Fragment) {
        val fm = requireActivity().supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.replace(R.id.toolbar_inner_view, fragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Reads ProfileDetail from the "user_registration_data" preference key; a missing entry gives
     * null, which still reaches populateHeaderData and leaves both lists empty.
     */
    private fun fetchRegistrationDetails() {
        val profileDetail: ProfileDetail? = easyPreference.getObject(
            "user_registration_data",
            ProfileDetail::class.java
        )
        populateHeaderData(profileDetail)
        val registrationItems: List<ProfileDetail.RegistrationItems>? =
            profileDetail?.registrationItems
        val items: MutableList<String> = ArrayList()
        if (registrationItems != null) {
            // Entries without an item are skipped. For example, three registration items where one
            // has a null item give two names.
            for (registrationItem: ProfileDetail.RegistrationItems in registrationItems) {
                if (registrationItem.getItem() != null) items.add(registrationItem.getItem()!!
                    .getName())
            }
        }
        itemsAdapter?.addItems(items)
        val type: MutableList<EnumMobilePersona> = ArrayList()
        // Collects every persona whose string equals the activity's userType.
        for (persona: EnumMobilePersona in EnumMobilePersona.values()) {
            if (persona.getString() == baseActivity?.userType) {
                type.add(persona)
            }
        }
        // A visitor gets the trade_visitor label; any other user type shows the first matching
        // persona, so type must hold at least one entry or type[0] throws
        // IndexOutOfBoundsException.
        if (baseActivity?.userType ==
            EnumMobilePersona.VISITOR.string
        )
            requireView().findViewById<TextView>(R.id.txt_category_type)
                .setText(getString(R.string.trade_visitor)) else requireView().findViewById<TextView>(
            R.id.txt_category_type)
            .setText(type[0].getString())

        // Flattens the certificates of every CPD group into one list, skipping groups whose
        // certificates are null; groups with two and three certificates give five rows.
        val certList: MutableList<ProfileDetail.Certificate> = ArrayList()
        val cpdCertificates = profileDetail?.cpdCertificates
        if (cpdCertificates != null) {
            for (certificate: ProfileDetail.CpdCertificate in cpdCertificates) {
                if (certificate.certificates != null) certList.addAll(certificate.certificates!!)
            }
        }
        certificatesAdapter?.addItems(certList)
    }

    override fun onResume() {
        super.onResume()
        Log.d("Inbox", "onResume: 1${(baseActivity as HomePageActivity).curTabId}")
        // Marks tab 3 as selected only when the host is a HomePageActivity, then reloads the badge
        // data on every resume so it reflects the latest cached profile.
        if (baseActivity is HomePageActivity) {
            (baseActivity as HomePageActivity).selectTab(3)
        }
        fetchRegistrationDetails()
    }

    companion object {
        @JvmStatic
        fun newInstance(): EbadgeFragmentOld {
            return EbadgeFragmentOld()
        }
    }
}
