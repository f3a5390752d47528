// Stand-in for Dhaval2404's ImagePicker (not served): start() opens ImagePickerActivity, which lets
// the user pick an image through Android's content picker, scales it to maxResultSize, compresses
// it as JPEG below compress() KB into a file, and returns that file's Uri to the caller's
// onActivityResult (RESULT_OK, data.data), or RESULT_ERROR. crop() is accepted: the stand-in has no
// crop screen and keeps the whole image.
package com.obratia.xtudr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File

class ImagePicker private constructor(private val activity: Activity?, private val fragment: Fragment?) {
    private var maxSizeKb = 0
    private var maxWidth = 0
    private var maxHeight = 0

    fun crop() = this

    fun compress(maxSize: Int) = apply { maxSizeKb = maxSize }

    fun maxResultSize(width: Int, height: Int) = apply {
        maxWidth = width
        maxHeight = height
    }

    fun start() {
        val intent = Intent(activity ?: fragment!!.requireContext(), ImagePickerActivity::class.java)
            .putExtra(EXTRA_MAX_SIZE, maxSizeKb)
            .putExtra(EXTRA_MAX_WIDTH, maxWidth)
            .putExtra(EXTRA_MAX_HEIGHT, maxHeight)
        @Suppress("DEPRECATION")
        if (fragment != null) fragment.startActivityForResult(intent, REQUEST_CODE)
        else activity!!.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 2404
        const val RESULT_ERROR = 64
        const val EXTRA_ERROR = "extra.error"
        internal const val EXTRA_MAX_SIZE = "extra.max_size"
        internal const val EXTRA_MAX_WIDTH = "extra.max_width"
        internal const val EXTRA_MAX_HEIGHT = "extra.max_height"

        fun with(activity: Activity) = ImagePicker(activity, null)

        fun with(fragment: Fragment) = ImagePicker(null, fragment)
    }
}

class ImagePickerActivity : ComponentActivity() {
    private val pick = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) {
            setResult(RESULT_CANCELED)
            finish()
        } else {
            lifecycleScope.launch {
                val result = withContext(Dispatchers.IO) { runCatching { save(uri) } }
                result.onSuccess { setResult(RESULT_OK, Intent().setData(Uri.fromFile(it))) }
                    .onFailure { setResult(ImagePicker.RESULT_ERROR, Intent().putExtra(ImagePicker.EXTRA_ERROR, it.message)) }
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Transparent_ImagePicker)
        super.onCreate(savedInstanceState)
        // Only the system content picker opens here, so the user can only choose an existing
        // image. The library's start() by default first asks whether to use the camera or the
        // gallery.
        if (savedInstanceState == null) pick.launch("image/*")
    }

    private fun save(uri: Uri): File {
        val maxWidth = intent.getIntExtra(ImagePicker.EXTRA_MAX_WIDTH, 0)
        val maxHeight = intent.getIntExtra(ImagePicker.EXTRA_MAX_HEIGHT, 0)
        val maxBytes = intent.getIntExtra(ImagePicker.EXTRA_MAX_SIZE, 0) * 1024
        var bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            ?: throw IllegalArgumentException("Not an image: $uri")
        if (maxWidth > 0 && maxHeight > 0 && (bitmap.width > maxWidth || bitmap.height > maxHeight)) {
            val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        }
        val bytes = ByteArrayOutputStream()
        var quality = 100
        do {
            bytes.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
            quality -= 10
        } while (maxBytes > 0 && bytes.size() > maxBytes && quality > 0)
        return File(cacheDir, "IMG_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes.toByteArray()) }
    }
}
