/*
 * Lays out RMAppModule entries as grid cells with a tinted icon and a name. Even positions get
 * view type 0 and odd positions type 1. onCreateViewHolder uses that type to put the larger outer
 * margin on one side of the cell and the smaller inner margin on the other, so the layout assumes
 * items alternate between a left and a right column. When a cell's item_view is tapped,
 * GridVH.onItemClick checks the position and calls the adapter's onViewClick, which forwards the
 * item to the outer listener.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.appmodules.RMAppModule

class MenuGridAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) :
    BaseRecyclerViewAdapter<RMAppModule, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener),
    OnViewClickListener {

    /**
     * outMargin is used on a cell's outer edge and inMargin on the side facing the other column.
     */
    private val outMargin: Int = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)
    private val inMargin: Int = context.getResources().getDimensionPixelSize(R.dimen.activity_hm_sm)

    override fun getItemViewType(position: Int): Int {
        // For example, position 4 gives type 0 (outer margin on the left, inner on the right), and
        // position 5 gives type 1 (mirrored).
        return if (position % 2 == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.grid_menu_item_view, parent, false)

        // The cast expects the inflated view to carry RecyclerView.LayoutParams, which it gets
        // from being inflated against the RecyclerView parent.
        val layoutParams: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams

        if (viewType == 0) {
            layoutParams.leftMargin = outMargin
            layoutParams.rightMargin = inMargin
        } else {
            layoutParams.leftMargin = inMargin
            layoutParams.rightMargin = outMargin
        }

        // Margins are fixed per view type at creation, so a holder recycled for the same type
        // keeps the correct sides.
        view.layoutParams = layoutParams

        return GridVH(view, mPrimaryColor, this)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns GridVH.
        val vh = viewHolder as GridVH
        val module: RMAppModule = getItem(position)
        val menuRes: Int = module.menuIconDrawable
        // A zero or negative resource means no icon, and clearing it stops a recycled cell from
        // keeping the old one.
        if (menuRes > 0) {
            vh.mImgIcon.setImageResource(menuRes)
        } else {
            vh.mImgIcon.setImageDrawable(null)
        }

        // The grid shows module.name.
        vh.textTitle.text = module.name
    }

    override fun onViewClick(parent: ViewGroup?,view: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position),parent,view, position)
    }

    class GridVH(itemView: View, mTintColor: Int, private val viewClickListener: OnViewClickListener) : RecyclerView.ViewHolder(itemView) {
        var mImgIcon: ImageView = itemView.findViewById<View>(com.dalnobex.aeedc022019.R.id.img_icon) as ImageView
        var textTitle: TextView = itemView.findViewById<View>(com.dalnobex.aeedc022019.R.id.text_title) as TextView

        init {

            // Taps on item_view go to onItemClick with the tapped view.
            itemView.findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view).setOnClickListener(View.OnClickListener { v: View ->
                this.onItemClick(
                    v
                )
            })

            // Every cell's icon is tinted with the primary color passed at creation.
            ImageViewCompat.setImageTintList(mImgIcon, ColorStateList.valueOf(mTintColor))
        }

        fun onItemClick(view: View) {
            // During layout changes or after removal this can be NO_POSITION, and the click is
            // then ignored rather than passed on with -1.
            val position: Int = absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // callback to onViewClick method
                viewClickListener.onViewClick(itemView as ViewGroup, view, position)
            }
        }
    }
}
