/*
 * Shows the user's exhibitor products in a RecyclerView, with a search filter and click
 * forwarding. onCreateViewHolder builds a MyProductViewHolder and passes the adapter as its
 * OnViewClickListener. A tap on the row, the edit button or the publish switch goes to the
 * holder's onItemClick. That method turns the holder's position into a list position, using
 * sectionListener when one is set, and calls onViewClick, which hands the item and view to the
 * external listener. filter() rebuilds items from backupList and stores the keyword. Binding reads
 * that stored keyword back to highlight matching text in product names.
 */
package com.dalnobex.event.ui.product.userlist.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRealmRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.IRealmSectionPosition
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DrawableUtil
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.show
import com.dalnobex.event.utils.TextColorUtil

import java.util.Locale

import okhttp3.internal.trimSubstring

/**
 * Items, backupList, the stored filter, baseStorageURL and sectionListener are inherited from
 * BaseRealmRecyclerViewAdapter. This adapter fills and reads them.
 */
class MyProductListAdapter(context: Context, private val onRecyclerViewClickListener: OnRecyclerViewClickListener?)
    : BaseRealmRecyclerViewAdapter<RMExhibitorProduct, RecyclerView.ViewHolder>(context), OnViewClickListener {

    /**
     * Both colours are resolved once when the adapter is built. Binding picks between them for the
     * status badge background.
     */
    private val publishStatusColor = ContextCompat.getColor(context, R.color.publish_status_color)
    private val unPublishStatusColor = ContextCompat.getColor(context, R.color.md_grey_300)

    /**
     * Uses the product's exhibitorProductId as the row id. The !! throws NullPointerException if
     * the item at position, or its id, is null.
     */
    override fun getItemId(position: Int): Long {
        return getItems()[position]?.exhibitorProductId?.toLong()!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val intView: View = LayoutInflater.from(parent.context).inflate(R.layout.my_product_item_view, parent, false)
        return MyProductViewHolder(intView, this, sectionListener)
    }

    /**
     * Only MyProductViewHolder rows are bound. Any other holder type is left as it is.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is MyProductViewHolder){
            onBindProductViewHolder2(viewHolder, position)
        }
    }

    /**
     * Every field is set on every bind, including the null and hidden cases, so a recycled row
     * never shows values from a previous product.
     */
    private fun onBindProductViewHolder2(holder: MyProductViewHolder, position: Int) {
        val exhibitorProduct = getItem(position)
        val prodName = exhibitorProduct!!.name
        holder.textName.text = prodName
        // With a non-empty filter, the plain name set just above is replaced by spannable text
        // from TextColorUtil, built with the primary colour.
        if (!TextUtils.isEmpty(getFilter())) {
            val text = TextColorUtil.getInstance()
                    .getSpanTextAll(prodName, getFilter(), getMPrimaryColor())
            holder.textName.setText(text, TextView.BufferType.SPANNABLE)
        }
        // Only approved == 1 counts as published. Any other value, including null, gives the
        // unpublished label, colour and switch state.
        val isPublished:Boolean = exhibitorProduct!!.approved ==1

        val categoriesList = exhibitorProduct!!.exProductsCategoriesList
        // Only the last category's name is shown. A null or empty list clears the title.
        if (categoriesList!=null&& categoriesList.size>0) {
            val lastCategory = categoriesList.last()
            holder.textTitle.text = lastCategory?.name
        } else {
            holder.textTitle.text = null
        }

        holder.textStatus.text = context.getString(if (isPublished) R.string.published else R.string.un_published)
        // The edit button and the publish switch are only visible for products with owned == 1.
        if (exhibitorProduct!!.owned ==1){
            show(holder.btnEdit)
            show(holder.switchPublish)
        }else{
            gone(holder.btnEdit)
            gone(holder.switchPublish)
        }
        // This is set even when the switch is hidden. It fires no callback, because the holder
        // listens for clicks, not checked changes.
        holder.switchPublish.isChecked = isPublished


        // The badge drawable is rebuilt on every bind, coloured by the published state.
        val shape = DrawableUtil.getShapeDrawable(40F, if (isPublished) publishStatusColor else unPublishStatusColor)
        holder.textStatus.background = shape

        // Only the first image is used. With no images, null is passed so Glide shows the
        // placeholder.
        if (exhibitorProduct.productImages.size>0){
            val productImagesList =  exhibitorProduct.productImages
            val  imageObj = productImagesList.first()

            var  imageURL = imageObj?.path
            // stored paths may carry an "uploads" prefix that the storage base URL already covers
            if (imageURL != null && imageURL.startsWith("uploads")) {
                // "uploads" is 7 characters, so this keeps the rest of the path with whitespace
                // trimmed. For example, "uploads/p/1.jpg" becomes "/p/1.jpg", which is then
                // appended to baseStorageURL.
                imageURL = imageURL.trimSubstring(7, imageURL.length)
            }
            val imgUrl = baseStorageURL+imageURL
            Log.d("ProductImages",  "BaseURL"+baseStorageURL + " ---- FrontURL  "+imageURL)
            Log.d("ProductImages",  "ImageURL"+imgUrl+" ---- " +" "+exhibitorProduct.name)
            holder.onBindThumbnail(context, imgUrl)
        }else{
            holder.onBindThumbnail(context, null)
        }
    }

    /**
     * Lowercases the keyword with the English locale and trims it, then keeps the products whose
     * lowercased name contains it. For example, "  Mug " becomes "mug", which matches "Coffee
     * Mug". backupList must hold the full set, because items is cleared and refilled from it each
     * time.
     */
    fun filter(keyword: String) {
        val s = keyword.toLowerCase(Locale.ENGLISH)
        // trim leading and trailing whitespace
        var startIndex = 0
        var endIndex = s.length - 1
        var startedAtChar = false
        // The scan first advances startIndex past characters at or below a space. After the first
        // other character it moves endIndex backwards instead. Input that is all whitespace ends
        // with startIndex past endIndex, which gives an empty string.
        while (startIndex <= endIndex) {
            val index = if (startedAtChar) endIndex else startIndex
            val wsp = s[index] <= ' '
            when (startedAtChar) {
                false -> if (wsp) {
                    startIndex++
                } else {
                    startedAtChar = true
                }
                else -> if (wsp) {
                    endIndex--
                } else {
                    break
                }
            }
        }
        val finalText = s.subSequence(startIndex, endIndex + 1).toString()
        // The stored keyword is what onBindProductViewHolder2 reads to decide whether to
        // highlight.
        filter = finalText

        items.clear()
        // An empty keyword restores every product from backupList.
        if (finalText.isEmpty()) {
            items.addAll(backupList)
        } else {
            for (item in backupList) {
                val productName: String = item.name
                val productNameLowerCase: String = productName.toLowerCase(Locale.ENGLISH)
                if (productNameLowerCase.contains(finalText)) {
                    items.add(item)
                }
            }
        }
        // The whole list is redrawn, because items was replaced rather than changed in place.
        notifyDataSetChanged()
    }


    /**
     * The holder has already mapped the position, so getItem receives the sectioned position when
     * a sectionListener is in use.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    /**
     * A row holder without the switch, edit field or thumbnail. It routes row and edit-button
     * clicks through onItemClick.
     */
    class ProductViewHolder(itemView: View,private val onViewClickListener: OnViewClickListener?,
                            private val sectionListener: IRealmSectionPosition?)
        : RecyclerView.ViewHolder(itemView) {

        var imgProduct: ImageView = itemView.findViewById<ImageView>(R.id.img_product)
        var textName: TextView = itemView.findViewById<TextView>(R.id.text_prod_name)
        var textTitle: TextView = itemView.findViewById<TextView>(R.id.text_title)
        var textStatus: TextView = itemView.findViewById<TextView>(R.id.text_status)

        init {
            itemView.findViewById<ConstraintLayout>(R.id.item_view).setOnClickListener { v ->
                onItemClick(v)
            }
            itemView.findViewById<LinearLayout>(R.id.btn_edit_product).setOnClickListener { v ->
                onItemClick(v)
            }

        }
        /**
         * Taps made while the holder has no position, during layout or after removal, are dropped.
         * The failure toast casts the view's context to BaseActivity, so the row must sit inside
         * one.
         */
        fun onItemClick(view: View) {
            val adapterPosition = absoluteAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (sectionListener != null) {
                val sectedPosition = sectionListener.getSectionedPosition(adapterPosition)
                if (sectedPosition == RecyclerView.NO_POSITION) {
                    (view.context as BaseActivity)
                            .showToastMessage(view.context.getString(R.string.failed_to_find_them))
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, sectedPosition)

            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, adapterPosition)
            }
        }

        /**
         * isPressed screens out changes made in code, so only user toggles are reported.
         */
        fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
            if (!button.isPressed) {
                return
            }
            val adapterPosition = absoluteAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) {
                // Flips the switch back, so the UI does not keep a change that was never reported.
                button.isChecked = if (checked) false else true
                return
            }
            if (sectionListener!=null) {
                val sectionedPosition = sectionListener.getSectionedPosition(adapterPosition)
                if (sectionedPosition == RecyclerView.NO_POSITION) {
                    (itemView.context as BaseActivity)
                            .showToastMessage(itemView.context.getString(R.string.failed_to_find_them))
                    button.isChecked = if (checked) false else true
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup, button, sectionedPosition)
            }else{
                onViewClickListener?.onViewClick(itemView as ViewGroup, button, adapterPosition)

            }
            // The label changes at once to online or offline. The next bind replaces it with the
            // published or unpublished text.
            textStatus.text = button.context.getString(if (checked) R.string.online else R.string.offline)
        }




    }



    /**
     * The holder this adapter creates. Its three clickable views all share onItemClick, and the
     * listener tells them apart by the view it receives.
     */
    class MyProductViewHolder(itemView: View,private val onViewClickListener: OnViewClickListener?,
                            private val sectionListener: IRealmSectionPosition?)
        : RecyclerView.ViewHolder(itemView) {

        var imgProduct: ImageView = itemView.findViewById<ImageView>(R.id.img_product)
        var textName: TextView = itemView.findViewById<TextView>(R.id.text_prod_name)
        var textTitle: TextView = itemView.findViewById<TextView>(R.id.text_title)
        var textStatus: TextView = itemView.findViewById<TextView>(R.id.text_status)
        var btnEdit: LinearLayout = itemView.findViewById<LinearLayout>(R.id.btn_edit_product)
        var switchPublish: SwitchCompat = itemView.findViewById(R.id.switch_publish)

        init {
            // A click listener fires only on user taps, not when binding sets isChecked. It passes
            // the switch itself as the clicked view.
            switchPublish.setOnClickListener { v -> onItemClick(v) }
            itemView.findViewById<ConstraintLayout>(R.id.item_view).setOnClickListener { v ->
                onItemClick(v)
            }
            btnEdit.setOnClickListener { v ->
                onItemClick(v)
            }

        }

        /**
         * Placeholder and error use the same drawable, so a null or failed URL looks the same as a
         * row with no image.
         */
        fun onBindThumbnail(context: Context, imageUrl: String?) {
            Glide.with(context).load(imageUrl).apply(RequestOptions()
                    .placeholder(R.drawable.product_place_holder).error(R.drawable.product_place_holder)).into(imgProduct)

        }

        /**
         * Same position handling as ProductViewHolder.onItemClick: unknown positions are ignored,
         * and a failed section lookup shows a toast.
         */
        fun onItemClick(view: View) {
            val adapterPosition = absoluteAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (sectionListener != null) {
                val sectedPosition = sectionListener.getSectionedPosition(adapterPosition)
                if (sectedPosition == RecyclerView.NO_POSITION) {
                    (view.context as BaseActivity)
                            .showToastMessage(view.context.getString(R.string.failed_to_find_them))
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, sectedPosition)

            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup, view, adapterPosition)
            }
        }




    }
}
