/*
 * Displays chat messages in a RecyclerView, with one row layout each for received messages, sent
 * messages and a loading placeholder. getItemViewType picks the row kind from each SocketMessage,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands it the message to
 * render. Each message holder passes clicks and long presses back to the adapter, which forwards
 * clicks to the optional outer listener and copies text on long press. Callers replace the whole
 * list through addAllItemsUsingDiffUtils, which animates the differences. They can also add or
 * remove the placeholder row with addLoadMoreItem and removeAt.
 */
package com.dalnobex.event.ui.virtual.socket.chat.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalnobex.event.R
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnRecyclerViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewLongClickListener
import com.dalnobex.event.helper.recyclerview.section.ISectionPosition
import com.dalnobex.event.networking.response.messaging.SocketMessage
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.virtual.socket.chat.dao.ChatDiffCallBack
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.TextUtils
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.isZero
import com.dalnobex.event.utils.show

/**
 * The click listener is optional. When it is null, onViewClick still runs but its safe call does
 * nothing, so row clicks have no effect while long-press copy keeps working.
 */
class SocketChatWithBaseAdapter(context: Context, private val onRecyclerViewClickListener:
OnRecyclerViewClickListener? = null)
    : BaseRecyclerViewAdapter<SocketMessage, RecyclerView.ViewHolder>(context),
    OnViewClickListener, OnViewLongClickListener {
    /**
     * Used only by the debug log in ReceiverViewHolder.onBindView.
     */
    private val TAG = "SocketChatAdapter"

    /**
     * MSG_RECEIVER, MSG_SENDER and MSG_PROGRESS are the values getItemViewType returns and
     * onCreateViewHolder switches on, so a new row kind needs a constant here and a branch in both
     * methods.
     */
    companion object {
        const val MSG_RECEIVER = 0
        const val MSG_SENDER = 1
        const val MSG_PROGRESS = 2
        const val EXHIBITOR = "Exhibitor"
        const val VISITOR = "Visitor"
    }

    /**
     * Called by both message holders. The position may already be translated through
     * sectionListener, and it is then passed to getItem as is.
     */
    override fun onViewClick(parent: ViewGroup, view: View, position: Int) {
        onRecyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    /**
     * Holders call this only after checking that their adapter position is valid, so getItem here
     * gets a real index.
     */
    override fun onViewLongClick(parent: ViewGroup, view: View, position: Int) {
        TextUtils.copyText(context, getItem(position).message)
    }

    /**
     * The placeholder check runs first, so a row whose chatId is "-1" becomes a progress row
     * whatever its isMine value. Otherwise, when isMine.isZero() is true the row is MSG_RECEIVER,
     * and when it is false the row is MSG_SENDER.
     */
    override fun getItemViewType(position: Int): Int {
        val message: SocketMessage = getItem(position)
        if (message.chatId == "-1")
            return MSG_PROGRESS;
        return if (message.isMine.isZero()) {
            MSG_RECEIVER;
        } else
            MSG_SENDER;
    }

    /**
     * Both message holders get this adapter as their long-click and click listener, which routes
     * their events back through onViewLongClick and onViewClick. Any view type other than the
     * three constants throws IllegalArgumentException with a localized message.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            MSG_RECEIVER -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.receiver_item_view,
                        parent, false);
                ReceiverViewHolder(view, this, this, sectionListener);
            }

            MSG_SENDER -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.sender_item_view,
                    parent, false);
                SenderViewHolder(view, this, this, sectionListener);
            }

            MSG_PROGRESS -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.chat_progress_item_view,
                    parent, false);
                ProgressViewHolder(view, mPrimaryColor);
            }

            else -> throw IllegalArgumentException(context.getString(R.string.view_type_not_found))
        }
    }

    /**
     * The branch follows the holder's class, not the view type. Every branch reads the message at
     * the bound position, even the progress branch, whose holder ignores it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SenderViewHolder -> {
                val message: SocketMessage = getItem(position)
                holder.onBindView(message)
            }

            is ReceiverViewHolder -> {
                val receiverMessage: SocketMessage = getItem(position)
                holder.onBindView(receiverMessage)
            }

            is ProgressViewHolder -> {
                val message: SocketMessage = getItem(position);
                holder.onBindView(message);
            }
        }
    }

    /**
     * Renders a message from someone else. The views are looked up once in init and reused on
     * every bind.
     */
    inner class ReceiverViewHolder(view: View,
                                   private val onViewLongClickListener: OnViewLongClickListener,
                                   private val onViewClickListener: OnViewClickListener?,
                                   private val sectionListener: ISectionPosition?)
        : RecyclerView.ViewHolder(view) {
        private lateinit var textReceiverName: TextView
        private lateinit var textReceiverDate: TextView
        private lateinit var textMessage: TextView
        private lateinit var receiverMsgContainer: ConstraintLayout

        init {
            textReceiverName = view.findViewById(R.id.text_receiver_name)
            textReceiverDate = view.findViewById(R.id.text_receiver_date)
            textMessage = view.findViewById(R.id.text_receiver_msg)
            receiverMsgContainer = view.findViewById(R.id.receiver_msg_container)
            // A tap anywhere on the row root goes through onItemClick, which works out the
            // position to report.
            view.findViewById<View>(R.id.parent_item).setOnClickListener { view ->
                onItemClick(view)
            }
            // Reuse the spannable set on the view instead of copying it; plain text gets a new one
            textMessage.setSpannableFactory(object : Spannable.Factory() {
                override fun newSpannable(source: CharSequence?): Spannable = source as? Spannable ?: super.newSpannable(source)
            })
            // Returning true marks the long press as handled. When the holder has no adapter
            // position, for example during a removal animation, the method returns false and
            // copies nothing.
            textMessage.setOnLongClickListener{
                val absoluteAdapterPosition: Int = absoluteAdapterPosition
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    onViewLongClickListener.onViewLongClick(this.itemView as ViewGroup,
                        it, absoluteAdapterPosition)
                    true;
                } else false;
            }
        }

        fun onBindView(item: SocketMessage) {
            // Setting the text as SPANNABLE, together with the factory above, lets LinkifyCompat
            // add its link spans to the same text object the view displays.
            textMessage.setText(item.message, TextView.BufferType.SPANNABLE)
            LinkifyCompat.addLinks(textMessage, Linkify.ALL)
            // A timestamp from today shows only the time, in the form hh:mm with an AM/PM marker.
            // An older one also gets the weekday, day, month and year in front of the time.
            if (DateTimeUtil.isToday(item.serverTimeStamp)) {
                textReceiverDate.text = java.lang.String.format("%s",
                    DateTimeUtil.getInstance().getServiceDateAsStringForChat(item.serverTimeStamp,
                        "hh:mm aa", true));
            } else {
                textReceiverDate.text =
                    java.lang.String.format("%s",
                    DateTimeUtil.getInstance().getServiceDateAsStringForChat(item.serverTimeStamp,
                        "E, dd MMM yyyy hh:mm aa", true));
            }
            Log.d(TAG, "onBindView Recieve: ${item.messageTime}");
            // This assumes the container's background is a GradientDrawable, and the cast throws
            // if the layout uses something else. The fill takes mActionColor, while sent messages
            // use mPrimaryColor.
            var receiverBackground = receiverMsgContainer.background as GradientDrawable;
            receiverBackground.setColor(mActionColor);
            receiverMsgContainer.background = receiverBackground
        }

        /**
         * With a sectionListener, the adapter position is translated to a sectioned position. A
         * result of -1 shows a toast and stops, and the toast assumes the view's context is a
         * BaseActivity. Without a sectionListener, the raw adapter position is reported.
         */
        fun onItemClick(view: View) {
            val absoluteAdapterPosition: Int = absoluteAdapterPosition
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            if (sectionListener != null) {
                val sectionedPosition: Int = sectionListener
                    .getSectionedPosition(absoluteAdapterPosition)
                if (sectionedPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup,
                    view, sectionedPosition);
            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup,
                    view, absoluteAdapterPosition);
            }
        }
    }


    /**
     * Renders the current user's own messages. It works the same way as ReceiverViewHolder, but
     * has its own view ids, a progress bar, and a bubble filled with mPrimaryColor.
     */
    inner class SenderViewHolder(view: View,
                                 private val onViewLongClickListener: OnViewLongClickListener,
                                 private val onViewClickListener: OnViewClickListener?,
                                 private val sectionListener: ISectionPosition?)
        : RecyclerView.ViewHolder(view) {
        private lateinit var textSenderName: TextView
        private lateinit var textSenderDate: TextView
        private lateinit var textMessage: TextView
        private lateinit var senderMsgContainer: ConstraintLayout
        private lateinit var progressBar: ProgressBar

        init {
            textSenderName = view.findViewById(R.id.text_sender_name)
            textSenderDate = view.findViewById(R.id.text_sender_date)
            textMessage = view.findViewById(R.id.text_msg_content)
            senderMsgContainer = view.findViewById(R.id.sender_msg_container)
            progressBar = view.findViewById(R.id.progress_bar)
            // The spinner is tinted once when the holder is created and then hidden straight away.
            // Nothing in this adapter shows it again.
            progressBar.indeterminateDrawable
                .setColorFilter(PorterDuffColorFilter(mPrimaryColor,
                    PorterDuff.Mode.SRC_ATOP))
            progressBar.gone();
            view.findViewById<View>(R.id.parent_item).setOnClickListener { view ->
                onItemClick(view)
            }
            // Reuse the spannable set on the view instead of copying it; plain text gets a new one
            textMessage.setSpannableFactory(object : Spannable.Factory() {
                override fun newSpannable(source: CharSequence?): Spannable = source as? Spannable ?: super.newSpannable(source)
            })
            // Long-press handling matches the receiver row: it returns true and copies only while
            // the holder has a valid adapter position.
            textMessage.setOnLongClickListener{
                val absoluteAdapterPosition: Int = absoluteAdapterPosition
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    onViewLongClickListener.onViewLongClick(this.itemView as ViewGroup,
                        it, absoluteAdapterPosition)
                    true;
                } else false;
            }
        }

        fun onBindView(item: SocketMessage) {
            textMessage.setText(item.message, TextView.BufferType.SPANNABLE)
            LinkifyCompat.addLinks(textMessage, Linkify.ALL)

            // The date format follows the receiver row: time only for today, weekday and full date
            // for earlier days.
            if (DateTimeUtil.isToday(item.serverTimeStamp)) {
                textSenderDate.text = java.lang.String.format("%s",
                    DateTimeUtil.getInstance().getServiceDateAsStringForChat(item.serverTimeStamp,
                        "hh:mm aa", true));
            } else {
                textSenderDate.text =
                    java.lang.String.format("%s",
                        DateTimeUtil.getInstance().getServiceDateAsStringForChat(item.serverTimeStamp,
                            "E, dd MMM yyyy hh:mm aa", true));
            }
            // As in the receiver row, this cast requires a GradientDrawable background.
            var senderBackground = senderMsgContainer.background as GradientDrawable;
            senderBackground.setColor(mPrimaryColor);
            senderMsgContainer.background = senderBackground;
        }

        /**
         * Click routing matches ReceiverViewHolder.onItemClick: a section lookup when a
         * sectionListener exists, and a toast and no callback when it returns -1.
         */
        fun onItemClick(view: View) {
            val absoluteAdapterPosition: Int = absoluteAdapterPosition
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            if (sectionListener != null) {
                val sectionedPosition: Int = sectionListener
                    .getSectionedPosition(absoluteAdapterPosition)
                if (sectionedPosition == -1) {
                    (view.context as BaseActivity).showToastMessage(
                        view.context.getString(R.string.failed_to_find_position))
                    return
                }
                onViewClickListener?.onViewClick(itemView as ViewGroup,
                    view, sectionedPosition);
            } else {
                onViewClickListener?.onViewClick(itemView as ViewGroup,
                    view, absoluteAdapterPosition);
            }
        }
    }

    /**
     * Holds the loading-placeholder row. The color is passed in once so the spinner can be tinted
     * during init.
     */
    inner class ProgressViewHolder(view: View, private val primaryColor: Int) :
        RecyclerView.ViewHolder(view) {
        private lateinit var progressBar: ProgressBar

        init {
            progressBar = view.findViewById(R.id.progressBar1);
            progressBar.indeterminateDrawable
                .setColorFilter(PorterDuffColorFilter(primaryColor,
                    PorterDuff.Mode.SRC_ATOP))

        }

        /**
         * The item is unused, and binding only makes the spinner visible.
         */
        fun onBindView(item: SocketMessage) {
            progressBar.show();
        }
    }

    /**
     * The diff has to be calculated before list is cleared, because ChatDiffCallBack is given the
     * current list as the old contents. Both list and backupList are replaced with the same
     * messages, so a placeholder row that was present disappears unless the new list contains one.
     */
    fun addAllItemsUsingDiffUtils(socketMessages: List<SocketMessage>) {
        val result = DiffUtil.calculateDiff(ChatDiffCallBack(list, socketMessages));

        backupList.clear();
        list.clear();
        backupList.addAll(socketMessages);
        list.addAll(socketMessages);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Appends a synthetic message whose chatId of "-1" makes getItemViewType treat it as a
     * progress row. If itemCount counts list, the notify targets the new last index: with 10
     * messages, the placeholder is inserted at index 10.
     */
    fun addLoadMoreItem() {
        val message: SocketMessage = SocketMessage().apply {
            chatId = "-1";
        }
        list.add(message);
        notifyItemInserted(itemCount - 1);
    }

    /**
     * Removes the entry from list only, and backupList keeps it. No notify call is made here, so
     * the caller must tell the adapter about the removal.
     */
    fun removeAt(position: Int) {
        list.removeAt(position);
    }

}
