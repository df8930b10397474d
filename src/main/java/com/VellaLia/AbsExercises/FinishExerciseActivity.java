/*
 * Shows the finish_exercise layout when opened and holds no logic or state of its own.
 */
package com.VellaLia.AbsExercises;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that ends a workout.
 */
public class FinishExerciseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_exercise);
    }
}
