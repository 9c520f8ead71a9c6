// Stand-in for the obfuscated analytics SDK call com.d.a.b_2.a(Context, String) (event statistics,
// not served by any registry): records the event id and does nothing else.
package com.d.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final List<String> events = new ArrayList<>();

    public static void a(Context context, String eventId) {
        events.add(eventId);
    }
}
