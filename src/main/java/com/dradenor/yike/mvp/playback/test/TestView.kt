package com.dradenor.yike.mvp.playback.test

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * The QA test panel of a room: a "TEST" button that opens a list of test functions. A function
 * added with [addNewClickFunction] opens a page of its own functions (which it adds when tapped);
 * [addClickFunction] adds a function to the page now shown.
 */
class TestView(context: Context) {
    /** The panel's view, to add to the room; null after [release]. */
    var rootView: FrameLayout? = FrameLayout(context)
        private set

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val scroll = ScrollView(context).apply {
        setBackgroundColor(Color.parseColor("#CC000000"))
        visibility = View.GONE
        addView(list)
    }
    private val toggle = TextView(context).apply {
        text = "TEST"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF5A5A"))
        setPadding(16, 8, 16, 8)
    }
    private val pages = ArrayList<List<View>>()

    init {
        rootView!!.addView(scroll, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END))
        rootView!!.addView(toggle, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        toggle.setOnClickListener {
            scroll.visibility = if (scroll.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    private fun button(name: String, onClick: (View) -> Unit): Button =
        Button(list.context).apply {
            text = name
            isAllCaps = false
            setOnClickListener(onClick)
            list.addView(this)
        }

    /** Adds a function to the page now shown. */
    fun addClickFunction(name: String, action: (View) -> Unit) {
        button(name, action)
    }

    /**
     * Adds a function that opens a new page: tapping it hides the current page's buttons, shows a
     * "back" button and runs [action], which adds the new page's functions.
     */
    fun addNewClickFunction(name: String, action: (Any) -> Unit) {
        button(name) { v ->
            val current = (0 until list.childCount).map { list.getChildAt(it) }
            pages.add(current)
            current.forEach { it.visibility = View.GONE }
            button("← $name") { back ->
                list.removeView(back)
                val added = (0 until list.childCount).map { list.getChildAt(it) }.filter { it !in current }
                added.forEach { list.removeView(it) }
                pages.removeAt(pages.size - 1).forEach { it.visibility = View.VISIBLE }
            }
            action(v)
        }
    }

}
