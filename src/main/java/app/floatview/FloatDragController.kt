/*
 * Moves a floating window while it is dragged and keeps it inside configured borders, snapping or
 * animating it to screen edges according to config.sidePattern. ACTION_DOWN resets the drag flag
 * and calls measureBounds, which fills the screen size, status bar height and the
 * leftBound/maxX/minY/maxY limits. ACTION_MOVE clamps the new position against those limits and
 * applies it through WindowManager.updateViewLayout. ACTION_UP or ACTION_CANCEL starts an animated
 * snap for RESULT_* patterns. The limits are measured only at DOWN, so moves and the snap use the
 * values from the last DOWN. While config.isAnim is set, all touches are ignored.
 */
package app.floatview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import app.floatwindow.ChatDanmuPlugin
import com.lzf.easyfloat.data.FloatConfig
import kotlin.math.max
import kotlin.math.min

/**
 * 浮窗的拖拽及贴边处理
 */
internal class FloatDragController(private val context: Context, val config: FloatConfig) {
  /**
   * A reusable buffer for getLocationOnScreen, so measuring bounds allocates no new array.
   */
  private val screenLocation = IntArray(2)

  /**
   * View
   */
  private var viewBounds = Rect()

  /**
   * View的上下左右距离屏幕的距离
   */
  private var distanceToLeft = 0
  private var distanceToRight = 0
  private var distanceToTop = 0
  private var distanceToBottom = 0

  /**
   * 贴底时的Y坐标
   */
  private var maxTop = 0

  /**
   * 屏幕的大小
   */
  private var screenWidth = 0
  private var screenHeight = 0

  /**
   * 当前各个坐标点
   */
  private var leftBound    = 0
  /**
   * maxX is the largest params.x that keeps the view inside the right limit. With a screen 1080
   * wide and a view 200 wide, it is 880.
   */
  private var maxX = 0
  private var minY = 0
  private var maxY = 0

  /**
   * 触摸监听时使用
   */
  private var lastRawX = 0f
  private var lastRawY = 0f

  /**
   * 状态栏高度
   */
  private var statusBarHeight = 0

  /**
   * 最小的距离，左右或上下
   */
  private var minHorizontalDistance = 0
  private var minVerticalDistance = 0

  /**
   * Handles every touch event of the floating view, so it must receive the DOWN of a gesture
   * before that gesture's moves.
   */
  fun onTouch(view: View, event: MotionEvent, windowManager: WindowManager, params: WindowManager.LayoutParams) {
    // 更新Hover事件
    config.callbacks
    // The hover listener is called for every event before the drag checks, so it fires even when
    // dragging is off.
    config.floatCallbacks?.listeners?.onHover?.invoke(view, event)


    // 不允许拖拽
    if (!config.dragEnable || config.isAnim) {
      // Clearing isDrag here stops a touch made during the snap animation from being treated as a
      // finished drag on UP.
      config.isDrag = false
      return
    }
    // 记录初始化状态
    when (event.action and MotionEvent.ACTION_MASK) {
      MotionEvent.ACTION_DOWN -> {
        config.isDrag = false
        lastRawX = event.rawX
        lastRawY = event.rawY
        // Bounds are measured once per gesture, and every later move of that gesture reuses them.
        measureBounds(view, params)
        return
      }
      MotionEvent.ACTION_MOVE -> {
        // Moves outside the measured area are dropped without updating lastRawX/lastRawY, so the
        // next accepted move carries the whole skipped distance.
        if (event.rawX < leftBound || event.rawX > maxX + view.width || event.rawY < minY || event.rawY > maxY + view.height) {
          return
        }

        val xLength = event.rawX - lastRawX
        val yLength = event.rawY - lastRawY
        if (!config.isDrag) {// 需要判断两次移动距离，如果小于最小时才视为点击
          val xOffset     = xLength * xLength
          val yOffset     = yLength * yLength
          val xyLength    = xOffset + yOffset
          // 81 is 9 squared, so a drag starts only after the pointer is 9 px from the DOWN point.
          // A move of (6,6) gives 72 and is ignored, while (6,7) gives 85 and starts the drag.
          // lastRaw is not updated before that, so distance counts from the DOWN point.
          if (xyLength < 81f) {
            return
          }
        }
        config.isDrag = true

        // The deltas are truncated to whole pixels before being added to the current window
        // position.
        var x = params.x + xLength.toInt()
        var y = params.y + yLength.toInt()
        if (x < leftBound) {
          x = leftBound
        } else if (x > maxX) {
          x = maxX
        }
        // 不允许超过状态栏
        if (config.showPattern == ShowPattern.CURRENT_ACTIVITY
            && y < getStatusBarHeight(view)
            && !config.immersionStatusBar) {
          y = getStatusBarHeight(view)
        }
        // minY is checked first, so the y < 0 branch runs only when minY is negative. It then
        // allows down to -statusBarHeight with an immersive status bar, and 0 otherwise.
        if (y < minY) {
          y = minY
        } else if (y < 0) {
          if (config.immersionStatusBar) {
            y = if (y < -statusBarHeight) -statusBarHeight else y
          } else {
            y = 0
          }
        } else if (y > maxY) {
          y = maxY
        }

        // Sticky patterns override the clamped position on every move. For AUTO_HORIZONTAL with a
        // screen 1080 wide and rawX 600, 1200 > 1080, so the view sticks to the right at x = 1080
        // - view.width.
        when (config.sidePattern) {
          SidePattern.LEFT -> x = 0
          SidePattern.RIGHT -> x = screenWidth - view.width
          SidePattern.TOP -> y = 0
          SidePattern.BOTTOM -> y = maxTop
          SidePattern.AUTO_HORIZONTAL -> if (event.rawX * 2 > screenWidth) {
            x = screenWidth - view.width
          } else {
            x = 0
          }
          SidePattern.AUTO_VERTICAL -> if ((event.rawY - viewBounds.top) * 2 > screenHeight) {
            y = screenHeight - view.height
          } else {
            y = 0
          }
          // Picks the nearest of the four edges from the pointer position, with ties between axes
          // going to the vertical edge. For example, distances of left 100, right 980, top 900 and
          // bottom 1020 give a horizontal minimum of 100 against 900, so x = 0.
          SidePattern.AUTO_SIDE -> {
            distanceToLeft = event.rawX.toInt()
            distanceToRight = screenWidth - event.rawX.toInt()
            distanceToTop = event.rawY.toInt() - viewBounds.top
            distanceToBottom = viewBounds.top + screenHeight - event.rawY.toInt()
            minHorizontalDistance = Math.min(distanceToLeft, distanceToRight)
            minVerticalDistance = Math.min(distanceToTop, distanceToBottom)
            if (minHorizontalDistance < minVerticalDistance) {
              if (distanceToLeft == minHorizontalDistance) {
                x = 0
              } else {
                x = screenWidth - view.width
              }
            } else {
              if (distanceToTop == minVerticalDistance) {
                y = 0
              } else {
                y = maxTop
              }
            }
          }
          else -> {
          }
        }
        params.x = x
        params.y = y
        // The window moves first, then lastRaw is updated, so the next delta is measured from this
        // event.
        windowManager.updateViewLayout(view, params)
        // 更新触摸事件
        config.callbacks
        config.floatCallbacks?.listeners?.onTouch?.invoke(view, event)
        lastRawX = event.rawX
        lastRawY = event.rawY
        return
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        // Only a gesture that passed the movement threshold reacts on release. A tap causes no
        // callback here.
        if (config.isDrag) {
          // 更新触摸事件
          config.callbacks
          config.floatCallbacks?.listeners?.onTouch?.invoke(view, event)
          // 更新靠边
          when (config.sidePattern) {
            // RESULT_* patterns animate to an edge. Any other pattern invokes the onLongClick
            // listener at once, just as endMoveWithCallback does after an animation.
            SidePattern.RESULT_SIDE,
            SidePattern.RESULT_HORIZONTAL,
            SidePattern.RESULT_VERTICAL,
            SidePattern.RESULT_TOP,
            SidePattern.RESULT_BOTTOM,
            SidePattern.RESULT_LEFT,
            SidePattern.RESULT_RIGHT -> animateToSide(view, params, windowManager)
            else -> {
              config.callbacks
              config.floatCallbacks?.listeners?.onLongClick?.invoke(view)
            }
          }
        }
        return
      }
    }
  }

  /**
   * 测量上下左右坐标
   *
   * @param view
   */
  private fun measureBounds(view: View, params: WindowManager.LayoutParams) {
    // 更新屏幕大小
    screenWidth = ChatDanmuPlugin.getScreenWidth(context)
    screenHeight = config.displayHeight.getHeight(context)
    // 更新坐标点
    view.getLocationOnScreen(screenLocation)
    // When the view's on-screen top lies below params.y, window coordinates are offset by the
    // status bar, so its height is counted. Otherwise it is 0.
    statusBarHeight = if (screenLocation[1] > params.y) {
      getStatusBarHeight(view)
    } else {
      0
    }
    // maxTop is the y at which the view's bottom meets the screen bottom. For example, 1920 - 200
    // - 60 gives 1660.
    maxTop = screenHeight - view.height - statusBarHeight
    leftBound = max(0, config.leftBorder)
    maxX = min(screenWidth, config.rightBorder) - view.width

    // Converts topBorder into a window y. In CURRENT_ACTIVITY without immersion, the status bar
    // height is added. In other patterns with immersion, it is subtracted, so a topBorder of 0
    // with a 60 px bar gives -60.
    minY = if (config.showPattern == ShowPattern.CURRENT_ACTIVITY) {
      if (config.immersionStatusBar) config.topBorder else config.topBorder + getStatusBarHeight(view)
    } else {
      if (config.immersionStatusBar) config.topBorder - getStatusBarHeight(view) else config.topBorder
    }

    // Converts bottomBorder into the largest top y by subtracting view.height, adjusting for the
    // status bar as minY does, and never exceeding maxTop.
    maxY = if (config.showPattern == ShowPattern.CURRENT_ACTIVITY) {
      if (config.immersionStatusBar) {
        min(maxTop, config.bottomBorder - view.height)
      } else {
        min(maxTop, config.bottomBorder + getStatusBarHeight(view) - view.height)
      }
    } else {
      if (config.immersionStatusBar) {
        min(maxTop, config.bottomBorder - getStatusBarHeight(view) - view.height)
      } else {
        min(maxTop, config.bottomBorder - view.height)
      }
    }
  }


  /**
   * 获取状态栏高度
   *
   * @param view
   * @return
   */
  private fun getStatusBarHeight(view: View): Int {
    return ChatDanmuPlugin.getStatusBarHeight(view)
  }


  /**
   * Recomputes the edge distances from the dropped position, then animates a single axis to the
   * chosen edge.
   */
  private fun animateToSide(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager) {
    // 带动画的贴边
    updateDistances(params)
    var isHorizontal = false // 水平移动或者竖直移动
    var distance = 0
    when (config.sidePattern) {
      SidePattern.RESULT_LEFT -> {
        distance = leftBound
        isHorizontal = true
      }
      SidePattern.RESULT_RIGHT -> {
        // Because distanceToRight is maxX - params.x, this target equals maxX.
        distance = params.x + distanceToRight
        isHorizontal = true
      }
      SidePattern.RESULT_TOP -> distance = minY
      SidePattern.RESULT_BOTTOM -> distance = maxY
      SidePattern.RESULT_HORIZONTAL -> {
        // On equal distances, the view goes to the right edge.
        if (distanceToLeft < distanceToRight) {
          distance = leftBound
        } else {
          distance = params.x + distanceToRight
        }
        isHorizontal = true
      }
      SidePattern.RESULT_VERTICAL -> if (distanceToTop < distanceToBottom) {
        distance = minY
      } else {
        distance = maxY
      }
      SidePattern.RESULT_SIDE -> {
        // When the horizontal and vertical minimums are equal, the vertical edge is chosen.
        if (minHorizontalDistance < minVerticalDistance) {
          isHorizontal = true
          if (distanceToLeft < distanceToRight) {
            distance = leftBound
          } else {
            distance = params.x + distanceToRight
          }
        } else {
          if (distanceToTop < distanceToBottom) {
            distance = minY
          } else {
            distance = maxY
          }
        }
      }
      else -> return
    }

    // 执行动画
    val animator = ValueAnimator.ofInt(if (isHorizontal) params.x else params.y, distance)
    animator.addUpdateListener { animation ->
      try {
        if (isHorizontal) {
          params.x = animation.animatedValue as Int
        } else {
          params.y = animation.animatedValue as Int
        }
        windowManager.updateViewLayout(view, params)
      } catch (e: Exception) {
        // If updating the layout throws, the animation is cancelled, which leads through the
        // listener to endMoveWithCallback.
        animator.cancel()
      }
    }
    animator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
        // Setting isAnim makes onTouch ignore touches until the animation ends or is cancelled.
        config.isAnim = true
      }

      override fun onAnimationEnd(animation: Animator) {
        endMoveWithCallback(view)
      }

      override fun onAnimationCancel(animation: Animator) {
        endMoveWithCallback(view)
      }

      override fun onAnimationRepeat(animation: Animator) {}
    })
    animator.start()
  }

  /**
   * Clears isAnim so dragging works again, then reports the finished move through the onLongClick
   * listener.
   */
  private fun endMoveWithCallback(view: View) {
    config.isAnim = false
    // 更新拖拽事件
    config.callbacks
    config.floatCallbacks?.listeners?.onLongClick?.invoke(view)
  }

  /**
   * 更新和边界距离
   *
   * @param params
   */
  private fun updateDistances(params: WindowManager.LayoutParams) {
    // Distances are measured in window coordinates against the limits from the last DOWN. A
    // position outside a limit gives a negative value.
    distanceToLeft = params.x - leftBound
    distanceToRight = maxX - params.x
    distanceToTop = params.y - minY
    distanceToBottom = maxY - params.y
    minHorizontalDistance = min(distanceToLeft, distanceToRight)
    minVerticalDistance = min(distanceToTop, distanceToBottom)
  }
}
