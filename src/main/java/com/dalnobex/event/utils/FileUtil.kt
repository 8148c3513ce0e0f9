package com.dalnobex.event.utils

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * The app's files: the cache folder of the product photos being added, and deletion of a file or
 * folder with its contents.
 */
object FileUtil {

    /** The cache folder of product photos, made when missing. */
    @JvmStatic
    @Throws(IOException::class)
    fun getProductCacheDirectory(context: Context): File {
        val dir = File(context.cacheDir, "products")
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Cannot create $dir")
        return dir
    }

    @JvmStatic
    fun deleteRecursive(file: File) {
        file.deleteRecursively()
    }
}
