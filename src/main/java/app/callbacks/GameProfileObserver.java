/*
 * Fills LeaderboardActivity's profile header from a game-profile response. A missing response or
 * empty id shows a toast and calls showLoadingDialog. Otherwise the response is saved as JSON,
 * together with its id, in the NorlatixPreferences store. Then the points text, the level view
 * (holding the stored display name), the progress bar, the profile picture and the medal tints are
 * set. The Task failure and success callbacks it also implements do nothing.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.models.gamify.response.MyProfileResponse;

public final class GameProfileObserver implements OnFailureListener, OnSuccessListener, Observer {
    private final LeaderboardActivity activity;

    public GameProfileObserver(LeaderboardActivity leaderboardActivity) {
        this.activity = leaderboardActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
    }

    @Override
    public final void onChanged(Object obj) {
        MyProfileResponse myProfileResponse = (MyProfileResponse) obj;
        LeaderboardActivity leaderboardActivity = this.activity;
        // The id is the validity test: a null response, null id or empty id all count as failure.
        if (myProfileResponse == null || myProfileResponse.getId() == null || myProfileResponse.getId().isEmpty()) {
            Toast.makeText(leaderboardActivity, "Unable to fetch user profile", 0).show();
            leaderboardActivity.showLoadingDialog();
            return;
        }
        String json = new Gson().toJson((Object) myProfileResponse);
        // One editor carries both writes. commit is tried first, and when it reports false, apply
        // queues the same changes.
        SharedPreferences.Editor edit = leaderboardActivity.getSharedPreferences("NorlatixPreferences", 0).edit();
        edit.putString("game_user_profile", json);
        if (!edit.commit()) {
            edit.apply();
        }
        edit.putString("game_id", myProfileResponse.getId());
        if (!edit.commit()) {
            edit.apply();
        }
        TextView textView = leaderboardActivity.pointsView;
        StringBuilder builder = new StringBuilder();
        // The points value is followed by " Points", e.g. "350 Points".
        builder.append(myProfileResponse.getPoints());
        builder.append(" Points");
        textView.setText(builder.toString());
        TextView textView2 = leaderboardActivity.levelView;
        // The level view shows the stored display name, not a field of the response; a null name
        // leaves the view with empty text.
        String string = leaderboardActivity.getSharedPreferences("NorlatixPreferences", 0).getString("game_display_name", null);
        if (string != null) {
            if (!string.isEmpty()) {
                // Title-case each word; on failure the name is shown unchanged
                StringBuilder nameBuilder = new StringBuilder();
                boolean capitalizeNext = true;
                try {
                    // Example: "night OWL" becomes "Night Owl", because the first character after
                    // a space is title-cased and every other character is lower-cased.
                    for (int i = 0; i < string.length(); i++) {
                        char charAt = string.charAt(i);
                        if (Character.isSpaceChar(charAt)) {
                            capitalizeNext = true;
                        } else if (capitalizeNext) {
                            charAt = Character.toTitleCase(charAt);
                            capitalizeNext = false;
                        } else {
                            charAt = Character.toLowerCase(charAt);
                        }
                        nameBuilder.append(charAt);
                    }
                    string = nameBuilder.toString();
                } catch (Exception unused) {
                }
            }
        }
        textView2.setText(string);
        // Points are cast to int and then divided by 100 using integer division; e.g. 750 points
        // gives progress 7.
        leaderboardActivity.progressBar.setProgress(((int) myProfileResponse.getPoints()) / 100);
        String string2 = leaderboardActivity.getSharedPreferences("NorlatixPreferences", 0).getString("profile_pic_url", null);
        if (string2 != null) {
            if (!string2.isEmpty()) {
                // The stored URL is loaded through Glide, cropped to a circle, into mainImage; a
                // missing or empty URL leaves the image as it was.
                Uri parse = Uri.parse(string2);
                Glide.with(leaderboardActivity.getApplicationContext()).load(parse)
                        .circleCrop().into(leaderboardActivity.mainImage);
            }
        }
        // Clearing the tint list untints an earned medal. The thresholds are strictly greater than
        // 0, 200, 500 and 999, so exactly 200 points earns only the first medal.
        if (myProfileResponse.getPoints() > 0) {
            leaderboardActivity.rookieMedalView.setImageTintList(null);
        }
        if (myProfileResponse.getPoints() > 200) {
            leaderboardActivity.trackerMedalView.setImageTintList(null);
        }
        if (myProfileResponse.getPoints() > 500) {
            leaderboardActivity.expertMedalView.setImageTintList(null);
        }
        if (myProfileResponse.getPoints() > 999) {
            leaderboardActivity.masterMedalView.setImageTintList(null);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
    }
}
