package com.calnelor.store.utils.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtils {

    /**
     * Decodes the stream, scales the image to [height] pixels high and saves it as a JPEG named
     * [imageName] in [directory]. Null when the stream holds no image.
     */
    fun saveInputStreamToFile(input: InputStream, directory: File, imageName: String, height: Int): File? {
        val bitmap = input.use { BitmapFactory.decodeStream(it) } ?: return null
        val scaled = Bitmap.createScaledBitmap(bitmap, bitmap.width * height / bitmap.height, height, true)
        val file = File(directory, "$imageName.jpg")
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file
    }

    /**
     * Width and height of the image in [file], read without decoding it; null when it is no image.
     */
    fun getImageSize(file: File): Pair<Int, Int>? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, options)
        return if (options.outWidth > 0) Pair(options.outWidth, options.outHeight) else null
    }
}
