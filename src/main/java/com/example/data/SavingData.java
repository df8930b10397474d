/*
 * Keeps the workout settings in static fields held in memory, so every screen that reads them sees
 * the last value any caller set, and each value lasts until the process ends or a setter
 * overwrites it.
 */
package com.example.data;

/**
 * The saved workout settings: the difficulty and flow (radio button ids), the rest time in
 * seconds, and the custom exercise and rest times with the switches that turn them on.
 */
public class SavingData {
    private static int difficulty;
    private static int ST;
    /**
     * Starts at 30; every other field starts at zero or false until set.
     */
    private static int restTime = 30;
    /**
     * The tests switch this on together with costumExerciseTime, and boo together with
     * costumRestTime.
     */
    private static boolean extboo;
    /**
     * Plain seconds; no setter checks the range, so zero or negative values are stored as given.
     */
    private static int costumExerciseTime;
    private static boolean boo;
    private static int costumRestTime;

    public static int getDifficulty() {
        return difficulty;
    }

    public static void setDifficulty(int difficulty) {
        SavingData.difficulty = difficulty;
    }

    public static int getST() {
        return ST;
    }

    public static void setST(int ST) {
        SavingData.ST = ST;
    }

    public static int getRestTime() {
        return restTime;
    }

    public static void setRestTime(int restTime) {
        SavingData.restTime = restTime;
    }

    public static boolean getExtboo() {
        return extboo;
    }

    public static void setExtboo(boolean extboo) {
        SavingData.extboo = extboo;
    }

    public static int getCostumExerciseTime() {
        return costumExerciseTime;
    }

    public static void setCostumExerciseTime(int costumExerciseTime) {
        SavingData.costumExerciseTime = costumExerciseTime;
    }

    public static boolean getboo() {
        return boo;
    }

    public static void setboo(boolean boo) {
        SavingData.boo = boo;
    }

    public static int getCostumRestTime() {
        return costumRestTime;
    }

    public static void setCostumRestTime(int costumRestTime) {
        SavingData.costumRestTime = costumRestTime;
    }
}
