/*
 * Shows a RecyclerView list of exercise rows, each with a name, description and preview image.
 * Tapping a row toggles it selected and shows a repeat counter with plus and minus buttons.
 * Selected flags and repeat counts live in lists indexed by adapter position, and the holder's
 * single click handler reads and updates them. Each change is reported to an
 * OnCounterChangeListener. Clicks have no effect until setCounterChangeListener supplies a
 * listener, and selection changes rebind the whole list so each counter is shown or hidden from
 * its flag.
 */
package com.jaldarel.upperbodyworkouts.exercises_arms;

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

import com.bumptech.glide.Glide;
import com.jaldarel.upperbodyworkouts.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ExerciseCounterAdapter extends RecyclerView.Adapter<ExerciseCounterAdapter.ExerciseViewHolder> {
    private Context context;
    private OnCounterChangeListener counterListener;
    private ArrayList<String> names;
    private ArrayList<String> descriptions;
    private ArrayList<Integer> previewIds;
    /**
     * One flag per entry in names, all false at construction.
     */
    private ArrayList<Boolean> selected;
    /**
     * Repeat count for each of the 24 positions, each starting at 12. Counts are kept when a row
     * is deselected, so a reselected row shows and reports its last count.
     */
    private ArrayList<Integer> repeatCounts = new ArrayList<>(Arrays.asList(12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12,
            12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12));


    /**
     * The content lists are stored by reference. names.size() sets how many selected flags exist.
     */
    public ExerciseCounterAdapter(Context context, ArrayList<String> names, ArrayList<Integer> previewIds, ArrayList<String> descriptions) {
        this.context = context;
        this.names = names;
        this.descriptions = descriptions;
        this.previewIds = previewIds;
        this.selected = new ArrayList<>();
        for(int i = 0; i < names.size(); i++){
            selected.add(false);
        }
    }

    @NonNull
    @Override
    public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exercises_type_recyclerview,parent,false);
        return new ExerciseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseViewHolder holder, int position) {
        // Holders are marked non-recyclable, so a holder that scrolls off is not reused for
        // another position's row.
        holder.setIsRecyclable(false);
        holder.nameText.setText(names.get(position));
        holder.descriptionText.setText(descriptions.get(position));
        Glide.with(context.getApplicationContext()).load(previewIds.get(position)).into(holder.previewImage);

        if(selected.get(position)) {
            holder.counterLayout.setVisibility(View.VISIBLE);
            holder.countText.setText(String.format(context.getString(R.string.training_exercise_in_training_repeats), repeatCounts.get(position)));
        } else {
            // INVISIBLE rather than GONE keeps the counter's space, so a row has the same height
            // whether selected or not.
            holder.counterLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One instance listens to the plus button, the minus button and the whole row, and onClick
     * tells them apart by view id.
     */
    public class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView previewImage;
        TextView nameText;
        TextView descriptionText;
        RelativeLayout counterLayout;
        Button plusButton;
        Button minusButton;
        TextView countText;

        public ExerciseViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.image_view_exercise_preview);
            nameText = itemView.findViewById(R.id.text_view_exercise_name);
            descriptionText = itemView.findViewById(R.id.text_view_exercise_description);
            counterLayout = itemView.findViewById(R.id.relative_layout_exercise_counter);
            minusButton = itemView.findViewById(R.id.button_exercise_selected_minus);
            minusButton.setOnClickListener(this);
            plusButton = itemView.findViewById(R.id.button_exercise_selected_plus);
            plusButton.setOnClickListener(this);
            countText = itemView.findViewById(R.id.text_view_exercise_selected_count);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            // Every branch needs both a listener and a valid position. With no listener, taps
            // change neither counts nor selection.
            if(view.getId() == plusButton.getId()){
                if(counterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                    // For example, a count of 12 becomes 13 and is stored. The listener gets +1,
                    // and only this row's text is updated, without a rebind.
                    int newCount = repeatCounts.get(getAdapterPosition())+1;
                    repeatCounts.set(getAdapterPosition(), newCount);
                    counterListener.onRepeatsChanged(getAdapterPosition(),1);
                    countText.setText(String.format(context.getString(R.string.training_exercise_in_training_repeats), newCount));
                }
            } else if (view.getId() == minusButton.getId()){

                if(counterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                    int count = repeatCounts.get(getAdapterPosition());
                    // The count never drops below 1: at 1 the tap is ignored and the listener is
                    // not called, so reported directions always match stored changes.
                    if(count <= 1){
                        return;
                    }
                    int newCount = count-1;
                    repeatCounts.set(getAdapterPosition(), newCount);
                    counterListener.onRepeatsChanged(getAdapterPosition(),-1);
                    countText.setText(String.format(context.getString(R.string.training_exercise_in_training_repeats), newCount));
                }

            } else {
                if(counterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The listener is called before the flag flips and receives the current count
                    // on both select and deselect, so it must track membership itself.
                    counterListener.onItemSelected(getAdapterPosition(),repeatCounts.get(getAdapterPosition()));
                    if(!selected.get(getAdapterPosition())){
                        selected.set(getAdapterPosition(), true);
                    } else {
                        selected.set(getAdapterPosition(), false);
                    }
                    // A full rebind lets onBindViewHolder apply the new flag to this row's
                    // counter.
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 24 to match repeatCounts. Names, descriptions, previewIds and
        // selected are read at each position, so each needs at least 24 entries.
        return 12*2;
    }

    public void setCounterChangeListener(OnCounterChangeListener listener){
        this.counterListener = listener;
    }

    /**
     * onItemSelected gets the position and current repeats on every row tap. onRepeatsChanged gets
     * the position and +1 or -1 after each accepted plus or minus.
     */
    public interface OnCounterChangeListener{
        void onItemSelected(int pos, int repeats);
        void onRepeatsChanged(int pos, int direction);
    }
}
