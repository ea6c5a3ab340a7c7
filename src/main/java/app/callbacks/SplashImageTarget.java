/*
 * Glide target that saves a loaded bitmap as a PNG named fileName in the app's private imageDir
 * directory. It then records that name under existing_splash_screen_file through the activity's
 * editor. The name is stored only after the file has been written and closed, and any exception is
 * printed and leaves the stored name unchanged.
 */
package app.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import in.norlatix.transit.activities.NewMainActivity;

import java.io.File;
import java.io.FileOutputStream;

public final class SplashImageTarget extends CustomTarget<Bitmap> {
    public final NewMainActivity activity;
    public final String fileName;

    public SplashImageTarget(NewMainActivity activity, String fileName) {
        super();
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition ) {
        Bitmap bitmap = resource;
        File directory = null;
        ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
        // getDir returns imageDir, creating it when absent. An existing file with the same name is
        // overwritten by the stream below.
        directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myPath = new File(directory,fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            activity.editor.putString("existing_splash_screen_file", fileName);
            // commit writes synchronously on the thread that delivers the resource.
            activity.editor.commit();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLoadCleared( Drawable placeholder ) {

    }
}
