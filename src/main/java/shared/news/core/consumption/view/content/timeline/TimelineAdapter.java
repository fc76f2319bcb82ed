/*
 * Adapts a public list of text entries to a RecyclerView, with one plain TextView per row. Callers
 * edit entries directly, so they must notify the adapter of changes themselves.
 */
package shared.news.core.consumption.view.content.timeline;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The timeline of a breaking story: one line of text an entry. */
public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<CharSequence> entries = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the new TextView. No layout
        // params or styling are set here.
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(entries.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size.
        return entries.size();
    }
}
