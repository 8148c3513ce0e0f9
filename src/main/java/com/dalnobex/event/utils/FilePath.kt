package com.dalnobex.event.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * The file that a picked document's uri names: its path for a file uri, else a copy of its
 * contents in the cache folder under its display name.
 */
fun getPath(context: Context, uri: Uri): String {
    if (uri.scheme == "file") return uri.path ?: ""
    var name = uri.lastPathSegment ?: "document"
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) name = cursor.getString(0) ?: name
    }
    val copy = File(context.cacheDir, File(name).name)
    context.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
    return copy.path
}
