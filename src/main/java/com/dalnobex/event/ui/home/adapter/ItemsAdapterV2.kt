/*
 * Lists strings using the ebadge_item_option_view layout, one text per row. On a tap on a row's
 * item_view, the base holder's onClickPerform is called, with this adapter passed as the holder's
 * OnViewClickListener. onViewClick then resolves the string at that position and hands it to the
 * outer listener. Apart from the base class's data, nothing else is stored.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener

class ItemsAdapterV2( context: Context,
                    onRecyclerViewClickListener: OnRecyclerViewClickListener) :
        BaseRecyclerViewAdapter<String, BaseRecyclerViewHolder<String>>(context,onRecyclerViewClickListener), OnViewClickListener {

    /**
     * Forwards the string at the clicked position together with the parent and the tapped view.
     */
    override fun onViewClick(parent: ViewGroup?,view: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position),parent,view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<String> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ebadge_item_option_view, parent, false)

        return GridVH(view,mPrimaryColor, this)
    }

    class GridVH( itemView: View,          primaryColor: Int
                  , viewClickListener: OnViewClickListener) : BaseRecyclerViewHolder<String>(itemView,viewClickListener) {
        /**
         * Found once at holder creation, so binding needs no further view lookups.
         */
        private var textTitle: TextView =itemView.findViewById(R.id.txt_item_text)


        init {

            // Clicks are taken on item_view within the inflated layout.
            itemView.findViewById<View>(com.dalnobex.aeedc022019.R.id.item_view).setOnClickListener(this::onClickPerform)

        }

        override fun onBindView(item: String, position:Int) {
            textTitle.setText(item)

        }

    }

    override fun onBindViewHolder(
            viewHolder: BaseRecyclerViewHolder<String>,
            position: Int
    ) {
        // Binding only sets the text, so a recycled row simply takes the new string.
        val module= getItem(position)
        viewHolder.onBindView(module,position)
    }
}
