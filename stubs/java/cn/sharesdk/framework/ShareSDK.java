// Stand-in for ShareSDK (cn.sharesdk.framework, Mob's share library, not served by any registry):
// records the init call and does nothing else.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static boolean initialized;

    public static void initSDK(Context context) {
        initialized = true;
    }
}
