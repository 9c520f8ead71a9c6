/*
 * Immutable description of one feature icon, tying its label, key, icon, colour and target screen
 * to a number. Every field is final and set only in the constructor.
 */
package com.example.kingnew.model;

/** One home-screen feature icon: label, key, icon, colour, the screen it opens and its number. */
public class TubiaoMes {
    private final String tubiaoname;
    private final String tubiaotag;
    private final int iconRes;
    private final String color;
    /**
     * Screen class opened for this icon; typed Class<?> so any activity class fits.
     */
    private final Class<?> activity;
    private final int number;

    public TubiaoMes(String tubiaoname, String tubiaotag, int iconRes, String color, Class<?> activity, int number) {
        this.tubiaoname = tubiaoname;
        this.tubiaotag = tubiaotag;
        this.iconRes = iconRes;
        this.color = color;
        this.activity = activity;
        this.number = number;
    }

    public String getTubiaoname() {
        return tubiaoname;
    }

    public String getTubiaotag() {
        return tubiaotag;
    }

    /** Icon drawable id. */
    public int getIconRes() {
        return iconRes;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public int getNumber() {
        return number;
    }
}
