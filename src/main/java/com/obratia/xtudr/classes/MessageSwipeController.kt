package com.obratia.xtudr.classes

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.obratia.xtudr.R
import com.obratia.xtudr.interfaces.SwipeControllerActions

/**
 * Swipe a chat bubble to the right to answer it: the bubble follows the finger up to a limit while
 * a reply arrow fades in beside it, and on release it springs back. A release at the limit calls
 * showReplyUI with the bubble's position; the row is never removed.
 */
class MessageSwipeController(
    context: Context,
    private val swipeControllerActions: SwipeControllerActions
) : ItemTouchHelper.Callback() {

    private val density = context.resources.displayMetrics.density
    private val limite = 100 * density
    private val iconSize = (24 * density).toInt()
    private val replyIcon = ContextCompat.getDrawable(context, R.drawable.ic_reply_black_24dp)!!.mutate()
    private var swipeBack = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.RIGHT)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    // On release the swipe direction is dropped, so ItemTouchHelper brings the row back instead of
    // swiping it out.
    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        if (swipeBack) {
            swipeBack = false
            return 0
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            setTouchListener(recyclerView, viewHolder)
        }
        val dx = dX.coerceIn(0f, limite)
        super.onChildDraw(c, recyclerView, viewHolder, dx, dY, actionState, isCurrentlyActive)
        drawReplyIcon(c, viewHolder.itemView, dx)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        recyclerView.setOnTouchListener { _, event ->
            swipeBack = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
            if (swipeBack) {
                recyclerView.setOnTouchListener(null)
                val position = viewHolder.bindingAdapterPosition
                if (viewHolder.itemView.translationX >= limite && position != RecyclerView.NO_POSITION) {
                    swipeControllerActions.showReplyUI(position)
                }
            }
            false
        }
    }

    private fun drawReplyIcon(canvas: Canvas, itemView: View, dx: Float) {
        if (dx <= 0f) return
        val left = (itemView.left + dx / 2 - iconSize / 2).toInt()
        val top = itemView.top + (itemView.height - iconSize) / 2
        replyIcon.setBounds(left, top, left + iconSize, top + iconSize)
        replyIcon.alpha = (255 * dx / limite).toInt()
        replyIcon.draw(canvas)
    }
}
