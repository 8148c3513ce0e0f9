package com.dalnobex.event.custom

import android.content.Context
import android.graphics.Color
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalnobex.event.R
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.parseAsHtml
import com.dalnobex.event.utils.show

/**
 * A card of a session's or lecture's detail: an icon (app:cardIcon) in the edition's colour, a
 * title, a subtitle, and where set a duration, the add-to-agenda action, a right arrow, and a
 * description cut to a few lines with its "read more".
 */
class CardAgendaView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    /** Told when the user asks for the whole description. */
    interface ReadMoreClick {
        fun onReadMoreClick() = readMoreClicked()

        fun readMoreClicked() {}
    }

    private val layout: ConstraintLayout
    private val icon: ImageView
    private val rightIcon: ImageView
    private val txtTitle: TextView
    private val txtSubTitle: TextView
    private val txtTime: TextView
    private val txtReadMore: TextView
    val txtAddToMyAgenda: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.card_agenda_view, this, true)
        layout = findViewById(R.id.layout_card_agenda)
        icon = findViewById(R.id.img_card_icon)
        rightIcon = findViewById(R.id.img_card_right)
        txtTitle = findViewById(R.id.txt_card_title)
        txtSubTitle = findViewById(R.id.txt_card_sub_title)
        txtTime = findViewById(R.id.txt_card_time)
        txtReadMore = findViewById(R.id.txt_card_read_more)
        txtAddToMyAgenda = findViewById(R.id.txt_add_to_my_agenda)
        val values = context.obtainStyledAttributes(attrs, R.styleable.CardEventInfoView)
        icon.setImageDrawable(values.getDrawable(R.styleable.CardEventInfoView_cardIcon))
        values.getString(R.styleable.CardEventInfoView_cardTitle)?.let { setTitle(it) }
        values.recycle()
    }

    fun getConstraintLayout(): ConstraintLayout = layout

    val constraintLayout: ConstraintLayout
        @JvmName("constraintLayout") get() = layout

    fun setLeftIcon(@DrawableRes iconRes: Int) = icon.setImageResource(iconRes)

    fun showRightIcon() = rightIcon.show()

    fun removeCardRadius() {
        radius = 0f
        cardElevation = 0f
    }

    /** The card shows its parent's background instead of its own. */
    fun applyParentBackground() = setCardBackgroundColor(Color.TRANSPARENT)

    fun setIconColor(@ColorInt color: Int) {
        icon.imageTintList = ColorStateList.valueOf(color)
    }

    fun setRightIconColor(@ColorInt color: Int) {
        rightIcon.imageTintList = ColorStateList.valueOf(color)
    }

    /** Shows the right arrow where it is hidden, and hides it where it is shown. */
    fun toggleIconVisibility() {
        rightIcon.visibility = if (rightIcon.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun hideRightIcon() = rightIcon.gone()

    fun setTitle(title: String) {
        txtTitle.text = title
    }

    fun setTitle(title: String, @ColorInt color: Int) {
        setTitle(title)
        txtTitle.setTextColor(color)
    }

    fun setSubTitle(subTitle: String?) {
        txtSubTitle.text = subTitle
        txtSubTitle.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setTime(time: String, @ColorInt color: Int) {
        txtTime.text = time
        txtTime.setTextColor(color)
        txtTime.show()
    }

    fun setAgendaText(text: String, @ColorInt color: Int) {
        txtAddToMyAgenda.text = text
        txtAddToMyAgenda.setTextColor(color)
        txtAddToMyAgenda.show()
    }

    /**
     * The description as HTML in the subtitle, cut to [MAX_LINES] lines; when it is longer, "read
     * more" in the given colour hands the click to [readMoreClick].
     */
    fun addReadMoreAsHtml(text: String?, @ColorInt color: Int, readMoreClick: ReadMoreClick) {
        txtSubTitle.maxLines = MAX_LINES
        txtSubTitle.text = parseAsHtml(text)
        txtSubTitle.show()
        txtReadMore.setTextColor(color)
        txtReadMore.setOnClickListener { readMoreClick.onReadMoreClick() }
        txtSubTitle.post {
            val layout = txtSubTitle.layout
            val cut = layout != null && layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0
            txtReadMore.visibility = if (cut || txtSubTitle.lineCount > MAX_LINES) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val MAX_LINES = 4
    }
}
