/*
 * Declares how the chat screen and its presenter talk. The presenter loads a chat's history from a
 * SocketChatRequest and sends messages for an edition. It pushes results back through the view's
 * bind, add, send-button and loading calls.
 */
package com.dalnobex.event.ui.virtual.socket.chat;

import android.util.SparseArray;

import com.dalnobex.event.helper.mvp.IBasePresenter;
import com.dalnobex.event.helper.mvp.IBaseView;
import com.dalnobex.event.networking.response.messaging.SocketChatRequest;
import com.dalnobex.event.networking.response.messaging.SocketMessage;
import com.dalnobex.event.ui.virtual.socket.chat.adapter.ChatHeaderSection;

import java.util.List;

/**
 * The live chat with a user or an exhibitor: its earlier messages, and sending one.
 */
public interface SocketChatContract {

    interface View extends IBaseView {
        void onBindChats(List<SocketMessage> list);

        void bindChatElements(String name, String image, String country);

        /**
         * The alternative to onBindChats for a list split by day: it passes the date headers for
         * SocketChatSectionAdapter along with the messages.
         */
        void onBindChatsWithSections(SparseArray<ChatHeaderSection> sections, List<SocketMessage> list);

        void addMessage(SocketMessage message);

        void btnSendEnabled(boolean enabled);

        void stopLoading();

        void startLoading();
    }

    interface Presenter extends IBasePresenter<View> {
        void fetchChats(SocketChatRequest request);

        void sendMessage(int appEditionId, SocketMessage message);
    }
}
