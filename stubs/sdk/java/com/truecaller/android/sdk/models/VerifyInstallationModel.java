// Stand-in for the Truecaller SDK model of the same name (a request body the app's own Retrofit
// interface declares; no code builds one).
package com.truecaller.android.sdk.models;

public class VerifyInstallationModel {
}
