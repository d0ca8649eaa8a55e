package model;

import java.util.ArrayList;

/**
 * The course read from assets/training.json: its trainings in day order.
 */
public class TrainingPlan {
    private ArrayList<TrainingConfig> trainings;

    public ArrayList<TrainingConfig> getTrainings() {
        return trainings;
    }
}
