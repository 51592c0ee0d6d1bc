/*
 * Shows playback speeds as "<speed>X" rows and highlights the entry equal to currentSpeed. A tap
 * on a row reports its speed to SpeedSelectListener. Each row is one sixth of popupContentHeight
 * tall.
 */
package com.baidu.homework.livecommon.player.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.livecommon.R

class ZbkSpeedAdapter(
    private val context: Context?,
    private val speeds: FloatArray,
    private val listener: SpeedSelectListener?,
    private val currentSpeed: Float,
    private val popupContentHeight: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SpeedSelectListener {
        fun onItemClick(speed: Float)
    }

    /**
     * Integer division drops the remainder: 500 gives 83 per row.
     */
    private val itemHeight = popupContentHeight / 6 // 每个子项的高度

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tv: TextView = view.findViewById(R.id.tvSpeedItem)
    }

    override fun getItemCount(): Int = speeds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(
            parent,
            viewType
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder only returns Holder.
        bindItem(
            holder as Holder,
            position
        )
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(holder: Holder, position: Int) {
        // A speed of 1.5 shows "1.5X" and 1 shows "1.0X".
        holder.tv.text = speeds[position].toString() + "X"
        // Exact float comparison, so only a value equal to an array entry is highlighted.
        if (currentSpeed == speeds[position]) {
            holder.tv.setTextColor(Color.parseColor("#2ED1A0"))
        } else {
            holder.tv.setTextColor(Color.WHITE)
        }
        // Each bind replaces the listener, which captures the position at bind time.
        holder.tv.setOnClickListener {
            listener?.onItemClick(
                speeds[position]
            )
        }
    }

    fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder {
        // 倍速选项的条目布局
        val view = LayoutInflater.from(parent.context).inflate(2131559975, null)
        val holder = Holder(view)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.tv.layoutParams = params
        return holder
    }
}
