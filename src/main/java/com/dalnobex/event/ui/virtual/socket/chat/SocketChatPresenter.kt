/*
 * Runs a one-to-one socket chat screen: it asks a DAO to load or send messages and turns the
 * results into calls on the view. Results arrive through a main-looper Handler. Each DAO callback
 * does the base handler work first, then stops if the view has detached, then branches on the base
 * handler's success flag and message. Two builders group a newest-first message list into date
 * header sections keyed by adapter position. A raw-thread path and an AsyncTask path each run
 * eleven generated messages through the first builder and return messages and sections together in
 * a ChatAndSections.
 */
package com.dalnobex.event.ui.virtual.socket.chat

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.SparseArray
import com.dalnobex.event.R
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.ICredentialCallback
import com.dalnobex.event.networking.response.messaging.SocketChatRequest
import com.dalnobex.event.networking.response.messaging.SocketMessage
import com.dalnobex.event.networking.response.messaging.SocketMessagesUserToUser
import com.dalnobex.event.ui.virtual.socket.chat.adapter.ChatHeaderSection
import com.dalnobex.event.ui.virtual.socket.chat.dao.SocketChatDao
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.calculateTimeElapsed
import com.dalnobex.event.utils.convertLocalDateToUTC
import java.util.Calendar
import java.util.Date

class SocketChatPresenter(view: SocketChatContract.View) : BasePresenter<SocketChatContract.View>(view), SocketChatContract.Presenter {

    private val socketChatDao: SocketChatDao = SocketChatDao(view)

    private val TAG = "SocketChatPresenter"

    override fun fetchChats(socketMessage: SocketChatRequest) {

        // The dialog is shown before the request, and the callback below hides it after both
        // success and failure.
        view?.showProgressDialog(view?.getStringRes(R.string.please_wait))

        socketChatDao.getChatList(
            socketMessage,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
                override fun receiveMessage(msg: Message) {
                    // The base handling runs even when the view has detached, because the
                    // attachment check comes after it.
                    super.receiveMessage(msg)
                    // Returning here skips every view call below, including hiding the progress
                    // dialog.
                    if (!isViewAttached) {
                        return
                    }
                    if (isSuccess && msg.obj != null) {
                        // The whole conversation arrives as one object: the other party's name,
                        // image and country plus the message list.
                        val chats = msg.obj as SocketMessagesUserToUser
                        val list = chats.getMessages()

                        // The array is created empty and never filled, so size() is 0 below and
                        // this path always binds the list without date sections.
                        val sectionedMessage = SparseArray<ChatHeaderSection>()

                        view?.bindChatElements(chats.getName(),chats.getImage(),chats.getCountry())
                        if (sectionedMessage.size() == 0){
                            view?.onBindChats(list)
                        } else {
                            view?.onBindChatsWithSections(sectionedMessage,list)
                        }
                    } else {
                        // A failure flag and a null payload both end here, with the text the base
                        // handler provides.
                        view?.showToastMessage(message)
                    }
                    view?.hideProgressDialog()
                }
            }))
    }

    override fun sendMessage(appEditionId: Int, exhibitorAppMessage: SocketMessage) {

        socketChatDao.sendMessage(
            exhibitorAppMessage,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view as ICredentialCallback?) {
                // The view gets a message whether or not the send succeeds; only the source of
                // that message differs.
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)
                    if (!isViewAttached) {
                        return
                    }
                    if (isSuccess && msg.obj != null) {
                        // On success the SocketMessage returned by the DAO is shown, not the local
                        // one passed in.
                        view?.addMessage(msg.obj as SocketMessage)
                    } else {
                        // On failure the local message is still added, and the error toast follows
                        // it.
                        view?.addMessage(
                            exhibitorAppMessage
                        )
                        view?.showToastMessage(message)
                    }
                    // The send button is re-enabled on both outcomes and stays disabled only when
                    // the view has detached.
                    view?.btnSendEnabled(true)
                }
            }))

    }

    // Messages together with their date header sections
    inner class ChatAndSections{
        /**
         * Keys are sectioned adapter positions, as computed by createDateSection.
         */
        var sections : SparseArray<ChatHeaderSection> = SparseArray()
        /**
         * These are the messages the sections were computed from, sorted in descending order of
         * server timestamp.
         */
        var messages : List<SocketMessage> = ArrayList()
    }

    /**
     * Trying an approach when we use a Message object and then move data to main thread
     */
    fun sendMessage(handler: Handler){
        // The work runs on a new raw thread, and results reach the handler's looper only through
        // sendMessage.
        Thread(Runnable {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val customMsgs = ArrayList<SocketMessage>()
                var days = 0
                // 0..10 is inclusive, so eleven messages are built.
                for (i in 0..10) {
                    val chatModel = SocketMessage()
                    chatModel.message = "" + i
                    // Only i = 0, 5 and 10 get a timestamp: days goes 0, 1, 2, giving today plus
                    // one, two and three days. The other eight keep SocketMessage's default.
                    if (i % 5 == 0) {
                        val c = Calendar.getInstance()
                        c.time = Date()
                        c.add(Calendar.DATE, days + 1)
                        chatModel.setServerTimeStamp(
                                c.getTime().convertLocalDateToUTC())
                        days++
                    }
                    customMsgs.add(chatModel)
                }
                // Sorting newest first puts equal dates next to each other, which the run counting
                // in createDateSection relies on.
                if (customMsgs.size > 1) {
                    customMsgs.sortByDescending { it.getServerTimeStamp() }
                }
                val sectionedMessage: SparseArray<ChatHeaderSection> = createDateSection(customMsgs)
                val chatAndSections = ChatAndSections()
                chatAndSections.sections = sectionedMessage
                chatAndSections.messages = customMsgs as List<SocketMessage>
                message.obj = chatAndSections
                // Success is flagged in the bundle under "SUCCESS". The failure path below sets it
                // false and also adds "MESSAGE".
                bundle.putBoolean("SUCCESS", true)
                handler.sendMessage(message)

            } catch (exception: Exception) {
                // A fresh Message and Bundle carry only the failure flag and the exception text,
                // with no obj.
                val message = handler.obtainMessage()
                val bundle = Bundle()
                message.data = bundle
                bundle.putBoolean("SUCCESS", false)
                bundle.putString("MESSAGE", exception.localizedMessage)
                handler.sendMessage(message)
            }
        }).start()
    }

    /**
     * Builds one header per distinct date in two passes: the first maps each date's first index to
     * how many consecutive messages share it, and the second places the headers. It expects equal
     * dates to be adjacent; a repeated date after a gap adds to the latest new date's run. Any
     * exception yields an empty array.
     */
    private fun createDateSection(customMsgs: List<SocketMessage>): SparseArray<ChatHeaderSection> {
        try {
            val s = System.nanoTime()
            val sectionedMessage: SparseArray<ChatHeaderSection> = SparseArray()

            var previousStartIndex: Int = 0
            var count: Int = 0

            val hashSet = HashSet<String>()

            val hashMap = HashMap<Int,Int>()
            for (i in 0 until customMsgs.size){
                val msg = customMsgs[i]
                // Dates are compared as formatted day strings, so messages on the same calendar
                // day share one header.
                val getCustomServiceDate = DateTimeUtil.getInstance().getServiceDateAsStringForChat(msg.getServerTimeStamp(), "dd MMM yyyy",false)
                Log.d(TAG, "createDateSection: $hashMap")
                //If Already Present Then Increment the count and then put in  position
                if (hashSet.add(getCustomServiceDate)){
                    previousStartIndex = i
                    count = 1
                } else {
                    count++
                }

                // The entry is rewritten on every iteration, so each start index ends up mapped to
                // its full run length; dates A,A,B,B,B give {0=2, 2=3}.
                hashMap.put(/*key =*/ previousStartIndex, /*value =*/ count)
            }

            var previousHeader: ChatHeaderSection? = null
            // The set is cleared so the second pass can again find each date's first index.
            hashSet.clear()

            var position = 0
            for (i in 0 until customMsgs.size){
                val msg = customMsgs[i]
                val getCustomServiceDate = DateTimeUtil.getInstance().getServiceDateAsStringForChat(msg.getServerTimeStamp(), "dd MMM yyyy",false)
                if (hashSet.add(getCustomServiceDate)){
                    // This is the run length of the date starting here; the 0 default applies only
                    // if this index was not recorded as a run start.
                    val startCount = hashMap[i] ?: 0
                    val header = ChatHeaderSection(i, getCustomServiceDate, 1)
                    // Key = first position + headers already placed + run length; with first
                    // positions 0 and 2, the A,A,B,B,B example gives 0+0+2=2 and 2+1+3=6.
                    header.setSectionedPosition(header.getFirstPosition() + position + startCount)
                    // Keys rise with each header, so append adds at the end of the SparseArray
                    // rather than searching for a slot.
                    sectionedMessage.append(header.getSectionedPosition(), header)
                    previousHeader = header
                    position++
                    count = 1
                } else {
                    // count was reset to 1 at this date's header, so after the run the header
                    // holds the run's length, e.g. 3 for B.
                    count++
                    if (previousHeader!=null) {
                        previousHeader.setCount(count)
                    }
                }
            }

            val e = System.nanoTime()
            calculateTimeElapsed(e,s)
            return sectionedMessage

        } catch (e : Exception) {
            e.printStackTrace()
            return SparseArray()
        }
    }

    /**
     * Collects distinct dates in first-seen order, finds for each the index just past its last
     * message, and keys each header by that index plus its ordinal. For A,A,B,B,B the start
     * positions are 2 and 5. If getFirstPosition returns that start, the keys are 2 and 6. A date
     * is formatted again for every message scanned, so cost grows with dates times messages.
     */
    private fun createDateSectionApproach2(customMsgs: List<SocketMessage>): SparseArray<ChatHeaderSection> {
        try {
            val s = System.nanoTime()
            val sectionedMessage: SparseArray<ChatHeaderSection> = SparseArray()
            val hashSet = LinkedHashSet<String>()

            // Kept in the same order as hashSet, so index i below pairs each start position with
            // its date.
            val startingPositions = LinkedHashSet<Int>()
            for (msg in customMsgs) {
                val serviceDate = DateTimeUtil.getInstance().getServiceDateAsStringForChat(msg.getServerTimeStamp(), "dd MMM yyyy",false)
                hashSet.add(serviceDate)
            }
            for (date in hashSet) {
                // Position after the last message of this date, 0 if none
                var index = -1
                // Scanning from the end finds the last message of the date first.
                for (i in customMsgs.indices.reversed()){
                    val msg = customMsgs[i]
                    val msgServiceDate = DateTimeUtil.getInstance().getServiceDateAsStringForChat(msg.getServerTimeStamp(),"dd MMM yyyy",false)
                    if (msgServiceDate == date){
                        index = i
                        break
                    }
                }
                index++
                startingPositions.add(index)
            }
            val startingPositionArray = ArrayList(startingPositions)
            for (i in startingPositionArray.indices) {
                val header = ChatHeaderSection(startingPositionArray.get(i), hashSet.elementAt(i), i)
                // Each earlier header takes one slot, so the key is the start plus the number of
                // headers before it.
                header.setSectionedPosition(header.getFirstPosition() + i)
                sectionedMessage.append(header.getSectionedPosition(), header)
            }
            val e = System.nanoTime()
            calculateTimeElapsed(e,s)
            return sectionedMessage
        } catch ( e: Exception) {
            e.printStackTrace()
            return SparseArray()
        }
    }

    //To be executed Inside the AsyncTask
    inner class SomeTask: AsyncTask<Void,Void,ChatAndSections>(){

        /**
         * Same eleven-message build as sendMessage(handler), but the result is returned for
         * onPostExecute, not posted. There is no catch here, while createDateSection catches its
         * own errors.
         */
        override fun doInBackground(vararg params: Void?): ChatAndSections {
            val customMsgs = ArrayList<SocketMessage>()
            var days = 0
            for (i in 0..10) {
                val chatModel = SocketMessage()
                chatModel.message = "" + i
                if (i % 5 == 0) {
                    val c = Calendar.getInstance()
                    c.time = Date()
                    c.add(Calendar.DATE, days + 1)
                    chatModel.setServerTimeStamp(
                        c.getTime().convertLocalDateToUTC())
                    days++
                }
                customMsgs.add(chatModel)
            }
            if (customMsgs.size > 1) {
                customMsgs.sortByDescending { it.getServerTimeStamp() }
            }
            val sectionedMessage: SparseArray<ChatHeaderSection> = createDateSection(customMsgs)
            val chatAndSections = ChatAndSections()
            chatAndSections.sections = sectionedMessage
            chatAndSections.messages = customMsgs as List<SocketMessage>

            return chatAndSections
        }

        override fun onPreExecute() {
            Log.d(TAG, "onPreExecute: PreExe")
            super.onPreExecute()
        }

        /**
         * AsyncTask runs this on the main thread; there is no isViewAttached check here, only the
         * null-safe view.
         */
        override fun onPostExecute(result: ChatAndSections) {
            super.onPostExecute(result)
            val sectionedMessage: SparseArray<ChatHeaderSection> = result.sections
            val customMsgs = result.messages

            // An empty array, including the one createDateSection returns on error, falls back to
            // binding without sections.
            if (sectionedMessage.size() == 0){
                view?.onBindChats(customMsgs)
            } else {
                view?.onBindChatsWithSections(sectionedMessage,customMsgs)
            }
        }
    }

    /**
     * Pairs a string with a SocketMessage, both starting out empty.
     */
    inner class ChatModel {
        var string: String = ""
        var socketMessage: SocketMessage = SocketMessage()
    }

}
