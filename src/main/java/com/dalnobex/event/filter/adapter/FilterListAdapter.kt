/*
 * Shows each filter option as a row with its label, an optional results count and a checkbox, and
 * updates the models' selection when a row or its checkbox is clicked. Every holder sends clicks
 * to onItemClick. When a section listener is present, onItemClick maps the adapter position to a
 * list position, then calls back into this adapter's onViewClick. onViewClick switches isSelected
 * on the models, redraws every row, stores the position in previousPosition and FilterData, and
 * then notifies the external click listener. selectItem lets a caller preselect a row, so the next
 * single-select click clears it.
 */
package com.dalnobex.event.filter.adapter

import android.content.Context
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dalnobex.event.R
import com.dalnobex.event.filter.FilterData
import com.dalnobex.event.filter.FilterModel
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.show

class FilterListAdapter(context: Context) :
    BaseRecyclerViewAdapter<FilterModel, RecyclerView.ViewHolder>(context), OnViewClickListener {

    private var onRecyclerViewClickListener: OnRecyclerViewClickListener? = null
    fun setRecyclerClickListener(onRecyclerViewClickListener: OnRecyclerViewClickListener?) {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener
    }

    /**
     * When false, a click deselects the item at previousPosition before selecting the clicked one;
     * when true, each click toggles only the clicked item.
     */
    var isMultiSelect: Boolean = false

    /**
     * When true, rows whose resultsCount is 0 get a disabled checkbox with no background.
     */
    var disableCheckForZero: Boolean = false

    /**
     * Position last set by onViewClick or selectItem; -1 means none yet, and it is read only in
     * single-select mode.
     */
    var previousPosition = -1;


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_filter_view, parent, false)
        // The adapter passes itself as the click listener, so holder clicks come back to
        // onViewClick; sectionListener decides whether positions are mapped first.
        return FilterItemViewHolder(context, view, mPrimaryColor, this, sectionListener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = viewHolder as FilterItemViewHolder
        val itemModel = getItem(position)
        itemViewHolder.textItemName.text = itemModel.label
        // The count row is hidden for 0. Its text uses the plural string for counts above 1 and
        // the singular one for 1 or 0.
        if (itemModel.resultsCount > 0) {
            itemViewHolder.textItemResultsCount.show()
        } else {
            itemViewHolder.textItemResultsCount.visibility = View.GONE
        }
        itemViewHolder.textItemResultsCount.text =
            String.format("${itemModel.resultsCount}  ${context.getString(if (itemModel.resultsCount > 1) R.string.results else R.string.result)}")

        // The listener is detached before isChecked is restored from the model, so rebinding does
        // not fire a click and flip the selection.
        itemViewHolder.checkBoxSelect.setOnCheckedChangeListener(null)
        itemViewHolder.checkBoxSelect.isChecked = itemModel.isSelected

        val listener = CompoundButton.OnCheckedChangeListener { buttonView, _ ->
            itemViewHolder.onItemClick(buttonView)
        }

        // A recycled holder may have had its background removed below, so it is put back first.
        itemViewHolder.checkBoxSelect.background = itemViewHolder.checkBoxBackground
        // This assumes the background is a StateListDrawable whose first child is a LayerDrawable
        // with a check_box_bg GradientDrawable; any other drawable makes these casts throw.
        val drawable: StateListDrawable =
            itemViewHolder.checkBoxSelect.background as StateListDrawable
        val drawableContainerState: DrawableContainer.DrawableContainerState =
            drawable.constantState as DrawableContainer.DrawableContainerState
        val layerDrawableChecked = drawableContainerState.children[0] as LayerDrawable
        val layerDrawableCheckedShape =
            layerDrawableChecked.findDrawableByLayerId(R.id.check_box_bg) as GradientDrawable
        // The shape is tinted with the primary colour only for checked items.
        if (itemViewHolder.checkBoxSelect.isChecked) {
            layerDrawableCheckedShape.setColor(mPrimaryColor)
        }

        // The listener is reattached only after the state is set, so only user toggles reach
        // onItemClick.
        itemViewHolder.checkBoxSelect.setOnCheckedChangeListener(listener)

        if (disableCheckForZero) {
            // With a count of 0, the checkbox is disabled and its background dropped; the next
            // bind restores the background from checkBoxBackground.
            itemViewHolder.checkBoxSelect.isEnabled = itemModel.resultsCount != 0
            if (!itemViewHolder.checkBoxSelect.isEnabled) {
                itemViewHolder.checkBoxSelect.background = null
            }
        }
    }

    class FilterItemViewHolder(
        context: Context,
        itemView: View,
        var primaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) : RecyclerView.ViewHolder(itemView) {
        var textItemName: AppCompatTextView = itemView.findViewById(R.id.txt_item_name)
        var textItemResultsCount: AppCompatTextView = itemView.findViewById(R.id.txt_item_result_count)
        var checkBoxSelect: AppCompatCheckBox = itemView.findViewById(R.id.checkbox_select)
        /**
         * Captured once at creation so that onBindViewHolder can restore it after a bind nulls it.
         */
        val checkBoxBackground = checkBoxSelect.background
        var parentItemView: ConstraintLayout = itemView.findViewById(R.id.item_view)

        init {
            // Row taps and checkbox toggles both go through onItemClick.
            parentItemView.setOnClickListener { onItemClick(it) }
        }

        fun onItemClick(view: View) {
            val absolutePosition = absoluteAdapterPosition
            // NO_POSITION means the holder is not currently bound, so the click is ignored.
            if (absolutePosition != RecyclerView.NO_POSITION) {
                if (sectionListener != null) {
                    val position = sectionListener.getSectionedPosition(absolutePosition)
                    // A mapped position of -1 shows a toast instead of reporting a click.
                    if (position != -1) {
                        onViewClickListener?.onViewClick(itemView as ViewGroup, view, position)
                    } else {
                        (view.context as BaseActivity).showToastMessage(view.context.getString(R.string.failed_to_find))
                    }
                } else {
                    onViewClickListener?.onViewClick(
                        itemView as ViewGroup,
                        view,
                        absolutePosition
                    )
                }
            }
        }
    }

    /**
     * position indexes this adapter's list. Example in single-select mode: previousPosition 2,
     * click on 5 → item 2 is deselected, item 5 is selected, previousPosition becomes 5. Clicking
     * the same item again keeps it selected.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {

        val model = getItem(position)
        Log.d("ABCD","onViewClick: "+view.id+"//"+ com.dalnobex.aeedc022019.R.id.checkbox_select)
        when (view.id) {
            com.dalnobex.aeedc022019.R.id.checkbox_select,
            com.dalnobex.aeedc022019.R.id.item_view-> {
                if (!isMultiSelect) {
                    if (previousPosition != -1) {
                        getItem(previousPosition).isSelected = false
                        model.isSelected = true
                    } else {
                        model.isSelected = true
                    }
                } else {
                    if (model.isSelected) {
                        model.isSelected = false
                    } else {
                        model.isSelected = true
                    }
                }
            }
        }
        // The whole list is redrawn because up to two rows change.
        notifyDataSetChanged()
        previousPosition = position
        FilterData.setSelectedPosition(position)
        onRecyclerViewClickListener?.onItemViewClick(model, parent,view,position)
    }

    /**
     * This marks the item and records it as previousPosition without clearing any other selection;
     * only that row is redrawn.
     */
    fun selectItem (position: Int) {
        Log.d("SELECT_ITEM", "selectItem: $position")
        getItem(position).isSelected = true
        previousPosition = position
        notifyItemChanged(position)
    }
}
