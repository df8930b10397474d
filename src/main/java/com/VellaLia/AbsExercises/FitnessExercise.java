/*
 * Hands out exercises from a fixed array one at a time, starting at the first and wrapping back to
 * it after the last.
 */
package com.VellaLia.AbsExercises;

import com.example.data.Exercise;

import java.util.Random;

public class FitnessExercise {
    private Exercise[] exercises;
    /**
     * Starts at -1 so that the first nextExercise call returns element 0.
     */
    private int index = -1;
    private Random random = new Random();

    public FitnessExercise(Exercise exercises[]) {
        this.exercises = exercises;
    }

    public int nbrOfExercises() {
        return exercises.length;
    }

    public Exercise nextExercise() {
        index++;
        if (index == exercises.length) {
            index = 0;
        }
        return exercises[index];
    }
}
