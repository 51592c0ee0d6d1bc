package com.dradenor.yike.mvp.aioral.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.homework.activity.base.ZybBaseActivity
import com.dradenor.yike.mvp.R
import com.dradenor.yike.mvp.aioral.api.AiOralNetApiAdapter
import com.dradenor.yike.mvp.aioral.download.AiOralDownloadCommand
import com.dradenor.yike.mvp.aioral.download.AiOralDownloadCoordinator
import com.dradenor.yike.mvp.aioral.download.AiOralDownloadEvent
import com.dradenor.yike.mvp.aioral.download.AiOralDownloadPresenter
import com.dradenor.yike.mvp.aioral.download.AiOralDownloadState
import com.dradenor.yike.mvp.aioral.download.AiOralDownloadUiState
import com.dradenor.yike.mvp.aioral.download.AiOralZipResourceDownloader
import com.dradenor.yike.mvp.aioral.model.AiOralRouteParams
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The oral question's download screen: fetches the init data and prepares the packages, shows
 * their progress or a retry, and opens [AiOralActivity] once they are ready.
 */
class AiOralDownloadActivity : ZybBaseActivity() {
    private val presenter = AiOralDownloadPresenter()
    private val worker: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var coordinator: AiOralDownloadCoordinator
    private lateinit var statusText: TextView
    private lateinit var retryButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusText = TextView(this)
        retryButton = Button(this).apply {
            setText(R.string.ai_oral_retry)
            setOnClickListener { run(presenter.retry()) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(statusText)
            addView(retryButton)
        })
        val params = AiOralRouteParams(
            courseId = intent.getLongExtra(EXTRA_COURSE_ID, 0L),
            lessonId = intent.getLongExtra(EXTRA_LESSON_ID, 0L),
            tid = intent.getStringExtra(EXTRA_TID),
        )
        coordinator = AiOralDownloadCoordinator(
            AiOralNetApiAdapter(applicationContext),
            AiOralZipResourceDownloader(File(filesDir, "ai_oral")),
            object : AiOralDownloadCoordinator.Listener {
                override fun onStateChanged(state: AiOralDownloadState) = render(state)

                override fun onEvent(event: AiOralDownloadEvent) {
                    if (event is AiOralDownloadEvent.EnterAiOralPage && !isFinishing) {
                        AiOralActivity.start(this@AiOralDownloadActivity, event)
                        finish()
                    }
                }
            },
            worker,
            { task -> mainHandler.post(task) },
        )
        coordinator.start(params)
    }

    private fun render(state: AiOralDownloadState) {
        when (val ui = presenter.render(state)) {
            is AiOralDownloadUiState.Loading -> show(ui.text, false)
            is AiOralDownloadUiState.Failed -> show(ui.text, true)
            AiOralDownloadUiState.Success -> show("", false)
        }
    }

    private fun show(text: String, canRetry: Boolean) {
        statusText.text = text
        retryButton.visibility = if (canRetry) View.VISIBLE else View.GONE
    }

    private fun run(command: AiOralDownloadCommand) {
        when (command) {
            AiOralDownloadCommand.Retry -> coordinator.retry()
            AiOralDownloadCommand.Finish -> finish()
        }
    }

    override fun onBackPressed() {
        run(presenter.onBackPressed())
    }

    override fun onDestroy() {
        worker.shutdownNow()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_COURSE_ID = "courseId"
        const val EXTRA_LESSON_ID = "lessonId"
        const val EXTRA_TID = "tid"
    }
}
