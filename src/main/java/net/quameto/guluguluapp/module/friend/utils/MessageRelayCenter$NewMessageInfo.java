package net.quameto.guluguluapp.module.friend.utils;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.been.FaceRainPlayInfo;

/**
 * 新消息信息
 */
public class MessageRelayCenter$NewMessageInfo {
    /**
     * This is the full list to show. It is null when nothing needed sorting, trimming or
     * reloading, and then only newMessages should be appended.
     */
    public List<ChatMessage> chatMessages;
    public List<ChatMessage> newMessages;
    public FaceRainPlayInfo faceRainPlayInfo = null;
    /**
     * True when the list was trimmed to 300 entries or re-sorted, so the whole list must be
     * redrawn.
     */
    public boolean isNeedReload;

    public MessageRelayCenter$NewMessageInfo(List<ChatMessage> chatMessages,
                                             List<ChatMessage> newMessages, boolean isNeedReload, FaceRainPlayInfo faceRainPlayInfo) {
        this.chatMessages = chatMessages;
        this.newMessages = newMessages;
        this.isNeedReload = isNeedReload;
        this.faceRainPlayInfo = faceRainPlayInfo;
    }
}
