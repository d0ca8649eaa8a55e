/*
 * Fills the main screen list with three fixed rows (course, arms and chest), each with a title,
 * description, icon and a styled action label. Row content depends only on position, so the
 * adapter holds no data list. Taps on a row go to the OnRowClickListener with the row's position,
 * which MainActivity maps to the matching screen.
 */
package com.jaldarel.upperbodyworkouts.main_screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.upperbodyworkouts.R;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {

    private Context context;
    private OnRowClickListener listener;


    public MainMenuAdapter(Context c) {
        context = c;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_main_screen_recyclerview, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        // Keeps this holder out of the recycle pool, so a holder always shows the row it was first
        // bound to.
        holder.setIsRecyclable(false);
        switch (position) {

            // Row 0 sets no action text, so its label keeps whatever the layout defines; rows 1
            // and 2 show the create text on a green background.
            case 0:
                holder.titleView.setText(context.getString(R.string.main_screen_course_title));
                holder.descriptionView.setText(context.getString(R.string.main_screen_course_description));
                holder.iconView.setImageResource(R.drawable.training_course_collapse_image);
                holder.actionView.setBackgroundResource(R.drawable.shape_rounded_background_purple);
                break;
            case 1:
                holder.titleView.setText(context.getString(R.string.main_screen_arms_title));
                holder.descriptionView.setText(context.getString(R.string.main_screen_arms_description));
                holder.actionView.setText(context.getString(R.string.main_screen_create));
                holder.actionView.setBackgroundResource(R.drawable.button_shape_rectangel_rounded_green);
                holder.iconView.setImageResource(R.drawable.training_arms_collapse_image);
                break;
            case 2:
                holder.titleView.setText(context.getString(R.string.main_screen_chest_title));
                holder.descriptionView.setText(context.getString(R.string.main_screen_chest_description));
                holder.actionView.setText(context.getString(R.string.main_screen_create));
                holder.actionView.setBackgroundResource(R.drawable.button_shape_rectangel_rounded_green);
                holder.iconView.setImageResource(R.drawable.training_chest_collapse_image);
                break;

        }
    }

    @Override
    public int getItemCount() {
        // A fixed count that matches the three cases in onBindViewHolder.
        return 3;
    }

    public void setListener(OnRowClickListener l) {
        listener = l;
    }

    public interface OnRowClickListener {
        void onRowClick(int position);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView actionView;
        TextView titleView;
        TextView descriptionView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.image_view_main_screen_row_icon);
            titleView = itemView.findViewById(R.id.text_view_main_screen_row_title);
            descriptionView = itemView.findViewById(R.id.text_view_main_screen_row_descripton);
            actionView = itemView.findViewById(R.id.text_view_main_screen_start);

            // The whole row is the tap target; the inner views get no listeners of their own.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setListener has been called. The position passed is the
            // adapter position at the moment of the tap.
            if (listener != null) {
                listener.onRowClick(getAdapterPosition());
            }
        }
    }
}
