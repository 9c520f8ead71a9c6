package com.example.kingnew.enums;

/** VIP state of the current store. */
public enum States {
    NOTVIP, AUDIT, OPEN, REFUSED, OVERDUE
}
