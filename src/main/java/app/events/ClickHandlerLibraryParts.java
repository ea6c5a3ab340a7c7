/*
 * Handles a click by case number, using the clicked view v and a shared target object: dialog
 * buttons, collapsing a toolbar action view, closing a dialog on an outside touch, a date picker
 * toggle, navigation menu selection, an OTP text field, a payment page back button, and building a
 * Google sign-in intent from default options. Each case casts target to its own type, so the case
 * number and the stored object must always match. Cases keep no state between clicks beyond the
 * fields of their targets.
 */
package app.events;

// Library code that R8 merged or inlined into ClickHandler: AppCompat, Material and Paytm internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class ClickHandlerLibraryParts {
            /**
             * Finds which of the three dialog buttons v is. The stored message is copied with
             * Message.obtain, so the template stays usable for later clicks. A button with no
             * message sends nothing.
             */
            case 0: {
                ResultObserver obs = (ResultObserver) target;
                Message message = null;
                if (v == obs.positiveButton && obs.positiveMessage != null) {
                    message = Message.obtain(obs.positiveMessage);
                } else if (v == obs.negativeButton && obs.negativeMessage != null) {
                    message = Message.obtain(obs.negativeMessage);
                } else if (v == obs.neutralButton && obs.neutralMessage != null) {
                    message = Message.obtain(obs.neutralMessage);
                }
                if (message != null) message.sendToTarget();
                // Runs for every click in this case, whether or not a button message was sent. The
                // dialog is posted to obs.handler under code 1.
                obs.handler.obtainMessage(1, obs.dialog).sendToTarget();
                break;
            }
            case 2: { // Toolbar
                Toolbar toolbar = (Toolbar) target;
                // toolbar.f0 may be null. In that case, or when no item is expanded, nothing is
                // collapsed.
                MenuEntry expandedItem = toolbar.f0 == null ? null : toolbar.f0.b;
                if (expandedItem != null) expandedItem.collapseActionView();
                break;
            }
            case 3: { // Dialog
                SheetDialog dialog = (SheetDialog) target;
                if (dialog.cancelable && dialog.isShowing()) {
                    // The close-on-touch-outside attribute is read from the theme only on the
                    // first outside touch, then cached with its resolved flag, so later touches
                    // skip obtainStyledAttributes. A theme without the attribute gives true.
                    if (!dialog.closeOnTouchOutsideResolved) {
                        TypedArray attrs = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.closeOnTouchOutside = attrs.getBoolean(0, true);
                        attrs.recycle();
                        dialog.closeOnTouchOutsideResolved = true;
                    }
                    // The dialog cancels only when it is cancelable, still showing, and its theme
                    // allows closing on an outside touch.
                    if (dialog.closeOnTouchOutside) dialog.cancel();
                }
                break;
            }
            case 4: { // DatePicker
                com.google.android.material.datepicker.n_2 pickerFragment = (com.google.android.material.datepicker.n_2) target;
                // Only the values 2 and 1 lead to a call to y0, each passing the other value. Any
                // other value leaves the picker alone.
                int i = pickerFragment.r0_3;
                if (i == 2) pickerFragment.y0(1);
                else if (i == 1) pickerFragment.y0(2);
                break;
            }
            case 5: {
                NavigationMenuItemView itemView = (NavigationMenuItemView) v;
                NavMenuPresenter navMenuView = (NavMenuPresenter) target;
                // Adapter updates are suspended while the menu performs the item action, and
                // resumed below on every path, selected or not.
                if (navMenuView.adapter != null) navMenuView.adapter.updateSuspended = true;
                MenuEntry itemData = itemView.getItemData();
                boolean performed = navMenuView.menu.performItemAction(itemData, navMenuView, 0);
                // The item counts as selected only when it exists, is checkable, and the action
                // reported that it was performed. For example, a non-checkable item whose action
                // succeeds still gives false, so the checked row stays as it was.
                boolean selected;
                if (itemData == null) selected = false;
                else if (!itemData.isCheckable()) selected = false;
                else selected = performed;
                if (selected) navMenuView.adapter.setCheckedItem(itemData);
                if (navMenuView.adapter != null) navMenuView.adapter.updateSuspended = false;
                // The menu view is refreshed only after updates have resumed, and only when the
                // selection changed.
                if (selected) navMenuView.updateMenuView(false);
                break;
            }
            case 6: {
                NavigationBarMenuView curMenuView = (NavigationBarMenuView) target;
                MenuEntry itemData = ((NavigationBarItemView) v).getItemData();
                // When performItemAction returns false, the item is checked here directly instead.
                boolean b = curMenuView.V.performItemAction(itemData, curMenuView.U, 0);
                if (!b) itemData.setChecked(true);
                break;
            }
            case 7: { // Paytm
                DbUtil.debugLog("User pressed back button which is present in Header Bar.");
                PaytmPGActivity paytmActivity = (PaytmPGActivity) target;
                // Hands the press of the header back button to the activity through h0.
                paytmActivity.h0();
                break;
            }
            case 8: { // EditText
                OtpEditText editText = (OtpEditText) target;
                // Moves the cursor to the end of the text first, then forwards the click to the
                // listener in editText.I, if one is set.
                editText.setSelection(editText.getText().length());
                if (editText.I != null) editText.I.onClick(v);
                break;
            }

                    /**
                     * Starts from the default sign-in options and reads each field into locals.
                     * The scope set is a new HashSet, so editing it leaves defaults.b untouched.
                     */
                    GoogleSignInOptions defaults = GoogleSignInOptions.m;
                    new HashSet();
                    new HashMap();
                    com.bumptech.glide.d_2.m(defaults);
                    HashSet scopes = new HashSet(defaults.b);
                    boolean serverAuthCodeRequested = defaults.e;
                    boolean forceCodeForRefreshToken = defaults.f;
                    boolean idTokenRequested = defaults.d;
                    String serverClientId = defaults.h;
                    Account account = defaults.c;
                    String hostedDomain = defaults.i;
                    HashMap extensions = GoogleSignInOptions.M(defaults.j);
                    String logSessionId = defaults.k;
                    /**
                     * Scope n has just been added, so the set is never empty at the ID-token test
                     * below. As a result, p is added whenever an ID token is requested. Scope q is
                     * removed only when scope r is also present.
                     */
                    scopes.add(GoogleSignInOptions.n);
                    if (scopes.contains(GoogleSignInOptions.r)) {
                        Scope scope = GoogleSignInOptions.q;
                        if (scopes.contains(scope)) scopes.remove(scope);
                    }
                    if (idTokenRequested && (account == null || !scopes.isEmpty())) scopes.add(GoogleSignInOptions.p);
                    /**
                     * The options are rebuilt from the edited scope list and the copied fields,
                     * then wrapped in a client bound to the activity.
                     */
                    GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList(scopes), account, idTokenRequested,
                            serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                    SignInClient client = new SignInClient(activity, options);

                    Context ctx = client.getApplicationContext();
                    int signInMode = client.getSignInMode();
                    if (signInMode == 0) {
                        throw null;
                    }

                    GoogleSignInOptions apiOptions = (GoogleSignInOptions) client.getApiOptions();

                    Intent intent;
                    /**
                     * The mode is shifted down by one before the switch. Mode 3 reaches case 2 and
                     * gets the APPAUTH_SIGN_IN action, mode 4 gets the plain sign-in intent, and
                     * any other non-zero mode gets the NO_IMPL action.
                     */
                    switch (signInMode - 1) {
                        case 2:
                            SignInIntents.logger.debug("getFallbackSignInIntent()", new Object[0]);
                            intent = SignInIntents.createSignInIntent(ctx, apiOptions);
                            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                            break;
                        case 3:
                            intent = SignInIntents.createSignInIntent(ctx, apiOptions);
                            break;
                        default:
                            SignInIntents.logger.debug("getNoImplementationSignInIntent()", new Object[0]);
                            intent = SignInIntents.createSignInIntent(ctx, apiOptions);
                            intent.setAction("com.google.android.gms.auth.NO_IMPL");
                            break;
                    }

}
