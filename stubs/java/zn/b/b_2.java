// Stand-in for the obfuscated zn.b gate singleton (zn.b.b_2, not served by any registry): a() is the
// instance, a(Activity, c_2) lets the user pass and runs the callback.
package zn.b;

import android.app.Activity;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public void a(Activity activity, c_2 callback) {
        callback.a();
    }
}
