// Stand-in for androidx LinearLayoutManager: marks a RecyclerView as a vertical list (the only kind the stand-in has).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
