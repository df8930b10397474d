/*
 * Drives ExerciseStartActivity under Robolectric: launch writes the static SavingData settings and
 * builds the activity, then the tests click its buttons and move the main looper clock forward in
 * whole seconds with idle so the get-ready, exercise and rest countdowns run. Assertions read
 * shown texts, the progress bar, the next started intent and the SoundPool shadow. Times below are
 * counted from the Start click. Because SavingData is static, launch must run before each activity
 * to clear switches an earlier test left on; settings written after launch still change the phase
 * lengths.
 */
package com.VellaLia.AbsExercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.data.SavingData;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ExerciseStartActivityTest {
    /**
     * Flow value that makes the activity wait for a Start click after each rest.
     */
    private static final int ST = R.id.radio_testST;
    /**
     * Zero matches no resource id, and the tests expect the automatic flow from it, where the next
     * exercise begins without a click.
     */
    private static final int WT = 0;

    @Test
    public void opensWithFirstExercise() {
        // Difficulty 0 is not a radio id; Mountain Climber comes first whatever list is picked.
        ExerciseStartActivity a = launch(0, WT, 30).get();
        assertEquals("Mountain Climber", text(a, R.id.txtExerciseName));
        assertEquals("Start", text(a, R.id.btnDone));
        ImageView image = a.findViewById(R.id.imageView);
        // The exercise picture is an AnimationDrawable that is already running before Start is
        // pressed.
        assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
    }

    @Test
    public void difficultyPicksTheList() {
        // 12345 matches no radio id; its expected size and second name equal easy's, so an unknown
        // difficulty falls back to the easy list of nine.
        int[] difficulties = {R.id.radio_easy, R.id.radio_medium, R.id.radio_hard, 12345};
        int[] sizes = {9, 10, 12, 9};
        String[] second = {"Reverse Crunch", "Russian Twist", "Plank", "Reverse Crunch"};
        for (int i = 0; i < difficulties.length; i++) {
            // Rest time 1 with the step-by-step flow lets workout click through each list quickly.
            List<String> names = workout(launch(difficulties[i], ST, 1).get());
            assertEquals(sizes[i], names.size());
            assertEquals("Mountain Climber", names.get(0));
            assertEquals(second[i], names.get(1));
        }
    }

    @Test
    public void stepByStepFlowWaitsForStartAfterEachRest() {
        ExerciseStartActivity a = launch(R.id.radio_easy, ST, 30).get();
        ProgressBar progress = a.findViewById(R.id.progressBar);
        click(a, R.id.btnDone);
        idle(1);
        // At 1 s the get-ready countdown runs, and the counter read here must have dropped by 3 s.
        assertEquals("Get Ready", text(a, R.id.btnDone));
        int counter = Integer.parseInt(text(a, R.id.textViewCounter));
        idle(2);
        assertTrue(Integer.parseInt(text(a, R.id.textViewCounter)) < counter);
        idle(3);
        // By 6 s get-ready is over: Done shows, the exercise timer is visible and progress is
        // still 0.
        assertEquals("Done", text(a, R.id.btnDone));
        assertEquals(View.VISIBLE, a.findViewById(R.id.exerciseTime).getVisibility());
        assertEquals(0, progress.getProgress());
        idle(30);
        // By 36 s the first exercise has ended; progress 11 is 100 split over the nine easy
        // exercises and rounded down, for one done.
        assertEquals("Rest Time", text(a, R.id.txtExerciseName));
        assertEquals(11, progress.getProgress());
        idle(15);
        // By 51 s the next exercise name shows.
        assertEquals("Reverse Crunch", text(a, R.id.txtExerciseName));
        idle(60);
        // At 111 s the flow is still waiting on Start, and progress has not moved past the first
        // exercise.
        assertEquals("Start", text(a, R.id.btnDone));
        assertEquals(11, progress.getProgress());
    }

    @Test
    public void automaticFlowMovesOnAfterSixSeconds() {
        ExerciseStartActivity a = launch(R.id.radio_easy, WT, 30).get();
        click(a, R.id.btnDone);
        // By 51 s the next name shows while the button cannot be clicked, so this wait cannot be
        // cut short by the user.
        idle(51);
        assertEquals("Reverse Crunch", text(a, R.id.txtExerciseName));
        assertFalse(a.findViewById(R.id.btnDone).isClickable());
        // By 55 s Start shows and by 57 s Get Ready has begun with no click, unlike the
        // step-by-step flow.
        idle(4);
        assertEquals("Start", text(a, R.id.btnDone));
        idle(2);
        assertEquals("Get Ready", text(a, R.id.btnDone));
    }

    @Test
    public void doneEndsTheExerciseEarly() {
        ExerciseStartActivity a = launch(R.id.radio_easy, ST, 1).get();
        // Set after launch, the 60 s custom exercise length never runs out here, because Done is
        // clicked at 1 s.
        SavingData.setExtboo(true);
        SavingData.setCostumExerciseTime(60);
        click(a, R.id.btnDone);
        idle(1);
        // A click at 1 s, during get-ready, still ends the exercise: the rest starts at once and
        // progress counts it as done.
        click(a, R.id.btnDone);
        assertEquals("Rest Time", text(a, R.id.txtExerciseName));
        assertEquals(11, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        idle(1);
        // workout walks the eight of the nine exercises that are left and takes the finish intent.
        assertEquals(8, workout(a).size());
        idle(120);
        // workout already removed the finish intent, so null here shows the finish screen is not
        // opened a second time in the next 120 s.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void skipEndsTheRestEarly() {
        ExerciseStartActivity a = launch(R.id.radio_easy, ST, 30).get();
        click(a, R.id.btnDone);
        idle(36);
        // Skip at 36 s, during the rest, jumps straight to the next exercise.
        click(a, R.id.btnSkip);
        assertEquals("Reverse Crunch", text(a, R.id.txtExerciseName));
        // Thirty seconds later the name is unchanged and Start shows, so the exercise reached by
        // skipping still waits for a click.
        idle(30);
        assertEquals("Reverse Crunch", text(a, R.id.txtExerciseName));
        assertEquals("Start", text(a, R.id.btnDone));
    }

    @Test
    public void timingsFollowTheSettings() {
        // Medium measures a 20 s rest although launch passes 30, so the rest length here follows
        // the difficulty, not restTime.
        assertPhases(launch(R.id.radio_medium, ST, 30).get(), 45, 20);
        assertPhases(launch(R.id.radio_hard, ST, 30).get(), 60, 30);
        ExerciseStartActivity a = launch(R.id.radio_hard, ST, 30).get();
        // Both custom switches are set after launch and still override the hard timings with 10 s
        // and 5 s.
        SavingData.setExtboo(true);
        SavingData.setCostumExerciseTime(10);
        SavingData.setboo(true);
        SavingData.setCostumRestTime(5);
        assertPhases(a, 10, 5);
    }

    @Test
    public void zeroRestSkipsTheCountdownsAndFinishesAfterTheLastExercise() {
        ExerciseStartActivity a = launch(R.id.radio_easy, ST, 0).get();
        List<String> names = new ArrayList<>();
        // With rest 0 each click moves straight to the next exercise; the cap of 10 stops the loop
        // if the finish screen never opens.
        while (shadowOf(a).peekNextStartedActivity() == null && names.size() < 10) {
            names.add(text(a, R.id.txtExerciseName));
            click(a, R.id.btnDone);
        }
        assertEquals(9, names.size());
        assertEquals("Side Plank Crunch", names.get(8));
        // In the automatic flow with rest 0, one click and 50 s reach the finish screen.
        ExerciseStartActivity b = launch(R.id.radio_easy, WT, 0).get();
        click(b, R.id.btnDone);
        idle(50);
        assertNotNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void workoutEndOpensTheFinishScreen() {
        ExerciseStartActivity a = launch(R.id.radio_easy, WT, 1).get();
        click(a, R.id.btnDone);
        // After 120 s the whole easy workout has run and progress has reached 100.
        idle(120);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinishExerciseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        Activity finish = Robolectric.buildActivity(FinishExerciseActivity.class, next).setup().get();
        ViewGroup content = finish.findViewById(android.R.id.content);
        // The finish screen is built from the same intent, and its first content view is expected
        // to show this text.
        assertEquals("Workout finished!", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void soundCuesPlayAtTheirStepsButNotWhilePaused() throws Exception {
        ActivityController<ExerciseStartActivity> controller = launch(R.id.radio_easy, ST, 30);
        ExerciseStartActivity a = controller.get();
        ShadowSoundPool sounds = sounds(a);
        click(a, R.id.btnDone);
        // The ready sound plays on the Start click itself, rest plays by 36 s, and finish only
        // later, by 51 s.
        assertTrue(sounds.wasResourcePlayed(R.raw.ready));
        idle(36);
        assertTrue(sounds.wasResourcePlayed(R.raw.rest));
        assertFalse(sounds.wasResourcePlayed(R.raw.finish));
        idle(15);
        assertTrue(sounds.wasResourcePlayed(R.raw.finish));
        sounds.clearPlayed();
        click(a, R.id.btnDone);
        // Pausing stops the sounds but not the timers: after 51 s more the workout has reached the
        // third exercise with no rest or finish sound played.
        controller.pause();
        idle(51);
        assertEquals("Russian Twist", text(a, R.id.txtExerciseName));
        assertFalse(sounds.wasResourcePlayed(R.raw.rest));
        assertFalse(sounds.wasResourcePlayed(R.raw.finish));
    }

    @Test
    public void backAsksAndYesStopsTheWorkout() throws Exception {
        ExerciseStartActivity a = launch(R.id.radio_easy, WT, 30).get();
        click(a, R.id.btnDone);
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button keeps the workout running: at 6 s the exercise shows Done, and by 51
        // s the next exercise shows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(6);
        assertFalse(a.isFinishing());
        assertEquals("Done", text(a, R.id.btnDone));
        idle(45);
        assertEquals("Reverse Crunch", text(a, R.id.txtExerciseName));
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs only tasks already due, so finishing is set by the positive click.
        idle(0);
        assertTrue(a.isFinishing());
        ShadowSoundPool sounds = sounds(a);
        sounds.clearPlayed();
        // Ten minutes pass after the positive click with no finish screen and no ready sound, so
        // the timers were stopped.
        idle(600);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(sounds.wasResourcePlayed(R.raw.ready));
    }

    private static ActivityController<ExerciseStartActivity> launch(int difficulty, int st, int restTime) {
        SavingData.setDifficulty(difficulty);
        SavingData.setST(st);
        SavingData.setRestTime(restTime);
        // Both custom switches are cleared because their static values would carry over from an
        // earlier test.
        SavingData.setExtboo(false);
        SavingData.setboo(false);
        return Robolectric.buildActivity(ExerciseStartActivity.class).setup();
    }

    /** Step-by-step flow to its end: Start, Done after 1 s, then the rest; returns the names shown. */
    private static List<String> workout(ExerciseStartActivity a) {
        List<String> names = new ArrayList<>();
        // peekNextStartedActivity leaves the intent in place; the cap of 20 ends the loop if no
        // finish screen ever opens.
        while (shadowOf(a).peekNextStartedActivity() == null && names.size() < 20) {
            names.add(text(a, R.id.txtExerciseName));
            click(a, R.id.btnDone);
            idle(1);
            click(a, R.id.btnDone);
            idle(5);
        }
        // getNextStartedActivity removes the finish intent, so later checks see only starts made
        // after this point.
        assertNotNull(shadowOf(a).getNextStartedActivity());
        return names;
    }

    /** Starts the shown exercise and checks how many seconds its exercise and rest countdowns last. */
    private static void assertPhases(ExerciseStartActivity a, int exercise, int rest) {
        click(a, R.id.btnDone);
        // Waits out the 5 s get-ready so the counts below start at the exercise.
        idle(5);
        assertEquals(exercise, secondsUntil(a, R.id.txtExerciseName, "Rest Time"));
        assertEquals(rest, secondsUntil(a, R.id.btnDone, "Start"));
    }

    private static int secondsUntil(Activity a, int id, String label) {
        int seconds = 0;
        // The cap of 200 makes a label that never appears return 200 instead of looping forever;
        // counts are in whole seconds.
        while (!label.equals(text(a, id)) && seconds < 200) {
            idle(1);
            seconds++;
        }
        return seconds;
    }

    private static ShadowSoundPool sounds(ExerciseStartActivity a) throws Exception {
        // Reads the activity's private sp field by reflection, so renaming that field breaks this
        // helper.
        Field sp = ExerciseStartActivity.class.getDeclaredField("sp");
        sp.setAccessible(true);
        return shadowOf((SoundPool) sp.get(a));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward, running each task posted to it that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
