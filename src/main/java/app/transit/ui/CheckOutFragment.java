/*
 * Shows the check-out screen as a bare layout, with no views bound and no state kept.
 */
package app.transit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import in.norlatix.transit.R;

public class CheckOutFragment extends Fragment {

    /**
     * Inflates with attachToRoot false, since the fragment manager attaches the returned view to
     * the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_check_out, container, false);
    }
}
