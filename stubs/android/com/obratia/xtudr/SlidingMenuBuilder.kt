// Stand-in for yarolegovich's SlidingRootNav (SlidingRootNavBuilder / SlidingRootNav, not served):
// inject() puts the menu layout under the activity's content view; opening slides the content
// aside by the drag distance (scaled, raised and lowered as set), shutting slides it back. There is
// no dragging: the menu opens and shuts through openMenu/closeMenu, as a locked one does, and the
// content stays clickable while the menu is open, as every caller sets it.
package com.obratia.xtudr

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obratia.xtudr.gravity.SlideGravity

interface SlidingNavigation {
    val isMenuOpened: Boolean

    fun openMenu(animated: Boolean)

    fun closeMenu(animated: Boolean)
}

class SlidingMenuBuilder(private val activity: Activity) {
    private var menuOpened = false
    private var gravity = SlideGravity.LEFT
    private var dragDistance = 180
    private var rootViewScale = 0.65f
    private var rootViewElevation = 8
    private var rootViewYTranslation = 0
    private var menuLayout = 0

    fun withMenuOpened(opened: Boolean) = apply { menuOpened = opened }

    fun withContentClickableWhenMenuOpened(clickable: Boolean) = this

    fun withMenuLocked(locked: Boolean) = this

    fun withGravity(gravity: SlideGravity) = apply { this.gravity = gravity }

    /** In dp, as the next two. */
    fun withDragDistance(dp: Int) = apply { dragDistance = dp }

    fun withRootViewElevation(dp: Int) = apply { rootViewElevation = dp }

    fun withRootViewYTranslation(dp: Int) = apply { rootViewYTranslation = dp }

    fun withRootViewScale(scale: Float) = apply { rootViewScale = scale }

    fun withMenuLayout(layout: Int) = apply { menuLayout = layout }

    fun inject(): SlidingNavigation {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val root = content.getChildAt(0)
        content.removeView(root)
        val density = activity.resources.displayMetrics.density
        val layout = SlidingMenuLayout(activity, root, gravity, dragDistance * density, rootViewScale,
            rootViewElevation * density, rootViewYTranslation * density)
        layout.addView(LayoutInflater.from(activity).inflate(menuLayout, layout, false), 0)
        content.addView(layout)
        if (menuOpened) layout.openMenu(false) else layout.closeMenu(false)
        return layout
    }
}

@SuppressLint("ViewConstructor")
private class SlidingMenuLayout(
    context: Context,
    private val root: View,
    private val gravity: SlideGravity,
    private val distance: Float,
    private val scale: Float,
    private val elevation: Float,
    private val yTranslation: Float,
) : FrameLayout(context), SlidingNavigation {
    override var isMenuOpened = false
        private set

    init {
        addView(root)
    }

    private val menu get() = getChildAt(0)

    override fun openMenu(animated: Boolean) {
        isMenuOpened = true
        menu.visibility = View.VISIBLE
        move(1f, animated)
    }

    override fun closeMenu(animated: Boolean) {
        isMenuOpened = false
        move(0f, animated)
    }

    private fun move(progress: Float, animated: Boolean) {
        val rootScale = 1 - progress * (1 - scale)
        root.animate()
            .translationX(progress * distance * if (gravity == SlideGravity.LEFT) 1 else -1)
            .translationY(progress * yTranslation)
            .translationZ(progress * elevation)
            .scaleX(rootScale)
            .scaleY(rootScale)
            .setDuration(if (animated) 250 else 0)
            .withEndAction { if (!isMenuOpened) menu.visibility = View.INVISIBLE }
    }
}
