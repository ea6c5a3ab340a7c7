/*
 * Hosts one fragment chosen by the Intent's "fragment" extra: "about" shows AboutUsFragment and
 * "checkout" shows CheckOutFragment. A missing or empty extra shows a toast and finishes the
 * activity; any other value leaves the container empty.
 */
package in.norlatix.transit.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.transit.ui.AboutUsFragment;
import app.transit.ui.CheckOutFragment;

import in.norlatix.transit.R;

public class GenericActivity extends BaseActivity
{
    public static final int zeroCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);

        Bundle extras = getIntent().getExtras();

        ImageView backBtn = (ImageView) findViewById(R.id.iv_back);
        // The back icon behaves like the system back key.
        backBtn.setOnClickListener(v -> onBackPressed());

        String fragmentType = "";

        if(extras != null)
        {
            fragmentType = extras.getString("fragment", "");
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setReorderingAllowed(true);

        // finish() does not stop this method. An empty type then falls through to the final else
        // branch and returns without committing.
        if(fragmentType.equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Null fragment passed.", Toast.LENGTH_SHORT).show();
            finish();
        }

        if(fragmentType.equalsIgnoreCase("about"))
        {
            // replace takes the fragment class with null arguments, so the FragmentManager creates
            // the instance itself.
            ft.replace(R.id.fragment_container, AboutUsFragment.class, null);
        }
        else if(fragmentType.equalsIgnoreCase("checkout"))
        {
            ft.replace(R.id.fragment_container, CheckOutFragment.class, null);
        }
        else
        {
            // An unrecognised type returns before commit, so no fragment is shown and the activity
            // stays open.
            return;
        }

        ft.commit();

    }
}
