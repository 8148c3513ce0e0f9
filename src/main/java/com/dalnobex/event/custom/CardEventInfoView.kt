/*
 * Inflates card_event_info_view into the card and then looks up its views. The icon and title come
 * from the XML attributes. Each later setter for the subtitle, time and calendar action also makes
 * that view visible through show().
 */
package com.dalnobex.event.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import com.dalnobex.event.R
import com.dalnobex.event.utils.show

/**
 * A card of the event guide: an icon (app:cardIcon) in the edition's colour, a title and, where
 * set, a subtitle, a duration and the add-to-calendar action.
 */
class CardEventInfoView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    private val icon: ImageView
    private val txtTitle: TextView
    private val txtSubTitle: TextView
    private val txtTime: TextView
    val txtAddToDeviceCalendar: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.card_event_info_view, this, true)
        icon = findViewById(R.id.img_card_icon)
        txtTitle = findViewById(R.id.txt_card_title)
        txtSubTitle = findViewById(R.id.txt_card_sub_title)
        txtTime = findViewById(R.id.txt_card_time)
        txtAddToDeviceCalendar = findViewById(R.id.txt_add_to_device_calendar)
        // Reads cardIcon and cardTitle from the CardEventInfoView styleable, then recycles the
        // attributes.
        val values = context.obtainStyledAttributes(attrs, R.styleable.CardEventInfoView)
        icon.setImageDrawable(values.getDrawable(R.styleable.CardEventInfoView_cardIcon))
        // A title is set only when the attribute is present; otherwise the layout's own text
        // stays.
        values.getString(R.styleable.CardEventInfoView_cardTitle)?.let { setTitle(it) }
        values.recycle()
    }

    /**
     * The getter returns the last colour set, or 0 before any. The initial 0 never tints the icon,
     * because the setter does not run for a property initializer.
     */
    @get:ColorInt
    var iconColor: Int = 0
        set(value) {
            field = value
            icon.imageTintList = ColorStateList.valueOf(value)
        }

    fun setTitle(title: String) {
        txtTitle.text = title
    }

    fun setTitle(title: String, @ColorInt color: Int) {
        setTitle(title)
        txtTitle.setTextColor(color)
    }

    /**
     * An empty string still shows the subtitle, because visibility does not depend on the text.
     */
    fun setSubTitle(subTitle: String) {
        txtSubTitle.text = subTitle
        txtSubTitle.show()
    }

    fun setTime(time: String, @ColorInt color: Int) {
        txtTime.text = time
        txtTime.setTextColor(color)
        txtTime.show()
    }

    /**
     * The same as setTime, under another name.
     */
    fun setTimeString(time: String, @ColorInt color: Int) = setTime(time, color)

    /**
     * The action view is public, so callers can reach it directly, for example to set its click
     * handler.
     */
    fun setAddToCalendar(text: String, @ColorInt color: Int) {
        txtAddToDeviceCalendar.text = text
        txtAddToDeviceCalendar.setTextColor(color)
        txtAddToDeviceCalendar.show()
    }
}
