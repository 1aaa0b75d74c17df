/*
 * Connects the password-confirmed account link started from the email confirm dialog to the
 * activity's social-merge step; success continues there and failure does nothing.
 */
package v2.mvp.ui.register;

import v2.mvp.ui.login.LinkAccountTask;

public class MergeCallback implements LinkAccountTask.LinkAccountCallback {
        public final RegisterActivity activity;

        public MergeCallback(RegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            RegisterActivity.finishSocialMerge(this.activity);
        }

        @Override
        public void onFailure() {
        }
    }
