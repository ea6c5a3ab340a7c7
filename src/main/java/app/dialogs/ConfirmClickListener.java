/*
 * Opens the system location settings screen from the fragment when the dialog button is pressed.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.transit.ui.DirectionsFragment;

/**
 * "Turn on" of the location dialog of {@link DirectionsFragment}: opens the location settings.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final DirectionsFragment fragment;
    public final int kind;

    public ConfirmClickListener(DirectionsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Started through the fragment, so the settings screen opens over its host activity;
        // nothing here dismisses the dialog.
        fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
