package com.dradenor.yk.camera.wrapper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.common.net.Net
import com.dradenor.yk.camera.wrapper.net.OcrCheckRequest
import com.dradenor.yk.camera.wrapper.utils.JYPhotoUtils
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

/**
 * 讲义批改拍照：拍一页讲义或从相册选一张，压缩后上传做识别（OCR），显示识别结果；
 * 结果不是成功时按钮用于重拍。每次上传都计一次操作，只采用最后一次的结果。
 */
open class CorrectCameraActivity : FragmentActivity() {
    /** The picture under check. */
    @JvmField
    var curVerify: String = ""

    /** Counts the checks; a result of an older check is dropped. */
    @JvmField
    var mOperationCount: Int = 0

    /** How far the camera picture is turned, degrees. */
    var rotateAngle: Int = 0

    private lateinit var preview: ImageView
    private lateinit var loading: ProgressBar
    private lateinit var resultText: TextView
    private lateinit var resultButton: TextView
    private var lastStatus = 0

    fun interface OnPhotoShown {
        fun onShown(path: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        preview = ImageView(this)
        root.addView(preview, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val bar = LinearLayout(this).apply { gravity = Gravity.CENTER }
        bar.addView(button("拍照") { takePhoto() })
        bar.addView(button("相册") { pickAlbum() })
        root.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        resultText = TextView(this).apply { setTextColor(Color.WHITE) }
        resultButton = button("") { if (lastStatus != SUCCESS) takePhoto() }.apply { visibility = View.GONE }
        val result = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(resultText)
            addView(resultButton)
        }
        root.addView(result, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        loading = ProgressBar(this).apply { visibility = View.GONE }
        root.addView(loading, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)
    }

    private fun button(text: String, onClick: () -> Unit): TextView = TextView(this).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF7A2E"))
        setPadding(32, 16, 32, 16)
        setOnClickListener { onClick() }
    }

    fun takePhoto() {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
    }

    fun pickAlbum() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_ALBUM)
    }

    fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loading.visibility = View.GONE
    }

    fun showOcrResult(status: Int, btnText: String?, promptText: String?) {
        lastStatus = status
        resultText.text = promptText ?: ""
        resultButton.text = btnText ?: ""
        resultButton.visibility = if (btnText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Shows the picture, then hands its path on. */
    fun showAddPhotoWithoutAnimation(path: String, animate: Boolean, onShown: OnPhotoShown) {
        preview.setImageBitmap(BitmapFactory.decodeFile(path))
        onShown.onShown(path)
    }

    /** Uploads the picture for recognition. */
    open fun ocrCheck(path: String) {
        mOperationCount++
        curVerify = path
        showLoading()
        val input = OcrCheckRequest.Input.buildInput(
            intent.getStringExtra("courseId") ?: "",
            intent.getStringExtra("lessonId") ?: "",
            intent.getIntExtra("pagination", 0)
        )
        Net.post(this, input, "image", File(path), CorrectCameraActivityOcrSuccessListener(mOperationCount, this),
            CorrectCameraActivityOcrErrorListener(this))
    }

    @Deprecated("startActivityForResult results")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CAMERA -> {
                val bitmap = data.extras?.get("data") as? Bitmap ?: return
                val file = JYPhotoUtils.getPhotoFile(0)
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                lifecycleScope.launch {
                    val path = compressPicture(file.path, true) ?: return@launch
                    showAddPhotoWithoutAnimation(path, false) { ocrCheck(it) }
                }
            }
            REQUEST_ALBUM -> {
                val uris = ArrayList<android.net.Uri>()
                data.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
                if (uris.isEmpty()) data.data?.let { uris.add(it) }
                lifecycleScope.launch { copyPickedImages(uris) }
            }
        }
    }

    companion object {
        const val REQUEST_CAMERA = 0x4a01
        const val REQUEST_ALBUM = 0x4a02
        const val SUCCESS = 100
    }
}
