/*
 * Shows speakers in a RecyclerView as rows grouped under role-name headers, and narrows them by a
 * name search. Item type 1 binds a speaker row through SpeakerVH, and any other type binds a
 * header whose title is the role string. filter rebuilds the shown list from backupList by
 * regrouping the matching speakers under the roles found on their published session and lecture
 * links, with roles sorted by name. Row clicks go from SpeakerVH, optionally remapped through the
 * section listener, to onViewClick, which hands the item at that position to the click listener.
 */
package com.dalnobex.event.ui.speaker.list.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.ui.b2b.agenda.model.DateGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.TextColorUtil
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.isEqualTo
import com.dalnobex.event.utils.loadWithPlaceHolder
import io.realm.RealmList
import java.util.Locale
import java.util.SortedMap

class SpeakerRolesSectionedAdapter(
    context: Context,
    onRecyclerViewClickListener: OnRecyclerViewClickListener
) : BaseRecyclerViewAdapter<ListItem, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener),
    OnViewClickListener {
    /**
     * Speakers whose name matched the last non-empty keyword; cleared at the start of every filter
     * call and regrouped into the list as matches are found. A speaker listed under several roles
     * in backupList can appear here more than once, and grouping keeps only one copy per role.
     */
    val filteredSpeakers = RealmList<RMSpeaker>()
    /**
     * Header row holder; its title shows the role name stored in a DateGenericItem.
     */
    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textTitle: AppCompatTextView = view.findViewById(R.id.text_section_title)
    }



    /**
     * View type 1 inflates a speaker row that reports clicks to this adapter; every other type
     * gets a section header, matching the casts done in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {

            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.speaker_item_view, parent, false)
            return SpeakerVH(v, mPrimaryColor, this, sectionListener)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.section_header_item_view, parent, false)
            return SectionViewHolder(v)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder.itemViewType == 1) {
            val vh = viewHolder as SpeakerVH
            val item = getItem(position)
            // Type-1 items must be a GeneralGenericItem wrapping an RMSpeaker, or these casts
            // throw ClassCastException.
            val speaker = (item as GeneralGenericItem<*>).data as RMSpeaker

            vh.textTitle.text = ViewUtils.fromHtml(speaker.speakerTitle)

          val speakerName=speaker.fullNameWithSalutation

            // While a keyword is active, the name is set as a spannable built from the name, the
            // keyword and the primary color, so the matched text can be styled; with no keyword,
            // plain text is used.
            if (!filter.isNullOrEmpty()) {
                val msgSpannable =
                    TextColorUtil.getInstance().getSpanTextAll(speakerName, filter, mPrimaryColor)
                vh.textName.setText(msgSpannable, TextView.BufferType.SPANNABLE)

            } else {
               vh.textName.setText(speakerName)
            }

            vh.onBindImage(getBaseStorageURL() + speaker.speakerImage)

        } else {
            val holder1 = viewHolder as SectionViewHolder
            val item = getItem(position)
            // Headers keep the role name in the date field, so a header item that isn't a
            // DateGenericItem holding a String fails this cast.
            val date = (item as DateGenericItem<*>).date as String
            holder1.textTitle.text = date
        }
    }

    /**
     * Receives the position as passed by SpeakerVH and forwards the item at that position, with
     * the views, to the outer click listener if one is set.
     */
    override fun onViewClick(parent: ViewGroup?, view: View, position: Int) {
        if (recyclerViewClickListener != null) {
            recyclerViewClickListener!!.onItemViewClick(getItem(position), parent, view, position)
        }
    }

    /**
     * The item's own type picks the layout, so it must be 1 for speakers and some other value for
     * headers.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item.type
    }

    fun filter(keyword: String) {

        Log.d("SpeakerRolesSection", "filter: $keyword")
        // Matching is case-insensitive: the keyword is lowercased with English rules and stripped
        // of leading and trailing spaces and control characters, so "  Ann " becomes "ann".
        val replacedValue = keyword.toLowerCase(Locale.ENGLISH).trim { it <= ' ' }
        this.filter = replacedValue
        list.clear()
        filteredSpeakers.clear()
        // An empty keyword restores every item from backupList unchanged, headers included.
        if (replacedValue.isEmpty()) {
            list.addAll(backupList)
        } else {
            for (item in backupList) {
                // Only speaker rows are examined; the old headers are dropped and rebuilt from the
                // matched speakers' roles.
                if (item is GeneralGenericItem<*>) {

                    val speaker = (item).data as RMSpeaker
                    val speakerName=speaker.fullNameWithSalutation.toLowerCase(Locale.ENGLISH)

                    if (speakerName.contains(replacedValue)) { // speaker name matches search query
                        filteredSpeakers.add(speaker) // add new filtered speaker
                        // Each match regroups all speakers matched so far and replaces the list,
                        // so after the loop the list holds headers and rows for every match; if
                        // nothing matches, the list stays empty.
                        val filteredSpeakersBasedOnRole = createSpeakersGroupPerRole(filteredSpeakers) // separate speakers based on his role
                        list.clear() // due to rebuilding filter again
                        list.addAll(filteredSpeakersBasedOnRole) // add new filtered speakers based on role
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

     /**
      * Flattens the role map into display order: one header item per role, followed by one row
      * item per speaker in that role. Example: {Keynote=[A], Panel=[A, B]} gives Keynote, A,
      * Panel, A, B, so a speaker with two roles appears twice.
      */
     private fun createSpeakersGroupPerRole(speakers: RealmList<RMSpeaker>) : RealmList<ListItem>  {

         // new list of [ListItem] which will be used to display recyclerView data
        val items = RealmList<ListItem>()
        val speakersHashMap = groupDataIntoHashMap(speakers)


        speakersHashMap.keys.forEach {role ->
            val dateItem = DateGenericItem<String>()
            dateItem.date = role
            items.add(dateItem)
            // The key comes from the same map, so this lookup is expected to succeed; the error
            // branch would throw IllegalStateException with the message "Other".
            val roleSpeakers = speakersHashMap[role] ?: error("Other")
            roleSpeakers.forEach { speaker ->
                val generalItem = GeneralGenericItem<RMSpeaker>()
                generalItem.data = speaker
                items.add(generalItem)
            }
        }

        return items
     }




     /**
      * Builds a map from role name to speakers using each speaker's session and lecture links, and
      * returns it sorted by role name.
      */
     private fun groupDataIntoHashMap(speakers: RealmList<RMSpeaker>): SortedMap<String, RealmList<RMSpeaker>> {
         val speakersHashMap = HashMap<String, RealmList<RMSpeaker>>() // each key might have multiple speakers, also each speaker might have multiple keys(roles)
        speakers.forEach { speaker ->

            // TODO fetch role from session & match role ID ??
            // TODO keys must be shows also based on the search
            // if speaker has two roles (one in main Event and one in Workshops)
            // then the key (role) must be displays with speaker in two keys


            val roles = mutableSetOf<String>()

            // A link counts only when its linked speaker exists and is published, and a link with
            // no role name is filed under "Other". Collecting into a set keeps one entry per role
            // even when the speaker holds that role in several sessions or lectures.
            speaker?.sessionSpeaker?.forEach {speakerSession ->
                val check = speakerSession.speaker
                if(check != null && check.published isEqualTo 1) {
                    var key = speakerSession.role?.name ?: "Other"
                    roles.add(key)
                }
            }

            speaker?.lectureSpeaker?.forEach {lectureSpeaker ->
                val check = lectureSpeaker.speaker
                if(check != null && check.published isEqualTo 1) {
                    var key = lectureSpeaker.role?.name ?: "Other"
                    roles.add(key)
                }
            }


            // A speaker joins an existing role only once, and only when the speaker is published.
            // A new role key is created even for an unpublished speaker; its list then starts
            // empty, and the role still gets a header.
            roles.forEach {key ->
                if (speakersHashMap.containsKey(key)) {
                    if(!speakersHashMap[key]!!.contains(speaker) && (speaker.published isEqualTo 1))
                        speakersHashMap[key]!!.add(speaker)
                } else {
                    val speakersList = RealmList<RMSpeaker>() // each key has assigned speakers list
                    if(speaker.published isEqualTo 1) {
                        speakersList.add(speaker)
                    }
                    speakersHashMap[key] = speakersList
                }
            }


        }
         // Keys follow natural String order, which is case-sensitive: "Moderator" sorts before
         // "Other", and any capitalized name sorts before a lowercase one.
         return speakersHashMap.toSortedMap() // display keys based on their order
    }

    /**
     * Holder for a speaker row; clicks on the item_view layout are routed through onItemClick.
     */
    class SpeakerVH(
        itemView: View,
        mPrimaryColor: Int,
        private val onViewClickListener: OnViewClickListener?,
        private val sectionListener: ISectionPosition?
    ) :
        RecyclerView.ViewHolder(itemView) {

        var textTitle : TextView
        var imgSpeaker : ImageView
        var textName: TextView
        var parentView: View
        private var speakerPlaceHolder: Drawable?


        init {
            imgSpeaker = itemView.findViewById<AppCompatImageView>(R.id.img_speaker)
            textName = itemView.findViewById<AppCompatTextView>(R.id.text_name)
            textTitle=itemView.findViewById<AppCompatTextView>(R.id.text_title)
            parentView = itemView.findViewById<ConstraintLayout>(R.id.item_view)
            (itemView.findViewById<View>(R.id.item_view) as ConstraintLayout).setOnClickListener(
                View.OnClickListener { view ->
                    onItemClick(
                        view
                    )
                })

            speakerPlaceHolder =
                ContextCompat.getDrawable(itemView.context, R.drawable.speakers_place_holder)
        }

        fun onItemClick(view: View) {
            // NO_POSITION means the holder is no longer bound to a valid item, so the click is
            // ignored.
            var adapterPosition = absoluteAdapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION)
                return

            // With a section listener, the adapter position is converted through
            // getSectionedPosition, and -1 stops with a toast; the context is cast to
            // BaseActivity, so the row must be inflated from that activity. Without a listener,
            // the raw adapter position is passed.
            if (sectionListener != null) {
                val originalPosition = sectionListener.getSectionedPosition(adapterPosition)
                if (originalPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(
                            R.string.failed_to_find_position
                        )
                    )
                    return
                }
                if (onViewClickListener != null)
                    onViewClickListener.onViewClick(
                        itemView as ViewGroup,
                        view,
                        originalPosition
                    )
            } else {
                if (onViewClickListener != null)
                    onViewClickListener.onViewClick(
                        itemView as ViewGroup,
                        view,
                        adapterPosition
                    )
            }
        }

        /**
         * Loads the image from the full URL built in onBindViewHolder, with the speaker
         * placeholder drawable as its placeholder.
         */
        fun onBindImage(imageUrl: String?) {
           imgSpeaker.loadWithPlaceHolder(imageUrl,R.drawable.speakers_place_holder)
        }
    }
}
