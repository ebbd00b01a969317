// Stand-in for the 7moor customer-service SDK's chat manager (com.moor.imkf.IMChatManager): keeps the
// count of unread customer-service messages, 0 until something sets it.
package com.moor.imkf;

public class IMChatManager {
    private static IMChatManager instance;

    private int msgUnReadCount;

    public static synchronized IMChatManager getInstance() {
        if (instance == null) {
            instance = new IMChatManager();
        }
        return instance;
    }

    public synchronized int getMsgUnReadCount() {
        return msgUnReadCount;
    }

    /** Set by whoever receives messages; no chat server reaches this stand-in, so only a test does. */
    public synchronized void setMsgUnReadCount(int count) {
        msgUnReadCount = count;
    }
}
