package com.example.kingnew.user.print;

import com.example.kingnew.util.UserSession;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 小票文本排版：行宽按打印纸(UserSession.printSize 0/1/2)，汉字按两格计。 */
public class ReceiptBuilder {
    private static final Charset GBK = Charset.forName("GBK");
    private final int width = new int[]{32, 42, 48}[Math.max(0, Math.min(2, UserSession.printSize))];

    private static int cells(String s) {
        return s.getBytes(GBK).length;
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(c);
        return sb.toString();
    }

    private static void center(String text, int width, char fill, StringBuffer buf) {
        int pad = Math.max(0, width - cells(text));
        buf.append(repeat(fill, pad / 2)).append(text).append(repeat(fill, pad - pad / 2)).append('\n');
    }

    /** 居中标题；withRule 时两侧用 "-" 补满一行。 */
    public void appendTitle(String title, boolean withRule, StringBuffer buf) {
        center(title, width, withRule ? '-' : ' ', buf);
    }

    /** 倍宽标题（字符占两倍宽度）。 */
    public void appendLargeTitle(String title, boolean withRule, StringBuffer buf) {
        center(title, width / 2, withRule ? '-' : ' ', buf);
    }

    /** 分隔线：style 1 为 "-"，其它为 "="。 */
    public void appendSeparator(int style, StringBuffer buf) {
        buf.append(repeat(style == 1 ? '-' : '=', width)).append('\n');
    }

    public void appendTime(long millis, StringBuffer buf) {
        appendLine("时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis)), buf);
    }

    public void appendLine(String text, StringBuffer buf) {
        buf.append(text).append('\n');
    }

    /** 左右两栏；放不下一行时分两行。 */
    public void appendTwoColumns(String left, String right, StringBuffer buf) {
        int gap = width - cells(left) - cells(right);
        if (gap < 1) {
            appendLine(left, buf);
            appendLine(right, buf);
        } else {
            appendLine(left + repeat(' ', gap) + right, buf);
        }
    }

    public void appendLineFeeds(int count, StringBuffer buf) {
        buf.append(repeat('\n', count));
    }
}
