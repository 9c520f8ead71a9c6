/*
 * Wraps one chosen home-shortcut tag; the constructor fixes the value and getIschosename reads it.
 */
package me.kingnew.dian;

/**
 * 用户选中的首页快捷功能，ischosename 为功能的拼音标签（TubiaoMes 的 tag）
 */
public class TubiaoChose {
    private String ischosename;

    public TubiaoChose(String ischosename) {
        this.ischosename = ischosename;
    }

    public String getIschosename() {
        return ischosename;
    }
}
