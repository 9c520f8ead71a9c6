package com.example.kingnew.util.timearea;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Shared date formats (main thread use). */
public class TimeAreaFormat {
    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy", Locale.CHINA);
    /** Month as shown and stored for the monthly prompt, e.g. "3". */
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("M", Locale.CHINA);
    /** Zero-padded month, "01".."12". */
    public static final SimpleDateFormat MONTH_NUMBER_FORMAT = new SimpleDateFormat("MM", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** "yyyy-MM-dd HH:mm:ss": the time of day sits at [11,16). */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
