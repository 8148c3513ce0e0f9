/*
 * Shows RMAppModule entries as cards with a title, subtitle, icon and a trailing image that is
 * either a chevron or a lock. The adapter holds display flags for guest, RTL, logged-in state and
 * persona type, and copies them into each holder when the holder is created. Binding then picks
 * the Arabic or default title and decides between chevron and lock. A tap goes back through the
 * adapter's onViewClick, which turns the position into its item for the outer listener.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dalnobex.event.R
import com.dalnobex.event.databinding.ExToolGridMenuItemViewBinding
import com.dalnobex.event.enums.EnumMobilePersona
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewHolder
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.networking.response.appmodules.RMAppModule

class ExToolGridAdapter(isGuestUser:Boolean=true,
                          context: Context,
                        onRecyclerViewClickListener: OnRecyclerViewClickListener) :
    BaseRecyclerViewAdapter<RMAppModule, BaseRecyclerViewHolder<RMAppModule>>(context,onRecyclerViewClickListener), OnViewClickListener {

    /**
     * Starts as true, but init replaces it with the constructor value, which also defaults to
     * true.
     */
    var isGuestUser=true
    /**
     * isRtl, loggedIn and type are read only in onCreateViewHolder, so set them before holders are
     * created; later changes miss holders that already exist.
     */
    var isRtl=false
    var loggedIn=false
    /**
     * Compared against EnumMobilePersona.GUEST.string in onBindView, so unless a caller changes
     * it, every row shows the lock.
     */
    var type=EnumMobilePersona.GUEST.string
    init {
        this.isGuestUser=isGuestUser

    }

    /**
     * Resolves the item at the clicked position and forwards it; with no listener set, the click
     * is dropped.
     */
    override fun onViewClick(parent: ViewGroup?,view: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position),parent,view, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<RMAppModule> {
        val binding = ExToolGridMenuItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        Log.d("ExToolsCreate",loggedIn.toString())
        // Passing this as the OnViewClickListener routes holder clicks back to onViewClick above.
        return GridVH(isGuestUser,isRtl,context,binding,mPrimaryColor, this,loggedIn,type)
    }

    class GridVH(isGuestUser:Boolean=true,isRtl:Boolean=true,context:Context,val binding:ExToolGridMenuItemViewBinding, primaryColor: Int
                 ,viewClickListener: OnViewClickListener,loggedIn:Boolean,userType:String) : BaseRecyclerViewHolder<RMAppModule>(binding.root,viewClickListener) {

        var isGuestUser:Boolean=true
        var isRtl=true
        var loggedIn=false
        var context:Context
        var userType=""
        init {
            this.isGuestUser=isGuestUser
            this.isRtl=isRtl
            this.loggedIn=loggedIn
            this.context=context
            this.userType=userType
            // The listener goes on the layout's item_view child, and the card colour is fixed once
            // here from mPrimaryColor.
            binding.itemView.setOnClickListener(this::onClickPerform)
            binding.cardIcon.setCardBackgroundColor(primaryColor)
        }

        override fun onBindView(item: RMAppModule,position:Int) {


            binding.textTitle.setText(if(isRtl)item.moduleIdentifierArabic else item.moduleIdentifier)
            binding.textSubTitle.setText(item.desc)

            val menuRes: Int = item.menuIconDrawable
            Log.d("ExToolsBind",item.loginReq.toString()+isGuestUser.toString()+userType+loggedIn.toString())
            // Reset to the chevron first because holders are reused; otherwise a lock from an
            // earlier item could remain.
            binding.imgArrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_chevron_right))
            // The loginReq lock is applied only when there is an icon. For example, loginReq 1
            // with a guest flag and menuRes 0 gets no lock here, though the persona check below
            // may still set one.
            if (menuRes > 0) {
                binding.imgIcon.setImageResource(menuRes)
                if(item.loginReq==1&&isGuestUser){
                    binding.imgArrow.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_lock))
                }
            } else {
                // Clearing the icon stops a recycled holder from showing the previous item's icon.
                binding.imgIcon.setImageDrawable(null)
            }

            // This runs after the loginReq check, so a guest persona always shows the lock. If the
            // user is neither a guest nor logged in, imgArrow keeps what was set above.
            if(userType==EnumMobilePersona.GUEST.string){
                binding.imgArrow.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_lock))

            }else if(loggedIn){
                // With a non-guest persona that is logged in, this replaces any lock set for
                // loginReq. For example, isGuestUser true, loginReq 1, userType not guest and
                // loggedIn true gives a lock above, then the chevron here.
                binding.imgArrow.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_chevron_right))
            }

        }
    }

    override fun onBindViewHolder(
        viewHolder: BaseRecyclerViewHolder<RMAppModule>,
        position: Int
    ) {
        // Binding is left to the holder, which reads the flags it was given at creation.
        val module= getItem(position)
        viewHolder.onBindView(module,position)
    }
}
