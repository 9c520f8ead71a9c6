package com.example.kingnew.model;

/** One home-screen feature icon: label, key, icon, colour, the screen it opens and its number. */
public class TubiaoMes {
    private final String tubiaoname;
    private final String tubiaotag;
    private final int r;
    private final String color;
    private final Class<?> activity;
    private final int number;

    public TubiaoMes(String tubiaoname, String tubiaotag, int r, String color, Class<?> activity, int number) {
        this.tubiaoname = tubiaoname;
        this.tubiaotag = tubiaotag;
        this.r = r;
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
    public int getR() {
        return r;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public int getNumber() {
        return number;
    }
}
