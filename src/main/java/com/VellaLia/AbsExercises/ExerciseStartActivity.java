/*
 * Runs a timed abs workout screen. It picks an exercise list by the saved difficulty, steps
 * through it with FitnessExercise, and moves each exercise through four phases: preview, ready
 * countdown, exercise countdown and rest countdown. Each phase's timer onFinish or button handler
 * calls the display method of the next phase, which starts the next timer in the shared
 * countDownTimer. Durations and mode are read from SavingData: when SavingData.getST() equals
 * R.id.radio_testST the plain display methods run, otherwise the WT variants. After the last
 * exercise it opens FinishExerciseActivity and, on the timer or Done path, shows the interstitial
 * if it has loaded.
 */
package com.VellaLia.AbsExercises;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.data.Exercise;
import com.example.data.SavingData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ExerciseStartActivity extends Activity {
    /**
     * One timer slot shared by the exercise, rest and ready countdowns; each init*Timer method
     * overwrites it, so cancel() only stops whichever timer was started last. Being static, it
     * outlives this activity instance.
     */
    private static CountDownTimer countDownTimer;
    private TextView txtRestTime;
    private TextView txtExerciseName;
    private TextView getReady;
    /**
     * Duration in milliseconds for the next timer. Each Count* and start*Timer method sets it just
     * before an init*Timer call reads it, so the 30 s value here is only an initial value.
     */
    private long startTime = 1000 * 30;
    private Button btnDone;
    private Button btnSkip;
    private Exercise currentExercise;
    public TextView txtExerciseDetails;
    private ImageView imageview;
    private AnimationDrawable exerciseAnimation;
    private FitnessExercise myExercises;
    /**
     * Number of exercises shown so far. nextExercise raises it after displaying, so it is 0 while
     * the first preview is up and equals maxExercises once the last exercise is shown.
     */
    private int exerciseNbr;
    /**
     * Length of the chosen exercise array. FitnessExercise wraps around, so comparisons against
     * this value are what end the workout.
     */
    private int maxExercises;
    /**
     * Tick period in ms for all three countdown classes; with 500 ms each displayed second gets
     * about two onTick calls.
     */
    private static final long interval = 500;
    private ProgressBar mProgress;
    private AdView mAdView;
    private InterstitialAd mInterstitial;
    /**
     * True between onPause and onResume; every sound play checks that it is false.
     */
    private boolean activityState = false;
    // sound variables
    private SoundPool sp;
    private SoundPool sp1;
    private SoundPool sp2;

    /**
     * Sound IDs from sp.load in loadSounds. 0 is the field default, and each play call is skipped
     * while its ID is still 0.
     */
    private int readySound = 0;
    private int restSound = 0;
    private int finishSound = 0;
    private TextView exerciseTime;
    private RadioGroup radioGroupDifficulty;
    private RadioButton easy;
    private RadioButton medium;
    private RadioButton hard;

    // **********************************************************************
    // **************************** exercises ******************************
    // **********************************************************************

    private Exercise[] difficultyEasy() {
        // Nine entries. The countdown methods in this class take their lengths from SavingData,
        // not from the third constructor argument.
        Exercise exer[] = {
                new Exercise("Mountain Climber", "mountain_climber", 20),
                new Exercise("Reverse Crunch", "reverse_crunch", 20),
                new Exercise("Russian Twist", "russian_twist", 20),
                new Exercise("Plank", "plank", 60),
                new Exercise("Spiderman Plank Crunch", "spiderman_plank_crunch", 10),
                new Exercise("Spiderman Plank Crunch", "spiderman_plank_crunch_left", 20),
                new Exercise("Bicycle Crunch", "bicycle_crunch", 40),
                new Exercise("Side Plank Crunch", "side_plank_crunch", 10),
                new Exercise("Side Plank Crunch", "side_plank_crunch_left", 20)
        };
        return exer;
    }

    private Exercise[] difficultyHard() {
        // Twelve entries, so maxExercises is 12 and the final progress value is 12 * 9 = 108.
        Exercise exer[] = {
                new Exercise("Mountain Climber", "mountain_climber", 60),
                new Exercise("Plank", "plank", 60),
                new Exercise("Reverse Crunch", "reverse_crunch", 90),
                new Exercise("Russian Twist", "russian_twist", 60),
                new Exercise("Spiderman Plank Crunch", "spiderman_plank_crunch", 40),
                new Exercise("Spiderman Plank Crunch", "spiderman_plank_crunch_left", 60),
                new Exercise("Bicycle Crunch", "bicycle_crunch", 120),
                new Exercise("Side Plank Crunch", "side_plank_crunch", 40),
                new Exercise("Side Plank Crunch", "side_plank_crunch_left", 40),
                new Exercise("Mountain Climber", "mountain_climber", 60),
                new Exercise("Russian Twist", "russian_twist", 60),
                new Exercise("Plank", "plank", 60)
        };
        return exer;
    }

    private Exercise[] difficultyMedium() {
        // Ten entries. Medium uses progress factor 10 both mid-workout and at the end, giving 10 *
        // 10 = 100 after the last one.
        Exercise exer[] = {
                new Exercise("Mountain Climber", "mountain_climber", 30),
                new Exercise("Russian Twist", "russian_twist", 30),
                new Exercise("Spiderman Plank Crunch", "spiderman_plank_crunch", 20),
                new Exercise("Spiderman Plank Crunch", "spiderman_plank_crunch_left", 40),
                new Exercise("Bicycle Crunch", "bicycle_crunch", 60),
                new Exercise("Side Plank Crunch", "side_plank_crunch", 20),
                new Exercise("Side Plank Crunch", "side_plank_crunch_left", 30),
                new Exercise("Mountain Climber", "mountain_climber", 60),
                new Exercise("Russian Twist", "russian_twist", 60),
                new Exercise("Plank", "plank", 60)
        };
        return exer;
    }

    // **********************************************************************
    // **************************** Display ********************************
    // **********************************************************************

    @SuppressLint("NewApi")
    private void displayExercise() {
        // Preview state for the testST mode: the animation and details are visible and the button,
        // labelled "Start", waits for a tap. done() dispatches on this exact label, so renaming it
        // breaks the flow.
        btnDone.setText("Start");
        String exerciseName = currentExercise.getExerciseName();
        String exerciseImagePath = currentExercise.getExerciseLargeImagePath();
        imageview.setVisibility(View.VISIBLE);
        exerciseTime.setVisibility(View.INVISIBLE);
        getReady.setVisibility(View.INVISIBLE);
        txtExerciseDetails.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.INVISIBLE);
        txtExerciseName.setText(exerciseName);
        // Looks up the drawable by the exercise's image path name. The resource must be an
        // animation-list, because the cast below fails for any other drawable, and a missing name
        // yields id 0 and no drawable to start.
        int id = getResources().getIdentifier("" + exerciseImagePath, "drawable", getPackageName());
        imageview.setImageResource(id);
        exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
        exerciseAnimation.start();

        txtRestTime.setVisibility(View.INVISIBLE);
    }

    /**
     * Exercise phase: re-enables the button that was greyed out during the ready countdown and
     * relabels it "Done", so done() treats the next tap as finishing early. Then CountExercise
     * starts the exercise countdown.
     */
    private void displayExerciseTime() {
        btnDone.setClickable(true);
        btnDone.setAlpha(1);
        btnDone.setText("Done");
        getReady.setVisibility(View.INVISIBLE);
        exerciseTime.setVisibility(View.VISIBLE);
        String exerciseName = currentExercise.getExerciseName();
        String exerciseImagePath = currentExercise.getExerciseLargeImagePath();
        imageview.setVisibility(View.VISIBLE);
        txtExerciseDetails.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.INVISIBLE);
        txtExerciseName.setText(exerciseName);
        int id = getResources().getIdentifier("" + exerciseImagePath, "drawable", getPackageName());
        imageview.setImageResource(id);
        exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
        exerciseAnimation.start();

        txtRestTime.setVisibility(View.INVISIBLE);
        CountExercise();
    }

    /**
     * Ready phase: the button is half transparent and not clickable, so it cannot be pressed
     * mid-countdown, and txtRestTime shows the ready seconds.
     */
    public void displayReadyTimer() {

        exerciseTime.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setAlpha((float) 0.5);
        btnDone.setClickable(false);
        btnDone.setText("Get Ready");
        getReady.setVisibility(View.INVISIBLE);
        txtRestTime.setVisibility(View.VISIBLE);
        String exerciseName = currentExercise.getExerciseName();
        imageview.setVisibility(View.INVISIBLE);
        btnSkip.setVisibility(View.INVISIBLE);
        txtExerciseName.setText(exerciseName);
        startReadyTimer();
    }

    /**
     * Rest phase: only Skip is shown. CountRest starts the rest countdown or, with a rest time of
     * 0 and no custom time, goes straight to the next exercise.
     */
    private void displayRestTime() {
        exerciseTime.setVisibility(View.INVISIBLE);
        imageview.setVisibility(View.INVISIBLE);
        txtRestTime.setVisibility(View.VISIBLE);
        txtExerciseDetails.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.INVISIBLE);
        btnSkip.setVisibility(View.VISIBLE);
        txtExerciseName.setText("Rest Time");
        CountRest();
    }

    private void displayExerciseWT() {
        btnDone.setText("Start");
        String exerciseName = currentExercise.getExerciseName();
        String exerciseImagePath = currentExercise.getExerciseLargeImagePath();
        imageview.setVisibility(View.VISIBLE);
        exerciseTime.setVisibility(View.INVISIBLE);
        getReady.setVisibility(View.INVISIBLE);
        txtExerciseDetails.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.INVISIBLE);
        txtExerciseName.setText(exerciseName);
        int id = getResources().getIdentifier("" + exerciseImagePath, "drawable", getPackageName());
        imageview.setImageResource(id);
        exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
        exerciseAnimation.start();

        txtRestTime.setVisibility(View.INVISIBLE);
        // exerciseNbr is still 0 for the first exercise because nextExercise increments after
        // display. So only the first preview waits for a tap; later previews lock the button and
        // delayme starts the ready phase after 6 s.
        if (exerciseNbr != 0) {
            btnDone.setClickable(false);
            btnDone.setAlpha((float) 0.5);
            delayme();
        }
    }

    /**
     * Same ready phase as displayReadyTimer, but it continues through startReadyTimerWT.
     */
    public void displayReadyTimerWT() {

        exerciseTime.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setAlpha((float) 0.5);
        btnDone.setClickable(false);
        btnDone.setText("Get Ready");
        getReady.setVisibility(View.INVISIBLE);
        txtRestTime.setVisibility(View.VISIBLE);
        String exerciseName = currentExercise.getExerciseName();
        imageview.setVisibility(View.INVISIBLE);
        btnSkip.setVisibility(View.INVISIBLE);
        txtExerciseName.setText(exerciseName);
        startReadyTimerWT();
    }

    /**
     * Same as displayExerciseTime, but it counts down through CountExerciseWT, whose fallbacks
     * stay on the WT display methods.
     */
    private void displayExerciseTimeWT() {
        btnDone.setClickable(true);
        btnDone.setAlpha(1);
        btnDone.setText("Done");
        getReady.setVisibility(View.INVISIBLE);
        exerciseTime.setVisibility(View.VISIBLE);
        String exerciseName = currentExercise.getExerciseName();
        String exerciseImagePath = currentExercise.getExerciseLargeImagePath();
        imageview.setVisibility(View.VISIBLE);
        txtExerciseDetails.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.INVISIBLE);
        txtExerciseName.setText(exerciseName);
        int id = getResources().getIdentifier("" + exerciseImagePath, "drawable", getPackageName());
        imageview.setImageResource(id);
        exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
        exerciseAnimation.start();

        txtRestTime.setVisibility(View.INVISIBLE);
        CountExerciseWT();
    }

    /**
     * Unlike displayRestTime, this also makes Skip clickable and fully opaque again.
     */
    private void displayRestTimeWT() {
        btnSkip.setClickable(true);
        btnSkip.setAlpha(1);
        exerciseTime.setVisibility(View.INVISIBLE);
        imageview.setVisibility(View.INVISIBLE);
        txtRestTime.setVisibility(View.VISIBLE);
        txtExerciseDetails.setVisibility(View.INVISIBLE);
        btnDone.setVisibility(View.INVISIBLE);
        btnSkip.setVisibility(View.VISIBLE);
        txtExerciseName.setText("Rest Time");
        CountRest();
    }

    // **********************************************************************
    // *************************** Count Down Timers *************************
    // **********************************************************************

    public class ReadyCountDownTimer extends CountDownTimer {
        /**
         * Counts the ready phase in txtRestTime and, when it ends, enters the exercise phase of
         * the mode read from SavingData at that moment.
         */
        public ReadyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            if (txtRestTime != null) {
                if (SavingData.getST() == R.id.radio_testST) {
                    displayExerciseTime();
                } else {
                    displayExerciseTimeWT();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (txtRestTime != null) {
                // Shows whole seconds plus one. With 4980 ms left it shows (4980 + 1000) / 1000 =
                // 5, and with 499 ms left it still shows 1 rather than 0.
                txtRestTime.setText("" + ((millisUntilFinished + 1000) / 1000));
            }
        }
    }

    /**
     * Counts the rest phase in txtRestTime. At the end it plays the finish cue and advances to the
     * next exercise, the same step skipRestTime takes early.
     */
    public class RestCountDownTimer extends CountDownTimer {
        public RestCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            if (txtRestTime != null) {
                if (finishSound != 0 && activityState == false) {
                    sp.play(finishSound, 1, 1, 0, 0, 1);
                }
                nextExercise();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (txtRestTime != null) {
                txtRestTime.setText("" + ((millisUntilFinished + 1000) / 1000));
            }
        }
    }

    /**
     * Counts the exercise phase in exerciseTime. Its onFinish plays the rest cue and otherwise
     * does what a "Done" tap does.
     */
    public class ExerciseCountDownTimer extends CountDownTimer {
        public ExerciseCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            if (exerciseTime != null) {
                if (restSound != 0 && activityState == false) {
                    sp.play(restSound, 1, 1, 0, 0, 1);
                }
                // Progress is exerciseNbr times a per-difficulty factor; for example, after the
                // third easy exercise it is 3 * 11 = 33. Any other difficulty id uses the easy
                // factors.
                if (exerciseNbr < maxExercises) {
                    if (SavingData.getDifficulty() == R.id.radio_easy) {
                        mProgress.setProgress(exerciseNbr * 11);
                    } else if (SavingData.getDifficulty() == R.id.radio_medium) {
                        mProgress.setProgress(exerciseNbr * 10);
                    } else if (SavingData.getDifficulty() == R.id.radio_hard) {
                        mProgress.setProgress(exerciseNbr * 8);
                    } else {
                        mProgress.setProgress(exerciseNbr * 11);
                    }
                    if (SavingData.getST() == R.id.radio_testST) {
                        displayRestTime();
                    } else {
                        displayRestTimeWT();
                    }
                } else {
                    // After the last exercise the final factors are larger: easy 9 * 12 = 108,
                    // medium 10 * 10 = 100, hard 12 * 9 = 108. Then the finish screen opens, and
                    // the interstitial is shown only if its load has completed.
                    if (SavingData.getDifficulty() == R.id.radio_easy) {
                        mProgress.setProgress(exerciseNbr * 12);
                    } else if (SavingData.getDifficulty() == R.id.radio_medium) {
                        mProgress.setProgress(exerciseNbr * 10);
                    } else if (SavingData.getDifficulty() == R.id.radio_hard) {
                        mProgress.setProgress(exerciseNbr * 9);
                    } else {
                        mProgress.setProgress(exerciseNbr * 12);
                    }
                    finishedExerciseActivity();
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                    }
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (exerciseTime != null) {
                exerciseTime.setText("" + ((millisUntilFinished + 1000) / 1000));
            }
        }
    }

    // **********************************************************************
    // ************************** On Click **********************************
    // **********************************************************************

    private void CountExercise() {
        // Picks the exercise length in ms: the custom time if getExtboo() is true, otherwise the
        // saved rest time scaled by difficulty. For example, 30 gives 30 s on easy, 45 s on medium
        // and 60 s on hard.
        int defaultTime = SavingData.getRestTime();
        int costumTime = SavingData.getCostumExerciseTime();
        if (SavingData.getExtboo() == true) {
            startTime = costumTime * 1000;
            initExerciseTimer();
        } else if (defaultTime != 0) {
            if (SavingData.getDifficulty() == R.id.radio_easy) {
                startTime = defaultTime * 1000;
                initExerciseTimer();
            } else if (SavingData.getDifficulty() == R.id.radio_medium) {
                startTime = defaultTime * 1500;
                initExerciseTimer();
            } else if (SavingData.getDifficulty() == R.id.radio_hard) {
                startTime = defaultTime * 2000;
                initExerciseTimer();
            } else {
                startTime = defaultTime * 1000;
                initExerciseTimer();
            }
        } else if (exerciseNbr < maxExercises) {
            displayRestTime();
        } else {
            finishedExerciseActivity();
        }
    }

    /**
     * The ready length is rest time * 166 ms; for example, 30 gives 4980 ms, shown as 5 down to 1.
     */
    private void startReadyTimer() {
        int defaultTime = SavingData.getRestTime();
        if (defaultTime != 0) {
            startTime = defaultTime * 166;
            initReadyTimer();
        }
        // With a rest time of 0 the ready phase is skipped. displayExerciseTime then falls through
        // CountExercise and CountRest, which also see 0, to the next exercise unless a custom
        // exercise or rest time is set.
        if (defaultTime == 0) {
            startTime = 0;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            displayExerciseTime();
        }
    }

    /**
     * Fixed 6 s pause between the WT preview and its ready countdown. It is kept in
     * countDownTimer, so Back -> Yes cancels it like the countdowns.
     */
    private void delayme() {
        countDownTimer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (readySound != 0 && activityState == false) {
                    sp.play(readySound, 1, 1, 0, 0, 1);
                }
                displayReadyTimerWT();
            }
        }.start();
    }

    /**
     * Same lengths as CountExercise; only the zero-time fallback differs, landing on
     * displayRestTimeWT.
     */
    private void CountExerciseWT() {
        int defaultTime = SavingData.getRestTime();
        int costumTime = SavingData.getCostumExerciseTime();
        if (SavingData.getExtboo() == true) {
            startTime = costumTime * 1000;
            initExerciseTimer();
        } else if (defaultTime != 0) {
            if (SavingData.getDifficulty() == R.id.radio_easy) {
                startTime = defaultTime * 1000;
                initExerciseTimer();
            } else if (SavingData.getDifficulty() == R.id.radio_medium) {
                startTime = defaultTime * 1500;
                initExerciseTimer();
            } else if (SavingData.getDifficulty() == R.id.radio_hard) {
                startTime = defaultTime * 2000;
                initExerciseTimer();
            } else {
                startTime = defaultTime * 1000;
                initExerciseTimer();
            }
        } else if (exerciseNbr < maxExercises) {
            displayRestTimeWT();
        } else {
            finishedExerciseActivity();
        }
    }

    /**
     * Same ready length as startReadyTimer; the zero case continues in displayExerciseTimeWT.
     */
    private void startReadyTimerWT() {
        int defaultTime = SavingData.getRestTime();
        if (defaultTime != 0) {
            startTime = defaultTime * 166;
            initReadyTimer();
        }
        if (defaultTime == 0) {
            startTime = 0;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            displayExerciseTimeWT();
        }
    }

    /**
     * Handler for the main button, dispatched on its current label. "Start" plays the ready cue
     * and opens the ready phase, and "Done" ends the running exercise countdown early. The "Get
     * Ready" label has no branch, and the button is not clickable then.
     */
    public void done(View v) {
        if ("Start".equals(btnDone.getText().toString())) {
            if (readySound != 0 && activityState == false) {
                sp.play(readySound, 1, 1, 0, 0, 1);
            }
            if (SavingData.getST() == R.id.radio_testST) {
                displayReadyTimer();
            } else {
                displayReadyTimerWT();
            }
        } else if ("Done".equals(btnDone.getText().toString())) {
            // Mirrors ExerciseCountDownTimer.onFinish without the rest cue. Cancelling first stops
            // the running exercise countdown from also reaching its onFinish and advancing a
            // second time.
            if (exerciseNbr < maxExercises) {
                countDownTimer.cancel();
                if (SavingData.getDifficulty() == R.id.radio_easy) {
                    mProgress.setProgress(exerciseNbr * 11);
                } else if (SavingData.getDifficulty() == R.id.radio_medium) {
                    mProgress.setProgress(exerciseNbr * 10);
                } else if (SavingData.getDifficulty() == R.id.radio_hard) {
                    mProgress.setProgress(exerciseNbr * 8);
                } else {
                    mProgress.setProgress(exerciseNbr * 11);
                }
                if (SavingData.getST() == R.id.radio_testST) {
                    displayRestTime();
                } else {
                    displayRestTimeWT();
                }
            } else {
                if (SavingData.getDifficulty() == R.id.radio_easy) {
                    mProgress.setProgress(exerciseNbr * 12);
                } else if (SavingData.getDifficulty() == R.id.radio_medium) {
                    mProgress.setProgress(exerciseNbr * 10);
                } else if (SavingData.getDifficulty() == R.id.radio_hard) {
                    mProgress.setProgress(exerciseNbr * 9);
                } else {
                    mProgress.setProgress(exerciseNbr * 12);
                }
                countDownTimer.cancel();
                finishedExerciseActivity();
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }
            }
        }
    }

    /**
     * Skip button handler: it cancels the rest countdown so that its onFinish cannot advance
     * again, then moves to the next exercise at once.
     */
    public void skipRestTime(View v) {
        countDownTimer.cancel();
        nextExercise();
    }

    // **********************************************************************
    // *************************** Functions *************************
    // **********************************************************************
    @Override
    public void onBackPressed() {
        // setCancelable(false) forces a choice in the dialog. No only closes it, while Yes cancels
        // whichever timer countDownTimer holds before finish().
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        finish();
                    }
                }).setNegativeButton("No", null).show();

    }

    // **********************************************************************
    // **************************** On Create *******************************
    // **********************************************************************

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sounds are loaded before initExercise, which already shows the first preview.
        // mInterstitial is created afterwards and is first read only when the last exercise ends.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exercise_start);

        imageview = findViewById(R.id.imageView);
        txtRestTime = findViewById(R.id.textViewCounter);
        txtExerciseName = findViewById(R.id.txtExerciseName);
        txtExerciseDetails = findViewById(R.id.txtExerciseDetails);
        btnDone = findViewById(R.id.btnDone);
        btnSkip = findViewById(R.id.btnSkip);
        mProgress = findViewById(R.id.progressBar);
        mAdView = findViewById(R.id.adViewad);
        exerciseTime = findViewById(R.id.exerciseTime);
        getReady = findViewById(R.id.getReady);
        mAdView.loadAd(new AdRequest.Builder().build());
        radioGroupDifficulty = findViewById(R.id.radioGroupDifficulty);
        easy = findViewById(R.id.radio_easy);
        medium = findViewById(R.id.radio_medium);
        hard = findViewById(R.id.radio_hard);
        loadSounds();
        initExercise();
        mInterstitial = new InterstitialAd(getApplicationContext());
        mInterstitial.setAdUnitId(getResources().getString(R.string.admob_intertestial_id));
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Resets the counter, builds the list for the saved difficulty (easy when the result is null
     * or the id is unknown), and calls nextExercise. That shows the first preview and leaves
     * exerciseNbr at 1.
     */
    private void initExercise() {
        exerciseNbr = 0;
        Exercise[] exercises = loadExercises(SavingData.getDifficulty());
        if (exercises == null) exercises = difficultyEasy();
        myExercises = new FitnessExercise(exercises);
        maxExercises = myExercises.nbrOfExercises();
        nextExercise();
    }

    /**
     * Replaces countDownTimer without cancelling the old timer, so a timer that is still running
     * would keep firing. startTime must be set first; its whole seconds are written to txtRestTime
     * before the first tick.
     */
    private void initRestTimer() {
        countDownTimer = new RestCountDownTimer(startTime, interval);
        if (txtRestTime != null) {
            txtRestTime.setText(String.valueOf(startTime / 1000));
        }
        countDownTimer.start();
    }

    /**
     * Same pattern. The start value goes to txtRestTime, which is hidden in the exercise phase, so
     * exerciseTime shows its first number at the first tick.
     */
    private void initExerciseTimer() {
        countDownTimer = new ExerciseCountDownTimer(startTime, interval);
        if (txtRestTime != null) {
            txtRestTime.setText(String.valueOf(startTime / 1000));
        }
        countDownTimer.start();
    }

    /**
     * Same pattern for the ready phase; here txtRestTime is visible, so the start value shows
     * immediately.
     */
    private void initReadyTimer() {
        countDownTimer = new ReadyCountDownTimer(startTime, interval);
        if (txtRestTime != null) {
            txtRestTime.setText(String.valueOf(startTime / 1000));
        }
        countDownTimer.start();
    }

    /**
     * Maps the saved difficulty radio-button id to its list; any other id falls back to easy.
     */
    private Exercise[] loadExercises(int difficulty) {
        switch (difficulty) {
            case R.id.radio_easy:
                return difficultyEasy();
            case R.id.radio_medium:
                return difficultyMedium();
            case R.id.radio_hard:
                return difficultyHard();
            default:
                return difficultyEasy();
        }
    }

    /**
     * Loads the finish, ready and rest cues into sp with priority 1 and keeps their IDs for the
     * play calls.
     */
    private void loadSounds() {
        createSoundPoolWithConstructor();
        finishSound = sp.load(this, R.raw.finish, 1);
        readySound = sp.load(this, R.raw.ready, 1);
        restSound = sp.load(this, R.raw.rest, 1);
    }

    /**
     * Takes the next exercise from the cycling list and shows its preview. Because the increment
     * comes after display, the display code sees n - 1 for the nth exercise and the timers that
     * follow see n.
     */
    private void nextExercise() {
        currentExercise = myExercises.nextExercise();
        if (SavingData.getST() == R.id.radio_testST) {
            displayExercise();
        } else {
            displayExerciseWT();
        }
        exerciseNbr++;
    }

    /**
     * Rest length: the custom time if getboo() is true, otherwise the rest time scaled by
     * difficulty. For example, 30 gives 15 s on easy, 19.98 s on medium (30 * 666 ms) and 30 s on
     * hard, while 0 skips rest and moves on.
     */
    private void CountRest() {
        int costumTime = SavingData.getCostumRestTime();
        int defaultTime = SavingData.getRestTime();
        if (SavingData.getboo() == true) {
            startTime = costumTime * 1000;
            initRestTimer();
        } else if (defaultTime != 0) {
            if (SavingData.getDifficulty() == R.id.radio_easy) {
                startTime = defaultTime * 500;
                initRestTimer();
            } else if (SavingData.getDifficulty() == R.id.radio_medium) {
                startTime = defaultTime * 666;
                initRestTimer();
            } else if (SavingData.getDifficulty() == R.id.radio_hard) {
                startTime = defaultTime * 1000;
                initRestTimer();
            } else {
                startTime = defaultTime * 500;
                initRestTimer();
            }
        } else if (defaultTime == 0) {
            startTime = 0;
            nextExercise();
        }
    }

    private void finishedExerciseActivity() {
        // Starts the finish screen without calling finish() on this activity.
        Intent intent = new Intent(this, FinishExerciseActivity.class);
        this.startActivity(intent);
    }

    protected void createSoundPoolWithConstructor() {
        // Three pools of up to 5 streams each on the notification stream; onDestroy releases all
        // three.
        sp = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
        sp1 = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
        sp2 = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only this flag changes: running countdowns continue while paused, and only their sounds
        // are muted.
        activityState = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        activityState = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sp.release();
        sp1.release();
        sp2.release();
    }

}
