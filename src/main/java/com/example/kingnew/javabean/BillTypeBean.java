/*
 * Pairs a fixed account type name with a selected flag that setSelected can change after
 * construction.
 */
package com.example.kingnew.javabean;

/**
 * 账款类型（客户还款、预收、退款、初始欠款、初始余额）及其选中状态。
 */
public class BillTypeBean {
    private String name;
    private boolean selected;

    public BillTypeBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
