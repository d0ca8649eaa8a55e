/*
 * Shows a read-only RecyclerView list of exercises, where each row has a name, a preview image
 * resource and a formatted repeat count. The constructor stores three lists, and onBindViewHolder
 * reads all three at the same position. getItemCount uses only names, so previews and counts must
 * be at least as long as names. Rows use a shared layout, and the holder hides the parts of it
 * that this list does not use.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.upperbodyworkouts.R;

import java.util.ArrayList;

/**
 * Read-only list of a training's exercises: name, preview and repeat count. The three lists are
 * parallel, indexed by adapter position.
 */
public class ExercisesAdapter extends RecyclerView.Adapter<ExercisesAdapter.ExerciseViewHolder> {

    /**
     * Kept only to read the repeat-count format string while binding.
     */
    private Context context;
    private ArrayList<String> names;
    private ArrayList<Integer> previews;
    private ArrayList<Integer> counts;

    public ExercisesAdapter(Context context, ArrayList<String> names, ArrayList<Integer> previews, ArrayList<Integer> counts) {
        this.context = context;
        this.names = names;
        this.previews = previews;
        this.counts = counts;
    }

    @NonNull
    @Override
    public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exercises_type_recyclerview, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseViewHolder holder, int position) {
        holder.nameText.setText(names.get(position));
        holder.previewImage.setImageResource(previews.get(position));
        // The string resource is a format pattern, and the Integer count fills its placeholder, so
        // a count of 8 is shown through that pattern rather than as a bare "8".
        holder.countText.setText(String.format(context.getString(R.string.training_exercise_in_training_repeats), counts.get(position)));
    }

    @Override
    public int getItemCount() {
        // A previews or counts list shorter than names makes onBindViewHolder throw
        // IndexOutOfBoundsException at the first missing position.
        return names.size();
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;
        TextView nameText;
        TextView countText;

        public ExerciseViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.image_view_exercise_preview);
            nameText = itemView.findViewById(R.id.text_view_exercise_name);
            countText = itemView.findViewById(R.id.text_view_exercise_selected_count);
            // The shared row also has a description and the plus and minus buttons, which this
            // list does not use.
            itemView.findViewById(R.id.text_view_exercise_description).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the buttons' space, so the row keeps the same
            // layout as in lists that show them.
            itemView.findViewById(R.id.button_exercise_selected_minus).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.button_exercise_selected_plus).setVisibility(View.INVISIBLE);
        }
    }
}
