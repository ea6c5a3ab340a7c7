/*
 * Dialog that shows the dialog_google_sign_up layout and sends clicks on its Google sign-in button
 * to a ClickHandler built with this dialog and code 17.
 */
package app.ticket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.events.ClickHandler;

import com.google.android.gms.common.SignInButton;

import in.norlatix.transit.R;
import callbacks.TaskCallback;

public final class GoogleSignUpDialog extends Dialog {

    /**
     * Not assigned in this class, so it stays null until it is set from outside.
     */
    public TaskCallback signInHandler;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set before findViewById, or the button lookup returns null.
        setContentView(R.layout.dialog_google_sign_up);
        SignInButton googleSignInButton = ((SignInButton) findViewById(R.id.google_sign_in_button));
        googleSignInButton.setOnClickListener(new ClickHandler(GoogleSignUpDialog.this,17));
    }

    public GoogleSignUpDialog(Context context) {
        super(context);
    }
}
