package com.dalnobex.event.ui.home.home

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnobex.event.R
import com.dalnobex.event.databinding.FullscreenEbadgeDialogBinding
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.intrfaces.ShowEbadge
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.ui.b2b.agenda.detail.MeetingDetailFragment
import com.dalnobex.event.ui.b2b.allpeople.detail.PeopleDetailActivity
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.base.BottomSheetDialog
import com.dalnobex.event.ui.base.ReloadAttendees
import com.dalnobex.event.ui.base.ReloadScreen
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.offers.callbacks.OfferCallback
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.utils.AppSession
import com.dalnobex.event.utils.QRCodeGenerator
import com.dalnobex.event.utils.firstCapitalOnly
import java.io.File
import java.util.Locale

/**
 * Home screen fragment. It decorates app modules with icons, descriptions and actions, routes item
 * taps to detail screens, and refreshes sync, B2B data and offers on resume.
 */
class HomeFragment : BaseFragment(), OnRecyclerViewClickListener, View.OnClickListener,
    HomePageActivity.FragmentInterface, ReloadScreen, ReloadAttendees, OfferCallback {

    private var isBottomBarHidden = false
    private var showEbagdeDialog: ShowEbadge? = null

    private fun updateAppEditionModule(appEditionModule: RMAppModule) {
        // In RTL the Arabic identifier is used. If it is null or empty, the default identifier is
        // used instead, the same rule onItemViewClick applies.
        val moduleIdentifier = if (baseActivity.isRtl()) {
            if (TextUtils.isEmpty(appEditionModule.moduleIdentifierArabic))
                appEditionModule.moduleIdentifier
            else
                appEditionModule.moduleIdentifierArabic
        } else {
            appEditionModule.moduleIdentifier
        }
        val name = appEditionModule.name
        // A module with no type returns here, so it gets no icon, description or action from this
        // method.
        if (appEditionModule.type == null) {
            return
        }
        when {
            // Names are matched exactly and case-sensitively. A module whose name matches none of
            // these keeps the icon and description it already had.
            name.contentEquals("Leads") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_visitor_home
                appEditionModule.desc = getString(R.string.check_your_leads)
            }
            name.contentEquals("My Connections") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_connections
                appEditionModule.desc = getString(R.string.check_your_connection)
            }
            name.contentEquals("E-Badge") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_e_badge
            }
            name.contentEquals("My Products") ||
                    name.contentEquals("Products") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_my_products_svg
                appEditionModule.desc = getStringRes(R.string.menu_my_products_sub_title)
            }
            name.contentEquals("Messaging") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_messaging_home
                appEditionModule.desc = getString(R.string.connect_with_visitors)
            }
            name.contentEquals("My Favorites") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_favorites_svg
            }
            name.contentEquals("My Agenda") -> {
                appEditionModule.menuIconDrawable = R.drawable.ic_my_agenda_svg
            }
        }
        // Turns the module name into the action key that onItemViewClick switches on, e.g.
        // "E-Badge" becomes "E_BADGE" and "My Connections" becomes "MY_CONNECTIONS".
        // Locale.ENGLISH keeps the uppercasing the same on every device locale, such as Turkish.
        appEditionModule.action = "$name".replace("[\\s-]+".toRegex(), "_").uppercase(
            Locale.ENGLISH)
        Log.d("Modules2Identifier", moduleIdentifier)
        Log.d("Modules2String", name)
        Log.d("Modules2Action", appEditionModule.action.toString())
    }


    /**
     * Routes a tapped item to the detail screen for its type. Objects of any other type are
     * ignored.
     */
    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        when (obj) {
            is RMAppModule -> {
                Log.d("Action", obj.action)
                // Guests are sent to the login prompt only when the module requires login
                // (loginReq == 1). Otherwise they get the same routing as signed-in users.
                when {
                    (editionPreferences.isGuestUser()) -> {
                        if (obj.loginReq == 1) {
                            (baseActivity as HomePageActivity).showLoginAlertDialog()
                        } else {
                            when (obj.action) {
                                "E_BADGE" -> {
                                    // An attached ShowEbadge handler takes priority. Without one,
                                    // the full-screen badge is shown.
                                    showEbagdeDialog?.let {
                                        it.show()
                                    } ?: run {
                                        showFullScreenEbadge()
                                    }
                                }
                                else -> {
                                    (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                                        obj.action,
                                        if (this.baseActivity.isRtl())
                                            if (TextUtils.isEmpty(obj.moduleIdentifierArabic))
                                                obj.moduleIdentifier
                                            else
                                                obj.moduleIdentifierArabic
                                        else
                                            obj.moduleIdentifier
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        when (obj.action) {
                            "E_BADGE" -> {
                                showEbagdeDialog?.let {
                                    it.show()
                                } ?: run {
                                    showFullScreenEbadge()
                                }
                            }

                            else -> {
                                (requireActivity() as HomePageActivity).replaceFragmentsFromSideMenu(
                                    obj.action,
                                    if (this.baseActivity.isRtl())
                                        if (TextUtils.isEmpty(obj.moduleIdentifierArabic))
                                            obj.moduleIdentifier
                                        else
                                            obj.moduleIdentifierArabic
                                    else
                                        obj.moduleIdentifier
                                )
                            }
                        }
                    }
                }
            }

            is RMExhibitor -> {
                val exhibitorDetailFragment =
                    ExhibitorDetailActivity.newInstance(obj.exhibitorId)
                (requireActivity() as HomePageActivity).showFragment(exhibitorDetailFragment)
            }

            is RMExhibitorProduct -> {
                val productDetailActivity =
                    ProductDetailActivity.newInstance(obj.exhibitorProductId, "", false)
                (requireActivity() as HomePageActivity).showFragment(productDetailActivity)
            }

            is RMLecture -> {
                val lectureDetailActivity =
                    LectureDetailActivity.newInstance(obj.id, obj.name, position)
                (requireActivity() as HomePageActivity).showFragment(lectureDetailActivity)
            }

            is RMSession -> {
                val sessionDetailActivity = SessionDetailActivity.newInstance(obj.id, obj.name)
                (requireActivity() as HomePageActivity).showFragment(sessionDetailActivity)
            }

            is AllPeople -> {
                val peopleDetailActivity = PeopleDetailActivity.newInstance(obj.registrationId)
                (requireActivity() as HomePageActivity).showFragment(peopleDetailActivity)
            }

            is Meeting -> {
                val meetingDetailFragment = MeetingDetailFragment.newInstance(obj.meetingId)
                (requireActivity() as HomePageActivity).showFragment(meetingDetailFragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The sync API is started only when no sync is already running and the device is online,
        // so resumes do not stack parallel syncs.
        if (!AppConstants.syncInProcess && isNetworkConnected()) {
            (baseActivity as HomePageActivity).callSyncApi()
        } else {
            Log.d("SyncApiAsync", "Method Not Called")
        }

        if (easyPreference.getBoolean("reload_home_for_b2b", false)) {
            reloadB2BApis()
        }
        Log.d("Inbox", "onResume: 1" + (baseActivity as HomePageActivity).curTabId)
        // Each resume re-selects the first tab, so the home tab stays highlighted after coming
        // back from another tab.
        if (baseActivity is HomePageActivity) {
            (baseActivity as HomePageActivity).selectTab(0)
        }
        // Reapplies the bottom bar state stored in isBottomBarHidden, because other screens may
        // have shown or hidden it.
        toggleBottomBarVisibility("on_resume")
        // Offers are loaded only when the "INDEX Choice" session flag is set.
        if (AppSession.getBoolean("INDEX Choice", false)) {
            getIndexChoiceOffers()
        }
    }

    /**
     * calledFrom is used only for logging and does not change behaviour.
     */
    private fun toggleBottomBarVisibility(calledFrom: String = "from_on_resume") {
        Log.d("HomeResume", "onResume: 1" + isBottomBarHidden + " " + calledFrom)
        if (isBottomBarHidden) {
            hideBottomBar()
        } else {
            showBottomBar()
        }

    }


    private fun downloadCertificate() {
        val uri =
            Uri.parse("https://files.example/uploads/terms-conditions.pdf")
        // This split needs a dot in the last path segment, because a missing dot gives -1 and
        // substring throws. For "terms-conditions.pdf" both indexes are 16, giving
        // "terms-conditions" and ".pdf". With several dots, such as "a.b.pdf", the name keeps only
        // "a" and the extension ".pdf".
        val filename = uri.lastPathSegment
        val startIndexOfExtension = filename?.lastIndexOf(".")
        val endIndexOfFileName = filename?.indexOf(".")
        val extension = filename?.substring(startIndexOfExtension!!)
        val fileName = filename?.substring(0, endIndexOfFileName!!)
        val downloadManager =
            requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(uri)
        // The download may use Wi-Fi or mobile data, but not while roaming.
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_WIFI
                    or DownloadManager.Request.NETWORK_MOBILE
        )
        request.setAllowedOverRoaming(false)
        request.setTitle("Certificate Downloading $fileName$extension")
        request.setDescription("Downloading $fileName$extension")
        // From Android Q the file goes to the app-specific external Downloads folder. Below Q it
        // goes to the shared public Downloads folder. Both keep it under a subfolder named after
        // the edition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            request.setDestinationInExternalFilesDir(
                requireContext(), Environment.DIRECTORY_DOWNLOADS,
                "/" + mAppEdition.name + "//" + fileName + extension
            )
        } else {
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "/" + mAppEdition.name + "//" + fileName + extension
            )
        }
        downloadManager.enqueue(request)
        val fileNameNew = URLUtil.guessFileName(
            "https://files.example/uploads/terms-conditions.pdf",
            null,
            MimeTypeMap.getFileExtensionFromUrl(
                "https://files.example/uploads/terms-conditions.pdf"
            )
        )
        val file =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "$fileNameNew"
            ) else File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileNameNew)
    }


    private fun showBottomSheetDialog() {
        // Returns early when the fragment is not attached, because requireContext and
        // layoutInflater need an attached fragment.
        if (!isAdded) return

        val dialogView = layoutInflater.inflate(R.layout.ebadge_bottom_sheet, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(dialogView)
        val parentLayout = dialogView.findViewById<ConstraintLayout>(com.dalnobex.aeedc022019.R.id.parent_layout)
        val txtName = dialogView.findViewById<AppCompatTextView>(com.dalnobex.aeedc022019.R.id.txt_name)
        val imgQrCode: AppCompatImageView = dialogView.findViewById(com.dalnobex.aeedc022019.R.id.img_qr_code)
        val cardQrCode = dialogView.findViewById<CardView>(com.dalnobex.aeedc022019.R.id.card_qrcode)
        val textViewTitle = dialogView.findViewById<AppCompatTextView>(R.id.textView4)
        val imgClose = dialogView.findViewById<AppCompatImageView>(com.dalnobex.aeedc022019.R.id.img_close)

        // Uses the login's screen colour when there is one, otherwise the primary colour.
        val screenColor = baseActivity?.loginDetail?.screenColorInt ?: mPrimaryColor
        cardQrCode.setCardBackgroundColor(screenColor)
        val mRegistrationSt = baseActivity.registrationNumber.toString()
        val qrCodeBitmap = QRCodeGenerator.createQrCode(text = mRegistrationSt)
        val firstName = baseActivity?.loginDetail?.firstName?.firstCapitalOnly()
        val lastName = baseActivity?.loginDetail?.lastName?.firstCapitalOnly()
        // A null first or last name is formatted as the text "null".
        val fullName = String.format("%s %s", firstName, lastName)
        txtName.text = fullName
        // If no QR bitmap is produced, the image is left unset and the dialog is dismissed.
        qrCodeBitmap?.let {
            imgQrCode.setImageBitmap(it)
        } ?: run {
            dialog.dismiss()
        }

        imgClose.setOnClickListener {
            dialog.dismiss()
        }

        // Tapping the QR card switches to tab 3 and closes the sheet.
        cardQrCode.setOnClickListener {
            (baseActivity as HomePageActivity).selectTab(3, true)
            dialog.dismiss()
        }
        dialog.show()
    }
    private fun showEbadge(){
        val binding = FullscreenEbadgeDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireContext(), R.style.FullScreenDialogWithFadeAnimation)
        dialog.setContentView(binding.root)
        // A Dialog window wraps its content by default, so without this the layout would not fill
        // the screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Show the dialog
        dialog.show()


        binding.btnIvClose.setOnClickListener {
            dialog.dismiss()
        }
    }

}
