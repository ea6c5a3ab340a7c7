/*
 * Builds the profile screen: it inflates the layout, routes taps on its rows and icons through one
 * click handler, and opens the matching activity, share sheet, store page or web link. The
 * preferences and device id are loaded in onCreateView and reused by onResume and by the intents
 * that carry device_id, so onCreateView has to run first, as the fragment lifecycle ensures.
 * onResume refreshes the name and phone fields from those preferences each time the screen comes
 * back. A remote config flag, read after an asynchronous fetch, decides whether the leaderboard
 * row is shown.
 */
package app.transit.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import in.norlatix.transit.R;
import in.norlatix.transit.activities.AllPassesActivity;
import in.norlatix.transit.activities.AllTicketsActivity;
import in.norlatix.transit.activities.GenericActivity;
import in.norlatix.transit.activities.LeaderboardActivity;
import in.norlatix.transit.activities.PastTransactionsActivity;
import in.norlatix.transit.activities.ProfileActivity;

import app.callbacks.PopupMenuItemClickListener;

public class ProfileFragment extends Fragment implements View.OnClickListener
{
    public static final int   DEFAULT_INDEX = 0;
    public RelativeLayout switchHomeRow;
    /**
     * Holds the last intent built by onClick, openGenericPage or openSocialLink; each launch
     * overwrites it.
     */
    public Intent              intent;

    public Context         context;
    public SharedPreferences prefs;
    /**
     * Read once in onCreateView and empty when the preference was never stored; it is passed as is
     * to the tickets, passes, transactions and generic pages.
     */
    public String            deviceId;
    public RelativeLayout   leaderboardRow;
    public TextView    userNameView;
    public TextView    phoneView;
    public TextView    versionView;
    public ImageView   threeDotsView;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View              view            = inflater.inflate(R.layout.fragment_profile, container, false);
        context = requireContext();
        prefs   = context.getSharedPreferences("NorlatixPreferences", Context.MODE_PRIVATE);
        deviceId=prefs.getString("device_id","");
        RelativeLayout ticketsRl     = (RelativeLayout) view.findViewById(R.id.rl_tickets);
        RelativeLayout passesRl      = (RelativeLayout) view.findViewById(R.id.rl_passes);
        RelativeLayout savedAddRl    = (RelativeLayout) view.findViewById(R.id.rl_saved_addresses);
        RelativeLayout offersRl      = (RelativeLayout) view.findViewById(R.id.rl_offers);
        RelativeLayout helpCenterRl  = (RelativeLayout) view.findViewById(R.id.rl_help_center);
        RelativeLayout referFriendRl = (RelativeLayout) view.findViewById(R.id.rl_refer_friend);
        RelativeLayout transactionsRl = (RelativeLayout) view.findViewById(R.id.rl_transactions);
        leaderboardRow = (RelativeLayout) view.findViewById(R.id.rl_leaderboard);
        RelativeLayout rateUsRl      = (RelativeLayout) view.findViewById(R.id.rl_rate_us);
        RelativeLayout aboutUsRl     = (RelativeLayout) view.findViewById(R.id.rl_about_us);
        switchHomeRow  = (RelativeLayout) view.findViewById(R.id.rl_switch_home_page);
        threeDotsView  = view.findViewById(R.id.iv_three_dots);
        RelativeLayout profileRl  = (RelativeLayout) view.findViewById(R.id.rl_info);
         userNameView = view.findViewById(R.id.tv_user_name);
        versionView = view.findViewById(R.id.tv_app_version);
        phoneView = view.findViewById(R.id.tv_phone_number);
        ticketsRl.setOnClickListener(this);
        passesRl.setOnClickListener(this);
        savedAddRl.setOnClickListener(this);
        offersRl.setOnClickListener(this);
        helpCenterRl.setOnClickListener(this);
        referFriendRl.setOnClickListener(this);
        rateUsRl.setOnClickListener(this);
        aboutUsRl.setOnClickListener(this);
        threeDotsView.setOnClickListener(this);
        profileRl.setOnClickListener(this);
        transactionsRl.setOnClickListener(this);
        leaderboardRow.setOnClickListener(this);
        switchHomeRow.setOnClickListener(this);

        // Formats the app_version string resource with the version name and number given here; the
        // text is set on versionView after the remote config request has started.
        String version = requireActivity().getResources().getString(R.string.app_version, "1.10.20.4", 164);
        // Hidden until the remote config answer arrives, so the row does not show and then
        // disappear when the flag is off.
        leaderboardRow.setVisibility(View.GONE);

        FirebaseRemoteConfig remoteConfig = FirebaseApp.getInstance().get(RemoteConfigComponent.class).get("firebase");

        // A minimum fetch interval of one second lets almost every opening of the screen fetch
        // fresh values instead of reusing cached ones.
        remoteConfig
                .setConfigSettingsAsync(
                        new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(1).build());
        // Runs after fetch and activation succeed; getBoolean gives false for a missing key, so
        // the row is shown only when the flag exists and is true. On failure only a toast appears,
        // and the row stays hidden.
        remoteConfig.fetchAndActivate().addOnSuccessListener(result -> {
            if(remoteConfig.getBoolean("leaderboard_feature_visible"))
                leaderboardRow.setVisibility(View.VISIBLE);
            else
                leaderboardRow.setVisibility(View.GONE);
        }).addOnFailureListener(e -> Toast.makeText(view.getContext(), "Check your internet connection", Toast.LENGTH_SHORT).show());
        versionView.setText(version);

        ImageView instagram = view.findViewById(R.id.iv_instagram);
        ImageView youtube = view.findViewById(R.id.iv_youtube);
        ImageView telegram = view.findViewById(R.id.iv_telegram);


        // Each icon passes a fixed name, and openSocialLink maps that name to its link.
        instagram.setOnClickListener(view1 -> openSocialLink("instagram"));
        youtube.setOnClickListener(view1 -> openSocialLink("youtube"));
        telegram.setOnClickListener(view1 -> openSocialLink("telegram"));
        return view;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Context is refreshed on every resume, while prefs comes from onCreateView, which runs
        // before onResume.
        context = requireContext();
        String name = prefs.getString("name", "");
        // A missing name falls back to the empty default, so the row shows a prompt instead of a
        // blank name.
        if(name.equalsIgnoreCase(""))
            userNameView.setText("Click here to update your profile");
        else
            userNameView.setText(name);
        String phoneNumber = prefs.getString("mobile_number", "");
        // The number counts as verified only when both mobile_number and SIGNATURE are non-empty;
        // a stored number without a signature still shows the not-verified text.
        if(phoneNumber.equalsIgnoreCase("")||prefs.getString("SIGNATURE","").equalsIgnoreCase("")){
            phoneView.setText("Number not verified.");
        }
        else
            phoneView.setText(phoneNumber);
    }

    @Override
    public final void onClick(View view)
    {
        // Dispatches on the id of the tapped view; an id that no branch matches does nothing.
        int id = view.getId();

        if(id == R.id.rl_saved_addresses)
        {
            Toast.makeText(context, "Coming soon.", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.rl_offers || id == R.id.rl_help_center)
        {
            // Offers and help center share this branch and therefore show the same message.
            Toast.makeText(context, "No offers available at this moment.", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.rl_refer_friend)
        {
            // A plain-text send intent wrapped in a chooser so the user picks the sharing app; the
            // body comes from the share_body string resource.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String url=getResources().getString(R.string.share_body);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Download Transit App");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else if(id == R.id.rl_rate_us)
        {
            String packageName = context.getPackageName();
            // Opens the Play Store details page for this app's own package name with a view
            // intent.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

        } else if(id == R.id.rl_about_us)
        {
            openGenericPage("about");
        } else if(id == R.id.iv_three_dots)
        {
            // Menu anchored to the three-dots icon; taps on its items go to
            // PopupMenuItemClickListener, which receives this fragment and the value 1.
            PopupMenu popup = new PopupMenu(context, threeDotsView);
            popup.getMenuInflater().inflate(R.menu.settings_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this,1));
            popup.show();
        } else if(id == R.id.rl_tickets)
        {
            // Tickets, passes and transactions each get the device id as the device_id extra,
            // while the profile and leaderboard pages get no extras.
            intent = new Intent(context, AllTicketsActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);
        } else if(id == R.id.rl_info)
        {
            intent = new Intent(context, ProfileActivity.class);
            startActivity(intent);

        } else if(id == R.id.rl_passes)
        {
            intent = new Intent(context, AllPassesActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);

        } else if(id == R.id.rl_transactions)
        {
            intent = new Intent(context, PastTransactionsActivity.class);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);

        } else if(id == R.id.rl_leaderboard)
        {
            startActivity(new Intent(context, LeaderboardActivity.class));
        }

    }

    /**
     * Opens GenericActivity with the device id and the page name in the fragment extra, for
     * example "about" from the about-us row.
     */
    public final void openGenericPage(String pageName){
        intent = new Intent(context, GenericActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("fragment",pageName);
        startActivity(intent);
    }

    /**
     * Opens the link for instagram, youtube or telegram with a view intent; any other name matches
     * no case and nothing is launched.
     */
    public final void openSocialLink(String socialMedia){
        switch (socialMedia){
            case "instagram":
                intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.instagram.com/example_transit/"));
                startActivity(intent);
                break;
            case "youtube":
                intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(intent);
                break;
            case "telegram":
                intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/+EXAMPLE_INVITE"));
                startActivity(intent);
                break;
        }
    }
}
