// Stand-in for zn.view.RecyclerViewWithMaxHeight (a RecyclerView with a height cap, not served by any
// registry): a plain RecyclerView.
package zn.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewWithMaxHeight extends RecyclerView {
    public RecyclerViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
