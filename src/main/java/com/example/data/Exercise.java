package com.example.data;

/**
 * One exercise of a workout: its name, the drawable name of its picture and its length.
 */
public class Exercise {
    private String exerciseName;
    private String exerciseLargeImagePath;
    private int exerciseLength;

    /**
     * Nothing is checked: null names and zero or negative lengths are kept as given.
     */
    public Exercise(String exerciseName, String exerciseLargeImagePath, int exerciseLength) {
        this.exerciseName = exerciseName;
        this.exerciseLargeImagePath = exerciseLargeImagePath;
        this.exerciseLength = exerciseLength;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public String getExerciseLargeImagePath() {
        return exerciseLargeImagePath;
    }

    public int getExerciseLength() {
        return exerciseLength;
    }
}
