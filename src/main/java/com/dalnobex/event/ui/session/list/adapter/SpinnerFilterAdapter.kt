/*
 * Supplies SessionFilterDetail rows to an AdapterView. The collapsed view shows the chosen item's
 * name centred in white with an underline span, and the drop-down rows show the plain name on a
 * white background. Callers replace the whole backing list through addItems, which also triggers a
 * redraw. findSelectionById maps a filter id back to a row index. Row positions double as item
 * ids.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalnobex.event.dao.model.session.SessionFilterDetail

class SpinnerFilterAdapter(private val context: Context) : BaseAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Starts empty and is only changed in place by addItems, so the non-null assertions below
     * never meet null in the code as written.
     */
    private var list: MutableList<SessionFilterDetail>? = ArrayList()

    override fun getCount(): Int = list!!.size

    override fun getItem(position: Int): SessionFilterDetail = list!![position]

    /**
     * The id is just the position, so an item's id changes whenever addItems reorders or replaces
     * the list.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Clears before adding, so the adapter holds exactly the given entries and an empty argument
     * leaves it empty. notifyDataSetChanged makes the attached view rebind with the new data.
     */
    fun addItems(list: List<SessionFilterDetail>) {
        this.list!!.clear()
        this.list!!.addAll(list)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) : View {
        var convertView = convertView

        // Reuses a recycled row when the framework passes one, and inflates the platform one-line
        // layout only when there is none.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null)
        }

        val rawFilterDetail = getItem(position)

        val textView = convertView!!.findViewById(android.R.id.text1) as TextView

        textView.gravity = Gravity.CENTER
        textView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        // BufferType.SPANNABLE makes textView.text a Spannable, which the cast in the underline
        // step relies on.
        textView.setText(rawFilterDetail.name, TextView.BufferType.SPANNABLE)
        val paint = Paint()
        val textPaint = TextPaint(paint)
        textPaint.baselineShift = 10
        val span = UnderlineSpan()
        span.updateDrawState(textPaint)
        // Underline the whole selected filter name
        if (!TextUtils.isEmpty(rawFilterDetail.name)) {
            (textView.text as Spannable).setSpan(span, 0, rawFilterDetail.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return convertView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null)
        }

        // The background is set on every bind, because a recycled row keeps whatever state it was
        // last given.
        convertView!!.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))

        val rawFilterDetail = getItem(position)

        val textView = convertView!!.findViewById(android.R.id.text1) as TextView
        textView.text = rawFilterDetail.name

        return convertView
    }

    /**
     * Returns the index of the first entry whose id equals sortTypes, and 0 both for sortTypes 0
     * and when no id matches. For example, with ids [3, 7, 9], 7 gives 1 and 5 gives 0.
     */
    fun findSelectionById(sortTypes: Int): Int {
        if (sortTypes == 0)
            return 0
        else {
            var selection = 0
            val length = list!!.size
            for (i in 0 until length) {
                if (sortTypes == list!![i].id) {
                    selection = i
                    break
                }
            }
            return selection
        }
    }

}
