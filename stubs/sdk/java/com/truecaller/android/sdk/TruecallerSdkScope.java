// Stand-in for the Truecaller SDK class of the same name: the SDK's settings and result callback.
package com.truecaller.android.sdk;

import android.content.Context;

public class TruecallerSdkScope {
    final ITrueCallback callback;

    private TruecallerSdkScope(Builder builder) {
        callback = builder.callback;
    }

    public static class Builder {
        private final ITrueCallback callback;

        public Builder(Context context, ITrueCallback callback) {
            this.callback = callback;
        }

        /**
         * These setters ignore their arguments; in the real SDK they shape the consent screen.
         */
        public Builder consentMode(int consentMode) { return this; }
        public Builder consentTitleOption(int consentTitleOption) { return this; }
        public Builder footerType(int footerType) { return this; }
        public Builder sdkOptions(int sdkOptions) { return this; }

        public TruecallerSdkScope build() {
            return new TruecallerSdkScope(this);
        }
    }
}
