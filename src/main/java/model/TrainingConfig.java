package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One training: exercise ids and their repeats, parallel lists at the same index. In the course
 * plan the id is the training's total of repeats.
 */
public class TrainingConfig implements Serializable {
    private int id;
    private ArrayList<Integer> exerciseIds;
    private ArrayList<Integer> repeats;

    public int getId() {
        return id;
    }

    public ArrayList<Integer> getExerciseIds() {
        return exerciseIds;
    }

    public void setExerciseIds(ArrayList<Integer> exerciseIds) {
        this.exerciseIds = exerciseIds;
    }

    public ArrayList<Integer> getRepeats() {
        return repeats;
    }

    public void setRepeats(ArrayList<Integer> repeats) {
        this.repeats = repeats;
    }
}
