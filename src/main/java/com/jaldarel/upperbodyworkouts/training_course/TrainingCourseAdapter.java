/*
 * Binds the 30 day rows of the course list. Each row takes its completion percent from dayPercents
 * and its repeat count from dayRepeats at the same position. Both lists are owned and refilled by
 * the activity. A row shows a progress circle, an estimated workout time and an image for finished
 * or rest days. A tap on a row is forwarded, with its adapter position, to the registered
 * OnDayClickListener.
 */
package com.jaldarel.upperbodyworkouts.training_course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.natasa.progressviews.CircleProgressBar;
import com.jaldarel.upperbodyworkouts.R;

import java.util.ArrayList;

public class TrainingCourseAdapter extends RecyclerView.Adapter<TrainingCourseAdapter.DayViewHolder> {

    private Context context;
    private ArrayList<Integer> dayPercents;
    private ArrayList<Integer> dayRepeats;
    private OnDayClickListener onDayClickListener;
    /**
     * Read from resources in onCreateViewHolder, which runs before any holder can be bound.
     */
    private int textColor;

    public static interface OnDayClickListener {
        public void onDayClicked(int pos);
    }

    public TrainingCourseAdapter(Context context, ArrayList<Integer>dayPercents, ArrayList<Integer>dayRepeats){
        this.context = context;
        this.dayPercents = dayPercents;
        this.dayRepeats = dayRepeats;
    }

    @Override
    public void onBindViewHolder( DayViewHolder dayViewHolder, final int position) {
        // The bind only hides views and never makes them visible again. Keeping holders out of
        // reuse stops a hidden circle or time label from carrying over to another day's row.
        dayViewHolder.setIsRecyclable(false);
        dayViewHolder.dayLabel.setText(context.getString(R.string.training_course_day) + " " + Integer.toString(position + 1));

        dayViewHolder.circleProgress.setTextColor(textColor);
        dayViewHolder.circleProgress.setText(String.valueOf(dayPercents.get(position)) + '%');
        dayViewHolder.circleProgress.setTextSize(34);
        dayViewHolder.circleProgress.setProgress(dayPercents.get(position));

        // A day with no progress hides the circle but keeps its time label and timer icon.
        if (dayPercents.get(position) == 0){
            dayViewHolder.circleProgress.setVisibility(View.INVISIBLE);
        }

        // Estimated workout length: 3 minutes plus 4 seconds per repeat
        int timeInMins = Math.round((float) (180 + dayRepeats.get(position) * 4) / 60);
        // With 30 repeats the estimate is (180 + 120) / 60 = 5 minutes. With 10 repeats it is 220
        // / 60 ≈ 3.67, which rounds to 4. The cast makes the division float, so Math.round rounds
        // rather than truncates.
        dayViewHolder.timeLabel.setText(String.format(context.getString(R.string.training_course_workout_time_formatter), timeInMins));

        // The finished check comes first, so a rest day at 100 percent shows the done image and
        // keeps its time label and timer icon visible.
        if (dayPercents.get(position) == 100){
            dayViewHolder.circleProgress.setVisibility(View.INVISIBLE);
            dayViewHolder.dayImage.setImageResource(R.drawable.day_done);
        }

        else if (position == 3 || position == 7 || position == 11 || position == 15 || position == 22 || position == 27 ){
            dayViewHolder.circleProgress.setVisibility(View.INVISIBLE);
            dayViewHolder.timeLabel.setVisibility(View.INVISIBLE);
            dayViewHolder.timerImage.setVisibility(View.INVISIBLE);
            dayViewHolder.dayImage.setImageResource(R.drawable.day_rest);
        }


    }

    @Override
    public DayViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType) {

        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_training_course_recyclerview, viewGroup, false);

        final DayViewHolder day = new DayViewHolder(item);

        textColor = context.getResources().getColor(R.color.text_color_description);

        return day;
    }

    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView dayImage;
        public TextView dayLabel;
        public TextView timeLabel;
        public ImageView timerImage;
        public CircleProgressBar circleProgress;

        public DayViewHolder( View v){
            super(v);
            circleProgress = v.findViewById(R.id.circle_progress_row);
            dayImage = v.findViewById(R.id.image_view_training_item);
            dayLabel = v.findViewById(R.id.text_view_training_day);
            timeLabel = v.findViewById(R.id.text_view_time);
            timerImage = v.findViewById(R.id.image_view_training_day_timer);
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (null != onDayClickListener) {
                onDayClickListener.onDayClicked(getAdapterPosition());
            }
        }
    }

    public void setOnDayClickListener(TrainingCourseAdapter.OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    @Override
    public int getItemCount(){
        // Fixed at 30 whatever the list sizes, so both lists need at least 30 entries for every
        // row to bind.
        return 30;
    }


}
