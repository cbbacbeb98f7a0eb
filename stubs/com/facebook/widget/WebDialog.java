// Stand-in for the Facebook Android SDK 3.x, which no package registry serves: only the members the game calls.
package com.facebook.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    public static boolean isInvite;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public WebDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity, Session session, String action, Bundle parameters) {
            this.activity = activity;
        }

        /**
         * The listener is ignored and never called, unlike the Facebook SDK, which reports
         * completion to it.
         */
        public Builder setOnCompleteListener(OnCompleteListener listener) {
            return this;
        }

        public WebDialog build() {
            return new WebDialog(activity);
        }
    }
}
