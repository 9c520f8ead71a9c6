package com.example.kingnew.util.number;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/** Number formatting and parsing, input checks, and the text encoding of stored secrets and images. */
public class DecimalFormatter {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /** Lets an amount field take digits with at most one point and two decimals. */
    public static final InputFilter DECIMAL_INPUT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
        }
    };

    /** 0 for empty or non-numeric text. */
    public static double parseDouble(String s) {
        BigDecimal d = toDecimal(s);
        return d == null ? 0 : d.doubleValue();
    }

    /** Money with two decimals, e.g. "12.50"; text that is no number is returned as it is. */
    public static String format(String s) {
        BigDecimal d = toDecimal(s);
        return d == null ? s : d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Money rounded to two decimals, trailing zeros dropped, e.g. "12.5", "3". */
    public static String formatAmount(String s) {
        return strip(s, 2);
    }

    /** A quantity with up to three decimals, trailing zeros dropped. */
    public static String formatQuantity(String s) {
        return strip(s, 3);
    }

    /** A whole quantity (rounded). */
    public static String formatInteger(String s) {
        return strip(s, 0);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean containsChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    /** A weighing-scale barcode: 13 digits starting with 2 (in-store numbering). */
    public static boolean isScaleCode(String code) {
        return code != null && code.matches("2\\d{12}");
    }

    /** Base64 text of bytes (image uploads, the stored password). */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Reverses encode for a stored text (the saved password). */
    public static String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) return "";
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    private static String strip(String s, int scale) {
        BigDecimal d = toDecimal(s);
        if (d == null) return s;
        d = d.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    private static BigDecimal toDecimal(String s) {
        if (s == null) return null;
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
