/*
 * Shows one product media item on a pager page: a still image, an embedded Vimeo video or an
 * embedded YouTube video, chosen by the record's type. newInstance puts only the record id into
 * the arguments, onCreate reads the record back through RealmSingleton, and onViewCreated binds
 * the views, sets their visibility and starts the matching image loader or player. Each player's
 * full-screen control opens a separate activity for result, and onActivityResult uses the returned
 * position to resume the inline player. The listeners and lifecycle observers added in
 * onViewCreated are kept in fields so that onDestroyView can remove them.
 */
package com.dalnobex.event.ui.product.detail

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView
import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.ui.base.BaseImageFragment
import com.dalnobex.event.ui.epostersabstracts.detail.YouTubeFullScreenViewActivity
import com.dalnobex.event.utils.YouTubeHelper
import com.dalnobex.event.utils.getPlayerUiController
import com.dalnobex.event.utils.getVimeoVideoId
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.isValidVimeoId
import com.dalnobex.event.utils.isValidVimeoUrl
import com.dalnobex.event.utils.isValidYoutubeId
import com.dalnobex.event.utils.isValidYoutubeUrl
import com.dalnobex.event.utils.loadWithPlaceHolderAndSize
import com.dalnobex.event.utils.show
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class ProductImageFragment : BaseImageFragment() {
    /**
     * Called when the still image is tapped; as a fun interface it can be passed as a lambda to
     * newInstance.
     */
    fun interface OnImageClicked {
        fun methodCalled()
    }

    var primaryColor: Int = 0
    /**
     * Null until onCreate loads it, and it stays null when the fragment has no arguments; in that
     * case onViewCreated only binds the views and the click listener.
     */
    var productImage: RMProductImage? = null
    /**
     * Held per instance, so each fragment notifies the callback passed to its own newInstance call.
     */
    private var listener: OnImageClicked? = null
    companion object {
        private const val PROD_IMAGE_DETAIL = "prod_image_detail"

        /**
         * Only the numeric id goes into the arguments Bundle, so the record itself is looked up
         * again in onCreate rather than carried in the Bundle.
         */
        @JvmStatic
        fun newInstance(exProductImageDetail: RMProductImage, onImageClicked: OnImageClicked): ProductImageFragment =
            ProductImageFragment().apply {
                arguments = Bundle().apply {
                    putInt(PROD_IMAGE_DETAIL, exProductImageDetail.productImageId)
                }
                listener = onImageClicked

            }
    }

    /**
     * Request code of the YouTube full-screen activity; onActivityResult compares it with
     * REQUEST_CODE to tell which player's activity returned.
     */
    var REQUEST_CODE_YOU_TUBE: Int = 5678
    /**
     * Set in onReady, so it stays null until the embedded YouTube player has loaded; callers use
     * safe calls for that reason.
     */
    var youTubePlayer: YouTubePlayer? = null
    /**
     * Kept in a field so onDestroyView can unregister it from youtubeView.
     */
    var youTubeFullScreenlistener: YouTubePlayerFullScreenListener? = null
    var youtubePLayerListener: YouTubePlayerListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields 0, and the lookup then searches for a record with
            // productImageId 0.
            val productDetailId = it.getInt(PROD_IMAGE_DETAIL, 0)
            productImage =
                RealmSingleton.selectRecordAsCopy(RMProductImage::class.java, "productImageId", productDetailId)
        }
    }

    /**
     * Assigned in onViewCreated; reading any of these lateinit views before that throws.
     */
    private lateinit var imgProduct: ImageView
    private lateinit var parentFrame: FrameLayout
    private lateinit var playIcon: ImageView
    private lateinit var vimeoPlayerView: VimeoPlayerView
    private lateinit var youtubeView: YouTubePlayerView
    /**
     * Request code of the Vimeo full-screen activity, matched in onActivityResult.
     */
    var REQUEST_CODE = 1234
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view =
            inflater.inflate(R.layout.prod_img_pager_item_view, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imgProduct = requireView().findViewById(R.id.img_product)
        parentFrame = requireView().findViewById(R.id.parent_frame)
        playIcon = requireView().findViewById(R.id.img_play_icon)
        vimeoPlayerView = requireView().findViewById(R.id.vimeo_player_view)
        youtubeView = requireView().findViewById(R.id.youtube_player_view)
        imgProduct.setOnClickListener {
            // Taps are ignored once the fragment is no longer attached to its host.
            if (isAdded)
                listener?.methodCalled()
        }
        productImage?.apply {
            var videoId: String? = null

            val path = this.path

            // Type 0 is a still image and shows only the image views; every other type first hides
            // everything, and the video branches below then reveal the matching player. If path is
            // null, the views stay as set here.
            if (this.type == 0) {
                gone(playIcon)
                gone(vimeoPlayerView)
                gone(youtubeView)
                show(parentFrame)
                show(imgProduct)
            } else {
                gone(playIcon)
                gone(vimeoPlayerView)
                gone(youtubeView)
                gone(parentFrame)
                gone(imgProduct)
            }
            playIcon.setColorFilter(mPrimaryColor)
            if (path != null) {
                when (this.type) {
                    0 -> {
                        // The storage URL and the path are joined with no separator, so the slash
                        // between them must come from one of the two strings.
                        val finalPath: String = baseActivity.storageUrl()+ this.path
                        this@ProductImageFragment.loadWithPlaceHolderAndSize(finalPath, imgProduct, R.drawable.product_place_holder, 600)
                        Log.d("IMAGE_PATH", "onViewCreatedImageId: $this")
                    }
                    1 -> {
                        show(vimeoPlayerView)
                        gone(youtubeView)
                        // The player follows the view lifecycle; onDestroyView removes this
                        // observer again.
                        viewLifecycleOwner.lifecycle.addObserver(vimeoPlayerView)
                        // A full Vimeo URL is reduced to its video id, and any other string is
                        // used unchanged as the id.
                        videoId = if (path.isValidVimeoUrl()) {
                            path.getVimeoVideoId()
                        } else {
                            path.isValidVimeoId()
                            path
                        }

                        videoId?.apply {
                            // The player takes a numeric id. "12345" gives 12345, while a
                            // non-numeric id leaves the player uninitialized.
                            var videoIdNumeric = 0
                            // An empty id also skips initialization, so the player stays visible
                            // but is never given a video.
                            if (this.isNotEmpty()) {
                                try{
                                    videoIdNumeric=this.toInt()
                                }catch (ex:Exception){
                                    ex.printStackTrace()
                                    return@apply
                                }
                                vimeoPlayerView.initialize(true, videoIdNumeric)
                                val color = mPrimaryColor
                                vimeoPlayerView.setTopicColor(color)
                                vimeoPlayerView.setFullscreenVisibility(true)
                                // Opens the Vimeo full-screen activity for result under
                                // REQUEST_CODE; onActivityResult then seeks the inline player and
                                // restores the play or pause state it reports.
                                vimeoPlayerView.setFullscreenClickListener {
                                    startActivityForResult(
                                        VimeoPlayerActivity.createIntent(
                                            requireContext(), "REQUEST_ORIENTATION_AUTO",
                                            vimeoPlayerView
                                        ), REQUEST_CODE
                                    )
                                }


                            }
                        }
                    }

                    2 -> {
                        gone(vimeoPlayerView)
                        show(youtubeView)
                        youtubeView.getPlayerUiController().setDefaultPlayerUiColor(mPrimaryColor)
                        // A full YouTube URL is reduced to its id by YouTubeHelper, and any other
                        // string is passed on unchanged as the id.
                        videoId = if (path.isValidYoutubeUrl()) {
                            YouTubeHelper.extractVideoIdFromUrl(path)
                        } else {
                            path.isValidYoutubeId()
                            path
                        }
                        videoId?.apply {
                            // Playback position, handed to the full screen activity
                            var currentSecond = 0f
                            viewLifecycleOwner.lifecycle.addObserver(youtubeView)
                            val youtubePLayerListener: YouTubePlayerListener =
                                object : AbstractYouTubePlayerListener() {
                                    // The player is kept for onActivityResult, and the video is
                                    // cued at 0 seconds, which loads it without starting playback.
                                    override fun onReady(youTubePlayer: YouTubePlayer) {
                                        this@ProductImageFragment.youTubePlayer = youTubePlayer
                                        youTubePlayer.cueVideo(this@apply, 0f)
                                    }

                                    // Updated while the video plays; at 42.5 seconds the
                                    // full-screen intent below carries SEEK_TO = 42.5.
                                    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                                        currentSecond = second
                                    }
                                }
                            // Stored in the fragment field, which the local val of the same name
                            // shadows here, so onDestroyView can unregister it.
                            this@ProductImageFragment.youtubePLayerListener=youtubePLayerListener
                            youtubeView.addYouTubePlayerListener(youtubePLayerListener)
                            // Captured here because inside the anonymous listener below, this
                            // refers to the listener object and not to the id string.
                            var videoIdData=this
                            val youTubeFullScreenListener =
                                object : YouTubePlayerFullScreenListener {
                                    // Hands the current position and the id to
                                    // YouTubeFullScreenViewActivity; its result comes back under
                                    // REQUEST_CODE_YOU_TUBE.
                                    override fun onYouTubePlayerEnterFullScreen() {
                                        var intent = Intent(
                                            requireContext(),
                                            YouTubeFullScreenViewActivity::class.java
                                        )
                                        val bundle = Bundle()
                                        bundle.putFloat("SEEK_TO", currentSecond)
                                        bundle.putString("VIDEO_ID", videoIdData)
                                        intent.putExtras(bundle)
                                        startActivityForResult(
                                            intent,
                                            REQUEST_CODE_YOU_TUBE
                                        )
                                        Log.d(
                                            "FULL_SCREEN",
                                            "onYouTubePlayerExitFullScreen: ENTER_FULL_SCREEN"
                                        )
                                    }

                                    override fun onYouTubePlayerExitFullScreen() {
                                        Log.d(
                                            "FULL_SCREEN",
                                            "onYouTubePlayerExitFullScreen: EXIT_FULL_SCREEN"
                                        )
                                    }
                                }
                            youTubeFullScreenlistener=youTubeFullScreenListener
                            youtubeView
                                .addFullScreenListener(youTubeFullScreenListener)
                            Log.d("VIDEO_ID", "onViewCreated: $this")
                        }


                    }
                    else->{
                        gone(vimeoPlayerView)
                        gone(youtubeView)
                    }
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and other request codes fall through without touching the Vimeo
        // player.
        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == REQUEST_CODE) {
            val stateVideoPlayAt =
                data!!.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0f)
            // The position is applied before the state, so a PLAYING result resumes from the
            // returned second rather than from the old inline position.
            vimeoPlayerView.seekTo(stateVideoPlayAt)
            val playerState = PlayerState.valueOf(
                data.getStringExtra("RESULT_STATE_PLAYER_STATE") ?: ""
            )
            when (playerState) {
                PlayerState.PLAYING -> {
                    vimeoPlayerView.play()
                }
                PlayerState.PAUSED -> {
                    vimeoPlayerView.pause()
                }
                else -> {
                }
            }
        }


        // The YouTube activity returns its final position under the same SEEK_TO key that was used
        // to send it.
        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == REQUEST_CODE_YOU_TUBE) {
            val stateVideoPlayAt =
                data!!.getFloatExtra("SEEK_TO", 0f)
            // The inline view entered its full-screen state when the listener fired, so it is
            // taken back out before playback resumes.
            youtubeView.exitFullScreen()
            // Both calls do nothing when onReady has not yet run and youTubePlayer is still null.
            youTubePlayer?.play()
            youTubePlayer?.seekTo(stateVideoPlayAt)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun handleAutoStop() {
        if (vimeoPlayerView.isVisible) {
            vimeoPlayerView.pause()
        } else if(youtubeView.isVisible) {
            youTubePlayer?.pause()
        }
    }
    override fun onResume() {
        super.onResume()
        getFragments()

    }
    private fun handleAutoPlay(from:String = "RESUME") {
        Log.d("AUTO_PLAY_CHECK", "handleAutoPlay: $from${vimeoPlayerView.isVisible}")
        Log.d("AUTO_PLAY_CHECK", "handleAutoPlay: $from${vimeoPlayerView.isVisible}")
        if (vimeoPlayerView.isVisible) {
            vimeoPlayerView.play()
        } else {
            vimeoPlayerView.pause()
            vimeoPlayerView.pause()
        }
        if(youtubeView.isVisible) {
            youTubePlayer?.play()
        }else{
            youTubePlayer?.pause()
        }
    }

    private fun getFragments(){
        var fragments=(parentFragment as ProductDetailActivity).childFragmentManager.fragments
        fragments.forEach {
            Log.d("ABCD_EFGH", "${it as ProductImageFragment}//${it.isVisible}",)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The same listener objects registered in onViewCreated are removed; each is null when its
        // YouTube branch did not run, and then nothing is removed.
        youTubeFullScreenlistener?.apply {
            youtubeView.removeFullScreenListener(this)
        }
        youtubePLayerListener?.apply {
            youtubeView.removeYouTubePlayerListener(this)
        }
        // The players were registered on the view lifecycle, which has already delivered its
        // destroy event by now, so they are removed here to drop the remaining references.
        viewLifecycleOwner.lifecycle.removeObserver(youtubeView)
        viewLifecycleOwner.lifecycle.removeObserver(vimeoPlayerView)
    }

}
