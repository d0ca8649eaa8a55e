/*
 * Loads the custom trainings of one type from the custom_trainings_config table into three
 * parallel lists, shows them in a RecyclerView, and starts TrainingActivity with a TrainingConfig
 * parsed from the stored JSON when a row is tapped. The type comes from the "type" extra and must
 * be set before loadSavedTrainings, because the query filters on it. The lists are filled once in
 * onCreate, and the inner adapter reads them directly, so coming back to this screen does not
 * reload them.
 */
package com.jaldarel.upperbodyworkouts.training_saved;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaldarel.upperbodyworkouts.R;
import com.jaldarel.upperbodyworkouts.training.TrainingActivity;

import java.util.ArrayList;

import app.workout.TrainingDatabase;
import model.TrainingConfig;

/**
 * Lists the custom trainings saved from one builder ("type" 1 arms, 2 chest). Tapping one starts
 * it with its stored configuration.
 */
public class TrainingSavedActivity extends AppCompatActivity {

    /**
     * In openTraining, 1 selects the "arms" mode and any other value selects "chest".
     */
    private int type;
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<Integer> previews = new ArrayList<>();
    /**
     * Raw JSON strings at the same index as names and previews; each is parsed only when its row
     * is tapped.
     */
    private ArrayList<String> configurations = new ArrayList<>();

    private void loadSavedTrainings() {
        SQLiteDatabase database = TrainingDatabase.getInstance(this).getWritableDatabase();
        // The type is passed as a bound selection argument, so type 2 runs "type = ?" with "2".
        Cursor cursor = database.query("custom_trainings_config", null, "type = ?",
                new String[]{Integer.toString(type)}, null, null, null);
        // moveToFirst is false for an empty result, so the lists stay empty and the screen shows
        // no rows. The column indexes are looked up once and reused for every row.
        if (cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex("name");
            int previewIndex = cursor.getColumnIndex("preview");
            int configurationIndex = cursor.getColumnIndex("configuration");
            do {
                names.add(cursor.getString(nameIndex));
                previews.add(cursor.getInt(previewIndex));
                configurations.add(cursor.getString(configurationIndex));
            } while (cursor.moveToNext());
        }
        // Closed after the loop, including when no rows matched.
        cursor.close();
    }

    void openTraining(int position) {
        Intent intent = new Intent(this, TrainingActivity.class);
        // Any type other than 1 gives "chest"; for example both 2 and 0 open the chest mode.
        intent.putExtra("training_mode", type == 1 ? "arms" : "chest");
        // TrainingConfig is Serializable, which lets the parsed object travel as an intent extra.
        intent.putExtra("training_model", new Gson().fromJson(configurations.get(position), TrainingConfig.class));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_saved);

        Toolbar toolbar = findViewById(R.id.toolbar_training_saved);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The up arrow is handled in onOptionsItemSelected, which finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra falls back to 1, the arms trainings.
        type = getIntent().getIntExtra("type", 1);
        // Filling the lists before the adapter is attached lets the first layout show the rows
        // without a notify call.
        loadSavedTrainings();

        RecyclerView recyclerView = findViewById(R.id.recycler_view_training_saved);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SavedTrainingsAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class SavedTrainingsAdapter extends RecyclerView.Adapter<SavedTrainingsAdapter.TrainingViewHolder> {

        @NonNull
        @Override
        public TrainingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exercises_type_recyclerview, parent, false);
            return new TrainingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TrainingViewHolder holder, int position) {
            holder.nameText.setText(names.get(position));
            holder.previewImage.setImageResource(previews.get(position));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        class TrainingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView previewImage;
            TextView nameText;

            TrainingViewHolder(@NonNull View itemView) {
                super(itemView);
                previewImage = itemView.findViewById(R.id.image_view_exercise_preview);
                nameText = itemView.findViewById(R.id.text_view_exercise_name);
                // The shared row's description and counter are not used here.
                itemView.findViewById(R.id.text_view_exercise_description).setVisibility(View.GONE);
                // The counter holds the repeat controls, which saved trainings do not have.
                itemView.findViewById(R.id.relative_layout_exercise_counter).setVisibility(View.GONE);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // NO_POSITION is returned while the row is being removed or laid out again, and
                // reading the lists at that index would fail.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    openTraining(getAdapterPosition());
                }
            }
        }
    }
}
