// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare.OnekeyShare, not served by any
// registry): show() records the share as `last` and does nothing else.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    public static OnekeyShare last;
    public String text;

    public void setTitle(String title) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void show(Context context) {
        last = this;
    }
}
