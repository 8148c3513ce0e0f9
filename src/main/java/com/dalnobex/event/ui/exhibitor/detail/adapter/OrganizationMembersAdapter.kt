/*
 * Binds each member's name, entity name and picture into the PeopleVH holder borrowed from
 * OrganizationMembersWithOnlineAdapter. Clicks come back from that holder through onViewClick and
 * go to the adapter's click listener, together with the member at that position.
 */
package com.dalnobex.event.ui.exhibitor.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.b2b.allpeople.AllPeople

/**
 * The exhibitor's members as one plain list, without the online and offline groups of
 * OrganizationMembersWithOnlineAdapter.
 */
class OrganizationMembersAdapter(context: Context, onRecyclerViewClickListener: OnRecyclerViewClickListener) :
    BaseRecyclerViewAdapter<AllPeople, OrganizationMembersWithOnlineAdapter.PeopleVH>(context, onRecyclerViewClickListener),
    OnViewClickListener {

    /**
     * Uses the member's registration id as the row id, so two members with the same registration
     * id get the same row id.
     */
    override fun getItemId(position: Int): Long = getItem(position).registrationId.toLong()

    /**
     * Passes this adapter to the holder as its click target, so taps come back to onViewClick
     * below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrganizationMembersWithOnlineAdapter.PeopleVH(
        LayoutInflater.from(parent.context).inflate(R.layout.item_organization_members, parent, false), mPrimaryColor, this, null)

    override fun onBindViewHolder(holder: OrganizationMembersWithOnlineAdapter.PeopleVH, position: Int) {
        val item = getItem(position)
        holder.textName.text = item.completeName
        holder.textTitle.text = item.entityName
        holder.onBindImage(item.profilePicture)
    }

    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        // The position is the one the holder reports; the call is skipped when no listener was
        // set.
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }
}
