package com.example.kingnew.model;

/** EventBus message texts. */
public class MessageCollectUtil {
    /** The avatar changed. */
    public static final String UPDATE_TOUXIANG_MESSAGE = "update_touxiang";
}
