// Stand-in for androidx RecyclerView: a vertical scrolling list holding one row view per adapter position.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike androidx, this extends ScrollView, creates and binds a row for every position at once,
 * recycles none off screen, and rebinds right away on notifyDataSetChanged instead of at the next
 * layout.
 */
public class RecyclerView extends ScrollView {

    public static final int NO_POSITION = -1;

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter<ViewHolder> adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean fixed) {
        // Rows are always laid out by the inner LinearLayout; nothing to tune.
    }

    /**
     * The layout manager is ignored here, whereas androidx shows no rows until one is set.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        // The list is always vertical.
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        rows.removeAllViews();
        this.adapter = (Adapter<ViewHolder>) adapter;
        adapter.views.add(this);
        fillRows();
    }

    // Matches the rows to the adapter: a holder marked not recyclable is replaced by a new one,
    // the others are rebound in place.
    void fillRows() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1).position = NO_POSITION;
            rows.removeViewAt(rows.getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || !holder.recyclable) {
                // viewType is always 0 here; androidx passes the value from getItemViewType.
                ViewHolder fresh = adapter.onCreateViewHolder(this, 0);
                if (holder == null) {
                    holders.add(fresh);
                } else {
                    holder.position = NO_POSITION;
                    holders.set(i, fresh);
                    rows.removeViewAt(i);
                }
                rows.addView(fresh.itemView, i);
                holder = fresh;
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.fillRows();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        private int position = NO_POSITION;
        private boolean recyclable = true;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }

        public void setIsRecyclable(boolean recyclable) {
            this.recyclable = recyclable;
        }
    }

    public abstract static class LayoutManager {
    }
}
