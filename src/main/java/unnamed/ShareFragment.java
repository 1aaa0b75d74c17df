/*
 * Dialog fragment with three share rows, each starting an intent that shares the app: a plain-text
 * share aimed at a matching composer activity, an email, or an SMS. bindContent makes the fragment
 * the click listener for all three rows, and onClick dispatches to the matching method by view id.
 * Every share method catches any exception and logs it, so a missing handler app ends the action
 * quietly. Only the SMS path also shows a warning toast.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;

import java.util.List;

public class ShareFragment extends BaseButtonDialogFragment implements View.OnClickListener {

    public static void shareAppLink(Context context) {
        try {
            String shareAppUrl = context.getString(R.string.app_url);
            String messageDescription = shareAppUrl;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, messageDescription);
            PackageManager pm = context.getPackageManager();
            // Lists each activity able to take the plain-text send, and pins the intent to the
            // package of the first one whose class name contains the shareintent composer name.
            List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
            boolean isFacebookShare = false;
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.name).contains("facebook.composer.shareintent")) {
                    isFacebookShare = true;
                    share.setPackage(app.activityInfo.packageName);
                    break;
                }

            }
            // Falls back to the web sharer when the Facebook app is not installed
            if (!isFacebookShare) {
                messageDescription = "https://www.facebook.com/sharer/sharer.php?u=" + shareAppUrl;
                // The fallback replaces the intent completely, so the type and text extra set
                // above are not sent.
                share = new Intent(Intent.ACTION_VIEW, Uri.parse(messageDescription));
            }
            context.startActivity(share);

        } catch (Exception e) {
            CommonUtils.logException(e, "MisaCommon click_share");

        }
    }

    @Override
    public void bindContent(View view) {
        LinearLayout shareFacebookLayout = view.findViewById(R.id.titleIntroduceFriendFacebook);
        LinearLayout shareEmailLayout = view.findViewById(R.id.titleIntroduceFriendEmail);
        LinearLayout shareSMSLayout = view.findViewById(R.id.titleIntroduceFriendSMS);
        shareFacebookLayout.setOnClickListener(this);
        shareEmailLayout.setOnClickListener(this);
        shareSMSLayout.setOnClickListener(this);
    }

    public final void shareByEmail() {
        try {

            Intent sendIntentEmail = new Intent(Intent.ACTION_SEND);

            // The subject fills the toEmailString template with info_app_name; the body fills
            // email_body_share with the app name from CommonUtils.
            String toEmail = String.format(getResources().getString(R.string.toEmailString), getResources().getString(R.string.info_app_name));

            String body = String.format(getResources().getString(R.string.email_body_share), CommonUtils.getAppNameString());
            final Intent emailIntent = sendIntentEmail;
            // The message/rfc822 type narrows the handlers to mail apps, and the chooser lets the
            // user pick one.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, toEmail);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (Exception e) {
            CommonUtils.logException(e, "SettingMenu_Fragment ShareEmail");
        }
    }

    public final void shareBySms() {
        try {
            // ACTION_SENDTO with an sms: URI targets messaging apps, which read the prefilled text
            // from the sms_body extra. The text reuses the email body template.
            Uri sms_uri = Uri.parse("sms:");
            Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
            String url_mes = String.format(getResources().getString(R.string.email_body_share), CommonUtils.getAppNameString());
            sms_intent.putExtra("sms_body", url_mes);
            startActivity(sms_intent);
        } catch (Exception e) {
            // On any failure, such as no app handling the sms: URI, the user sees a warning toast
            // before the exception is logged.
            CommonUtils.showToastWarning(getActivity(), getString(R.string.sms_warning));
            CommonUtils.logException(e, "SettingMenu_Fragment ShareSMS");
        }
    }


    @Override
    public void onClick(View v) {
        // Ids other than the three share rows match no case and do nothing.
        switch (v.getId()) {

            case R.id.titleIntroduceFriendFacebook:
                shareAppLink(getContext());
                break;
            case R.id.titleIntroduceFriendEmail:
                shareByEmail();
                break;

            case R.id.titleIntroduceFriendSMS:
                shareBySms();
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.sharelayout;
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
        return null;
    }

    @Override
    public ButtonConfig defaultNegativeAction() {
        return null;
    }
}
