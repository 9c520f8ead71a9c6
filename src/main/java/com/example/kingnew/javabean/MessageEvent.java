package com.example.kingnew.javabean;

/** EventBus event carrying a message text (see MessageCollectUtil). */
public class MessageEvent {
    private final String msg;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
