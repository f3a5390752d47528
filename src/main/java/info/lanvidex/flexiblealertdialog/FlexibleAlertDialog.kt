/*
 * Shows a dialog that lists icon-and-text options and reports the tapped index to an optional
 * callback. Callers fill optionsItems with addItem, and onCreate then gives that same list to an
 * OptionsListAdapter. Tapping a row dismisses the dialog before it calls the callback. Setting a
 * show listener wraps it, so that on show the window becomes 80% of the visible frame wide and the
 * list keeps drag gestures from its parent.
 */
package info.lanvidex.flexiblealertdialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

class FlexibleAlertDialog(context: Context, val listener: ((position: Int) -> Unit)? = null) : Dialog(context) {
    private val optionsItems = ArrayList<OptionsListItem>()
    private var isValid:((validate: Boolean) -> Unit)= {}

    init {
        // The content is set during construction, so findViewById, and so setTitle, work on a new
        // dialog before onCreate runs.
        super.setContentView(R.layout.widget_dialog_flexible_alert_list_options)
    }

    internal open class OptionsListAdapter(context: Context, itemsArray: ArrayList<OptionsListItem>) : ArrayAdapter<OptionsListItem>(context, 0, itemsArray) {
        internal open class ViewHolder {
            internal var mTextView: TextView? = null
            internal var mImageView: ImageView? = null
        }

        /**
         * A recycled convertView is reused, and its ViewHolder is read from its tag. Only new rows
         * inflate item_list_options and look up their two views.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            val viewHolder: ViewHolder
            var convertedView = convertView
            if (convertedView == null) {
                convertedView = LayoutInflater.from(context).inflate(R.layout.item_list_options, parent, false)
                viewHolder = ViewHolder()
                viewHolder.mTextView = convertedView!!.findViewById<View>(R.id.textView) as TextView?
                viewHolder.mImageView = convertedView.findViewById<View>(R.id.imageView) as ImageView?
                convertedView.tag = viewHolder
            } else {
                viewHolder = convertedView.tag as ViewHolder
            }
            // The text and icon are set on every call, recycled rows included, so a reused row
            // never keeps an earlier item's values.
            viewHolder.mTextView!!.text = item!!.text
            viewHolder.mImageView!!.setImageResource(item.resId)
            return convertedView!!
        }
    }

    /**
     * One option row: its label and the drawable resource shown beside it.
     */
    internal open class OptionsListItem(open var text: String, open var resId: Int)



    /**
     * Remove all Items as default
     */
    open fun removeAllItems() {
        optionsItems.clear()
    }

    /**
     * add Item for options
     * @param text Name of option
     * @param resId drawable resource id
     */
    open fun addItem(text: String, resId: Int) {
        optionsItems.add(OptionsListItem(text, resId))
    }

    /**
     * Called once from onCreate. The ArrayAdapter holds the optionsItems list itself rather than a
     * copy.
     */
    @SuppressLint("SetTextI18n")
    private fun setupItems(){ findViewById<ListView?>(R.id.listViewOptions)?.adapter = OptionsListAdapter(context, optionsItems)
        findViewById<ListView?>(R.id.listViewOptions)?.setOnItemClickListener { adapterView, view, i, l ->
            dismiss()
            // Every index reaches the listener. For index 3, if Prefs.getID returns an empty string,
            // the index is first saved under "selection".
            if (i==3 && Prefs.getID(context)!! == "") {
                Preference?.savePref("selection",i.toString())
            }
            // The callback gets the zero-based row index after the dialog has been dismissed.
            listener?.invoke(i)
        }

    }

    /**
     * Build Dialog
     * @return Dialog
     */
    open fun build(): Dialog {
        // Returns this same dialog, already set up, with nothing more done.
        return this
    }

    override fun setTitle(title: CharSequence?) {
        // The title goes into the layout's textView, not into the window's own title bar.
        findViewById<TextView>(R.id.textView)?.text = title
    }

    /**
     * Runs before the dialog is first shown. It wires the option list and makes the close button
     * dismiss the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupItems()
        findViewById<ImageButton>(R.id.imageButtonClose)?.setOnClickListener {
            this.dismiss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        // Any call, even with null, installs this wrapper, so the layout changes below happen only
        // after a show listener has been set.
        super.setOnShowListener {
            (findViewById<ListView?>(R.id.listViewOptions)?.parent as ViewGroup).background = null
            // While a finger moves, the parent is told not to steal the gesture, so the list can
            // scroll inside a scrolling parent. Lifting the finger gives control back. The event
            // is still passed to the list's own handler.
            findViewById<ListView?>(R.id.listViewOptions)?.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> v.parent.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
                v.onTouchEvent(event) }

            val displayRectangle = Rect()
            this.window?.decorView?.getWindowVisibleDisplayFrame(displayRectangle)
            val wlp = this.window?.attributes
            wlp?.x = 1
            // The width is 80% of the visible display frame. For example, a frame 1080 px wide
            // gives 864 px.
            wlp?.width = (displayRectangle.width() * 0.8f).toInt()
            this.window?.attributes = wlp
            isValid.invoke(true)
            // The caller's listener runs last, after the resizing, and it may be null.
            listener?.onShow(it)
        }

    }
}
