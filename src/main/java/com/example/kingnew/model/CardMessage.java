package com.example.kingnew.model;

/** Client facts sent with the login. */
public class CardMessage {
    /** Which client signs in. */
    public static String fromWhere = "android";
}
