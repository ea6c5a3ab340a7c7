/*
 * Serves as the base for the app's activities. On create it reads the activity's manifest entry
 * and sets the title from the label resource if one is declared, and it only prints a stack trace
 * if the component is not found. Every base context is passed through ContextWrapperUtils.wrap
 * before it is attached, and because attachBaseContext is final, subclasses cannot skip this.
 */
package in.norlatix.transit.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import helpers.ContextWrapperUtils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            final var activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

            final var labelId = activityInfo.labelRes;
            if (labelId != 0)
                setTitle(labelId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(final Context baseContext) {
        super.attachBaseContext(ContextWrapperUtils.wrap(baseContext));
    }
}
