/*
 * Shows a fixed list of chest exercises, each row with name, description and image, and lets the
 * user pick exercises and tune their repeat counts. The three lists from the caller, plus the
 * adapter's own repeats and selected lists, are all indexed by row position. Clicks land in the
 * view holder, which updates repeats or selected and reports each change to the registered
 * OnRepeatChangeListener; nothing changes while no listener is set. A selected row shows its
 * counter with the current repeats, and an unselected row hides it.
 */
package com.jaldarel.upperbodyworkouts.exercises_chest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.upperbodyworkouts.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ExercisesChestAdapter extends RecyclerView.Adapter<ExercisesChestAdapter.ExerciseViewHolder> {

    private Context context;
    private OnRepeatChangeListener listener;
    private ArrayList<String> names;
    private ArrayList<Integer> images;
    private ArrayList<String> descriptions;
    // Every exercise starts with 12 repeats
    private ArrayList<Integer> repeats = new ArrayList<>(Arrays.asList(new Integer[]{
            12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12
    }));
    /**
     * One flag per exercise, parallel to names. All flags start false, row clicks flip them, and
     * onBindViewHolder reads them to show or hide the counter.
     */
    private ArrayList<Boolean> selected;

    /**
     * The caller's lists are kept as given and must stay index-aligned. The selected list is sized
     * from names, so names needs at least 17 entries for every row to bind.
     */
    public ExercisesChestAdapter(Context c, ArrayList<String> names, ArrayList<Integer> images, ArrayList<String> descriptions) {
        context = c;
        this.names = names;
        this.descriptions = descriptions;
        this.images = images;
        this.selected = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            selected.add(false);
        }
    }

    @NonNull
    @Override
    public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_exercises_type_recyclerview, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseViewHolder holder, int position) {
        // Keeps this holder out of the recycle pool, so a holder stays tied to the row it was
        // bound for.
        holder.setIsRecyclable(false);

        holder.nameView.setText(names.get(position));
        holder.descriptionView.setText(descriptions.get(position));
        holder.imageView.setImageResource(images.get(position));
        if (selected.get(position)) {
            holder.counterLayout.setVisibility(View.VISIBLE);
            holder.countView.setText(String.format(context.getString(R.string.training_exercise_in_training_repeats), repeats.get(position)));
        } else {
            // INVISIBLE rather than GONE keeps the counter's space in the layout, so a row is laid
            // out the same whether selected or not.
            holder.counterLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A fixed count that matches the 17 preset entries of repeats. Positions 0 to 16 must
        // therefore exist in every list.
        return 17;
    }


    public class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView nameView;
        TextView descriptionView;
        RelativeLayout counterLayout;
        Button minusButton;
        Button plusButton;
        TextView countView;

        public ExerciseViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view_exercise_preview);
            nameView = itemView.findViewById(R.id.text_view_exercise_name);
            descriptionView = itemView.findViewById(R.id.text_view_exercise_description);
            counterLayout = itemView.findViewById(R.id.relative_layout_exercise_counter);
            minusButton = itemView.findViewById(R.id.button_exercise_selected_minus);
            minusButton.setOnClickListener(this);
            plusButton = itemView.findViewById(R.id.button_exercise_selected_plus);
            plusButton.setOnClickListener(this);
            countView = itemView.findViewById(R.id.text_view_exercise_selected_count);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The holder listens to three views, told apart by id: the plus button, the minus
            // button and the whole row.
            if (view.getId() == plusButton.getId()) {
                // NO_POSITION means the holder has no current index, so there is nothing to
                // update.
                if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                int newRepeats = repeats.get(getAdapterPosition()) + 1;
                repeats.set(getAdapterPosition(), newRepeats);
                // Only the step (+1) is reported, not the new total, so the listener must keep its
                // own running value.
                listener.onRepeatChanged(getAdapterPosition(), 1);
                countView.setText(String.format(context.getString(R.string.training_exercise_in_training_repeats), newRepeats));

            } else if (view.getId() == minusButton.getId()) {
                if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                // For example, at 2 a click stores 1 and reports -1. At 1 the next click returns
                // before any change, so neither the count nor the listener's total drops below 1.
                int newRepeats = repeats.get(getAdapterPosition());

                // Never go below one repeat
                if(newRepeats<=1)
                    return;

                newRepeats--;
                repeats.set(getAdapterPosition(), newRepeats);
                listener.onRepeatChanged(getAdapterPosition(), -1);
                countView.setText(String.format(context.getString(R.string.training_exercise_in_training_repeats), newRepeats));

            } else {
                // A click on the row itself toggles the exercise's selection
                if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;

                // The listener is told before the flag flips and gets this row's current repeats,
                // for example 12 if they were never changed.
                listener.onExerciseToggled(getAdapterPosition(), repeats.get(getAdapterPosition()));
                if (!selected.get(getAdapterPosition())) {
                    selected.set(getAdapterPosition(), true);
                } else {
                    selected.set(getAdapterPosition(), false);
                }
                // Rebinds every row, so this row's counter turns visible or hidden to match the
                // new flag.
                notifyDataSetChanged();
            }
        }
    }


    /**
     * The receiver of all row changes: repeat steps of +1 or -1, and selection toggles with the
     * repeats at the moment of the toggle.
     */
    public interface OnRepeatChangeListener {
        void onRepeatChanged(int position, int changeValue);

        void onExerciseToggled(int position, int repeats);
    }

    public void setListener(OnRepeatChangeListener l) {
        listener = l;
    }
}
