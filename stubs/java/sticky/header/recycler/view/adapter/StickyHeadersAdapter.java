// Stand-in for the sticky-header RecyclerView adapter interface (sticky.header.recycler.view.adapter,
// also seen obfuscated as a.a.a.a.a.a_2; not served by any registry): rows with the same section id
// share one header.
package sticky.header.recycler.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeadersAdapter {
    long getSectionId(int position);

    RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
