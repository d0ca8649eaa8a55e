package app.workout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.google.gson.Gson;

import model.TrainingConfig;
import model.TrainingPlan;

/**
 * Reads training.json from the assets and parses it with Gson into a TrainingPlan. loadTrainingIds
 * returns the ids of the first 30 trainings, and getTraining returns one training by index. Each
 * call reads and parses the file again, and both methods print the stack trace and return null on
 * an IOException.
 */
public class TrainingLoader {

    private Context context;
    private SharedPreferences preferences;

    public TrainingLoader(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<Integer> loadTrainingIds() {
        ArrayList<Integer> trainingList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            InputStream is = context.getAssets().open("training.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            TrainingPlan plan = gson.fromJson(json, TrainingPlan.class);

            // Reads entries 0 through 29 only. A plan with fewer than 30 trainings throws
            // IndexOutOfBoundsException, which is not caught here.
            for (int lp = 0; lp < 30; lp++) {
                TrainingConfig trainingConfig = plan.getTrainings().get(lp);
                trainingList.add(trainingConfig.getId());
            }
            return trainingList;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public TrainingConfig getTraining(int index) {
        Gson gson = new Gson();
        try {
            InputStream is = context.getAssets().open("training.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            TrainingPlan plan = gson.fromJson(json, TrainingPlan.class);
            // The index is zero-based. Only IOException is caught, so an out-of-range index throws
            // to the caller.
            return plan.getTrainings().get(index);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
