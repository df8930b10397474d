package com.VellaLia.AbsExercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.data.SavingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExerciseStartActivityTest {
    private static final int WT = 0;

    @Test
    public void opensWithFirstExercise() {
        ExerciseStartActivity a = launch(0, WT, 30).get();
        assertEquals("Mountain Climber", text(a, R.id.txtExerciseName));
        assertEquals("Start", text(a, R.id.btnDone));
        ImageView image = a.findViewById(R.id.imageView);
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
    }

    private static ActivityController<ExerciseStartActivity> launch(int difficulty, int st, int restTime) {
        SavingData.setDifficulty(difficulty);
        SavingData.setST(st);
        SavingData.setRestTime(restTime);
        SavingData.setExtboo(false);
        SavingData.setboo(false);
        return Robolectric.buildActivity(ExerciseStartActivity.class).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
