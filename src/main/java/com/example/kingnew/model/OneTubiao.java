/*
 * Named group of feature icons that keeps its TubiaoMes entries in the order addTwo receives them.
 */
package com.example.kingnew.model;

import java.util.ArrayList;
import java.util.List;

/** A group of feature icons (销售, 进货, ...). */
public class OneTubiao {
    private final String name;
    private final String tag;
    private final int iconRes;
    private final List<TubiaoMes> twolist = new ArrayList<>();

    public OneTubiao(String name, String tag, int iconRes) {
        this.name = name;
        this.tag = tag;
        this.iconRes = iconRes;
    }

    public void addTwo(TubiaoMes mes) {
        twolist.add(mes);
    }

    /**
     * Returns the live list, so changes made by a caller change the group itself.
     */
    public List<TubiaoMes> getTwolist() {
        return twolist;
    }
}
