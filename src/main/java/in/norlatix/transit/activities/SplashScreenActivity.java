/*
 * Startup screen that decides where the app goes next. onCreate checks the location, camera and
 * notification permissions, wipes the "NorlatixPreferences" file once, tags crash reports with a
 * user id and shows a splash image. After a delay it posts ActionRunnable2, with nextIntent
 * already set to CheckPermission when any permission is missing and to NewMainActivity otherwise.
 * When every permission is granted, it also observes the app's sessionHelper through
 * ResultDispatcher. onDestroy writes back the launch count plus one.
 */
package in.norlatix.transit.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import app.callbacks.ActionRunnable2;
import app.callbacks.ResultDispatcher;

import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.norlatix.transit.R;
import in.norlatix.transit.receivers.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    public SharedPreferences.Editor prefsEditor;
    public Intent nextIntent = null;
    /**
     * Read from "opened_count" before any wipe; onDestroy stores it plus one.
     */
    public int openedCount = 0;
    public ImageView splashImage;
    /**
     * Name of a splash image file in the app's private "imageDir" directory, read from
     * preferences.
     */
    public String existingSplashScreenFile;

    //////// IDENTIFY DESIRED USER ACTION //////////

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasNotificationPermission() {
        boolean hasNotificationPermission;
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions count
        // it as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasNotificationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        } else {
            hasNotificationPermission = true;
        }
        return hasNotificationPermission;
    }

    /**
     * All three must be granted; if any one is missing, nextIntent points to CheckPermission.
     */
    public final boolean hasPermissions() {
        return (hasLocationPermission() && hasCameraPermission() && hasNotificationPermission());
    }

    /**
     * With force false, decodes existingSplashScreenFile and shows it edge to edge with center
     * crop. A missing file, undecodable data or any other exception retries with force true, which
     * only blanks the stored file name through a synchronous commit. The recursion stops there,
     * since the forced branch never calls back. Example: if the stored file was deleted,
     * FileNotFoundException leaves b null and the name gets cleared.
     */
    public final void loadSplashImage(boolean force) {

        if (!force) {
            try {
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File mypath = new File(directory.getPath(), existingSplashScreenFile);
                Bitmap b = null;
                try (FileInputStream fis = new FileInputStream(mypath)) {
                    b = BitmapFactory.decodeStream(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (b == null) {
                    loadSplashImage(true);
                } else {
                    splashImage.setAdjustViewBounds(true);
                    splashImage.setPadding(0, 0, 0, 0);
                    splashImage.setImageBitmap(b);
                    splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadSplashImage(true);
            }

        } else {
            prefsEditor.putString("existing_splash_screen_file", "").commit();
        }
    }

    ///////// ACT ON USER ACTION //////////

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // sessionHelper is observed only when the permissions are already granted at startup.
        if (hasPermissions()) MyApplication.sessionHelper.observe(this, new ResultDispatcher(this, 6));

        SharedPreferences preferences = getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);

        openedCount = preferences.getInt("opened_count", 0);
        boolean cleared = preferences.getBoolean("cleared", false);
        prefsEditor = preferences.edit();

        // One-time wipe of every key in "NorlatixPreferences". openedCount was read above, so
        // onDestroy still writes back the old count plus one. The commit is retried up to 10 more
        // times, 11 attempts in all.
        if (!cleared) {
            int counter = 10;
            // clear() empties the file at commit time, before the two puts are applied, so only
            // "cleared" and "first_run" remain.
            prefsEditor.clear();
            prefsEditor.putBoolean("cleared", true);
            prefsEditor.putBoolean("first_run", false); // manage in next segment
            boolean committed = prefsEditor.commit();
            while (counter > 0 && !committed) {
                committed = prefsEditor.commit();
                counter--;
            }
        }

        ///// CRASHLYTICS START

        SharedPreferences norlatixPrefs = MyApplication.preferences;
        FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
        // Crash reports use the mobile number as the user id, or the device uid when the number is
        // empty.
        String userId = MyApplication.getMobileNumber().equalsIgnoreCase("") ?
                MyApplication.getDeviceUid() : MyApplication.getMobileNumber();
        crashReporter.setUserId(userId);
        // Reports left unsent from earlier runs are sent now.
        FirebaseCrashlytics.getInstance().checkForUnsentReports();
        FirebaseCrashlytics.getInstance().sendUnsentReports();

        ///// CRASHLYTICS END

        /////// COMPATIBILITY ISSUE PATCH /////////

        if (preferences.getBoolean("first_run", true)) {
            int counter = 10;
            prefsEditor.clear();
            prefsEditor.putBoolean("first_run", false);
            boolean committed = prefsEditor.commit();

            while (counter > 0 && !committed) {
                committed = prefsEditor.commit();
                counter--;
            }
        }

        ///////// SPLASH SCREEN START ///////////

        SplashScreen.installSplashScreen(this);

        ///////// SPLASH SCREEN END ///////////

        setContentView(R.layout.activity_splash_screen);
        splashImage = findViewById(R.id.iv_logo);

        // Load gif
        int delay = 0;
        // Before Android 12, the animated drawable is loaded with Glide and the next screen waits
        // 500 ms; from Android 12 on, the delay is 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            delay = 500;
            Glide.with(this).load(R.drawable.auto_chartrxrapido)
                    .apply(new RequestOptions().fitCenter()).into(splashImage);
        }


        // Load splash screen image

        existingSplashScreenFile = preferences.getString("existing_splash_screen_file", "");
        // An empty stored name forces the branch that just blanks it again.
        loadSplashImage(existingSplashScreenFile.equals(""));

        // Decide next page after delay
        if (!hasPermissions()) {
            nextIntent = new Intent(SplashScreenActivity.this, CheckPermission.class);
        } else {
            nextIntent = new Intent(this, NewMainActivity.class);
        }
        // nextIntent is chosen above, before the runnable is posted on the main thread.
        new Handler().postDelayed(new ActionRunnable2(this, 7), delay);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The pre-increment stores the old count plus one, and apply writes it asynchronously.
        prefsEditor.putInt("opened_count", ++openedCount);
        prefsEditor.apply();
    }
}
