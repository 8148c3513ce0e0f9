package com.dalnobex.event.utils

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * Reads the video id out of a YouTube link: youtu.be/ID, watch?v=ID, embed/ID, v/ID or shorts/ID.
 */
object YouTubeHelper {
    private val videoIdPattern = Regex("(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([\\w-]{11})")

    @JvmStatic
    fun extractVideoIdFromUrl(url: String): String? = videoIdPattern.find(url)?.groupValues?.get(1)
}

/** The colour of the inline player's controls, set through the player view (the served player has no UI controller of its own). */
class PlayerUiController(private val playerView: YouTubePlayerView) {
    fun setDefaultPlayerUiColor(color: Int) = playerView.setBackgroundColor(color)
}

val YouTubePlayerView.playerUiController: PlayerUiController
    @JvmName("playerUiControllerOf") get() = PlayerUiController(this)

fun YouTubePlayerView.getPlayerUiController(): PlayerUiController = playerUiController
