/*
 * Receives a broadcast whose data string is a document-viewer address that wraps a file URL,
 * strips the viewer prefix, and passes the inner URL on only when the action-source extra marks
 * the action button. onReceive filters and splits the address, performAction dispatches on the
 * source id, and downloadCertificate checks storage permissions before queuing the file with the
 * system DownloadManager. The outcome goes back to the app as a plain broadcast, either
 * "DOWNLOAD_STARTED" or "ASK_PERMISSION".
 */
package com.dalnobex.event.service

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.ContextCompat
import com.dalnobex.event.R

/**
 * A [BroadcastReceiver] to handle custom tab action events.
 */
class ActionBroadcastReceiver : BroadcastReceiver() {
    /**
     * Extra keys and action-source ids; of the three ids, only ACTION_ACTION_BUTTON leads to any
     * work in performAction.
     */
    companion object {
        const val KEY_ACTION_SOURCE = "org.chromium.customtabsdemos.ACTION_SOURCE"
        const val KEY_EDITION_NAME = "com.dalnobex.event.EDITION_NAME"

        const val ACTION_ACTION_BUTTON = 1
        const val ACTION_MENU_ITEM = 2
        const val ACTION_TOOLBAR = 3
    }

    override fun onReceive(context: Context, intent: Intent) {
        val data = intent.dataString
        // Intents with no data, or with any other address, are dropped without a reply broadcast.
        if (data != null && data.startsWith(
                "https://docs.google.com/gview?embedded=true&url=",
                true,
            )
        ) {
            val parts = data.split(
                "https://docs.google.com/gview?embedded=true&url="
            )
            // A missing action-source extra becomes -1, which matches no branch, so nothing
            // happens.
            performAction(
                context,
                intent.getIntExtra(KEY_ACTION_SOURCE, -1),
                parts[1], intent.getStringExtra(KEY_EDITION_NAME)
            )
        }
    }

    private fun performAction(context: Context, id: Int, url: String, name: String?) {
        when (id) {
            // A missing edition name becomes an empty download title.
            ACTION_ACTION_BUTTON -> downloadCertificate(context, url, name ?: "")
        }
    }

    private fun downloadCertificate(context: Context, url: String, name: String) {
        // Both write and read storage permissions must be granted; if either is missing nothing is
        // queued and the app is asked to request permission.
        if (ContextCompat.checkSelfPermission(
                (context),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                (context),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val uri = Uri.parse(url)
            // filename keeps the extension with its dot, taken from the last dot: "cert.v2.pdf"
            // gives ".pdf"; with no dot the index falls back to the length and the result is "".
            val filename = (uri.lastPathSegment?.let {
                it.substring(it.lastIndexOf(".").takeIf { i -> i >= 0 } ?: it.length)
            })
            // mFileName is the text before the first dot, so "cert.v2.pdf" is saved as "cert" +
            // ".pdf" = "cert.pdf".
            val mFileName = (uri.lastPathSegment?.substringBefore("."))
            val request: DownloadManager.Request =
                DownloadManager.Request(uri)
            val mDownloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
            ) // Allow download on Wifi and mobile networks
            request.setAllowedOverRoaming(false)

            request.setTitle(name)
            request.setDescription(context.getString(R.string.downloading) + mFileName + filename)

            // The file lands in the public Downloads folder under mFileName + filename.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, "/" + mFileName + filename
            )

            Log.d("FileName", "/" + mFileName + filename + name)
            // Start download
            mDownloadManager.enqueue(request)
            // The broadcast carries only its action string, not the download id, so listeners
            // learn just that a download was queued.
            val intent = Intent()
            intent.action = "DOWNLOAD_STARTED"
            context.sendBroadcast(intent)
        } else {
            val intent = Intent()
            intent.action = "ASK_PERMISSION"

            context.sendBroadcast(
                intent
            )
        }

    }
}
