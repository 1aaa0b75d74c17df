/*
 * Dialog shown after a premium upgrade. Its title links to the terms of use, its message can be
 * replaced, and its buttons either compose a feedback email or open a messenger chat with the same
 * prefilled text. loadData relies on the view fields set in initViews, so initViews must run
 * first. setMessage must be called before loadData for the custom message to appear. When
 * blockAccount is set, closing through the message or the back key also logs the user out and
 * clears local data.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.customwebview.CustomPopupWebView;

public class UpgradePremiumSuccessDialog extends BaseDialog {
    public TextView titleText, messageText, brandText, subtitleText;
    public CustomButton secondaryButton, primaryButton;
    public RelativeLayout contentLayout;
    public Activity activity;
    public String message;
    /**
     * When true, closing by the message text or the back key logs the user out and clears data
     * before dismissing.
     */
    public boolean blockAccount;

    public UpgradePremiumSuccessDialog(Context context, Activity activity, boolean blockAccount) {
        super(context);
        this.activity = activity;
        this.blockAccount = blockAccount;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_success_premium;
    }

    @Override
    public void initViews() {
        try {
            titleText = findViewById(R.id.tvTitle);
            messageText = findViewById(R.id.tvMessage);
            brandText = findViewById(R.id.tvBrand);
            subtitleText = findViewById(R.id.tvSubtitle);
            secondaryButton = findViewById(R.id.btnOk);
            // The pairing is crossed: primaryButton holds the btnCancel view and sends email, and
            // secondaryButton holds btnOk and opens the messenger chat.
            primaryButton = findViewById(R.id.btnCancel);
            contentLayout = findViewById(R.id.layoutContent);

        } catch (Exception e) {
            CommonUtils.logException(e, "DialogUpgradePremiumSuccess initView");
        }
    }

    @Override
    public void loadData() {
        try {

            // Touches outside do not close the dialog, so leaving goes through the listeners below
            // or the back key, both of which apply the blockAccount logout.
            setCanceledOnTouchOutside(false);

            // Set the dialog window background to transparent
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }

            contentLayout.setVisibility(View.VISIBLE);
            subtitleText.setText(getString(R.string.email_contact));

            setupTermsLink();

            // A null or empty message keeps the layout's default text.
            if (!CommonUtils.isNullOrEmpty(message)) {
                messageText.setText(message);
            }

            // Tapping the message text acts as the close control.
            messageText.setOnClickListener(this::onCloseClicked);
            primaryButton.setOnClickListener(this::onEmailClicked);
            secondaryButton.setOnClickListener(this::onShareClicked);

            // The typeface is loaded from assets on each loadData. As this is the last step, a
            // missing file only skips the typeface and is logged.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Nougat-ExtraBlack.ttf");
            brandText.setTypeface(typeface);

        } catch (Exception e) {
            CommonUtils.logException(e, "DialogUpgradePremiumSuccess onViewCreated");
        }
    }


    @Override
    public int getDialogWidth() {
        // Width is 90% of the host activity's screen width, for example 972 px on a 1080 px
        // screen.
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private void onEmailClicked(View view) {
        sendMail();
    }

    public final void sendMail() {
        try {
            // With a null activity nothing is sent.
            if (activity != null) {
                // The template takes a premium marker, [P] or empty, and the app version;
                // onShareClicked builds the same text.
                String content = String.format(activity.getResources().getString(R.string.feedback_content_restore_fail), CommonUtils.isUserPremium() ? "[P]" : "", CommonUtils.getApplicationVersion(activity));
                // A language setting of vi, in any case, routes to one feedback address; every
                // other setting, empty included, goes to the other.
                if (!TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                    CommonUtils.sendEmail(activity, "feedback@mail.example", content);
                } else {
                    CommonUtils.sendEmail(activity, "feedback-en@mail.example", content);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogRestoreFail sendMail");
        }
    }

    private void onShareClicked(View view) {
        // Reads activity resources directly, so activity must be non-null here.
        String content = String.format(activity.getResources().getString(R.string.feedback_content_restore_fail), CommonUtils.isUserPremium() ? "[P]" : "", CommonUtils.getApplicationVersion(activity));
        CommonUtils.openFanpageMessenger(getContext(), content);
    }


    private void onCloseClicked(View view) {
        try {
            // Logout runs before dismiss, and because both sit in one try, dismiss is skipped if
            // logout throws.
            if (blockAccount) {
                CommonUtils.logoutAndClearData(activity, false);
            }
            dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogBlockAccount onViewCreated");
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the same logout-and-dismiss steps as the close
        // control.
        super.onBackPressed();
        try {
            if (blockAccount) {
                CommonUtils.logoutAndClearData(activity, false);
            }
            dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogBlockAccount onBackPressed");
        }
    }

    /**
     * Static accessor used by the anonymous span below to reach the host activity.
     */
    public static Activity getActivity(UpgradePremiumSuccessDialog dialog) {
        return dialog.activity;
    }

    /**
     * setup term of use link
     */
    public final void setupTermsLink() {
        try {
            // The link word is put into the sentence template and then found again in the result
            // to place the span.
            String linkStringCB = getString(R.string.terms_of_use);
            String text = activity.getString(R.string.register_terms_of_use, linkStringCB);

            SpannableString ss = new SpannableString(text);

            ClickableSpan clickableSpanCB = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    // A language setting that maps to vi-VN opens the Vietnamese terms page; any
                    // other opens the English one, both in a popup web view over the host
                    // activity.
                    if (!CommonUtils.getSupportedLanguage(UserSettings.getLanguage()).equals("vi-VN")) {
                        new CustomPopupWebView().openUrl(getActivity(UpgradePremiumSuccessDialog.this), "https://app.example/en/term-of-use/", FragmentConstants.termsOfUse);
                    } else {
                        new CustomPopupWebView().openUrl(getActivity(UpgradePremiumSuccessDialog.this), "https://app-vi.example/thoa-thuan-su-dung/", FragmentConstants.termsOfUse);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the base draw state, such as the link color, but drops the underline.
                    ds.setUnderlineText(false);
                }
            };

            // The link text is used as a regular-expression pattern, and only its first match gets
            // the span; if there is no match, the title shows plain text.
            Pattern pattern = Pattern.compile(linkStringCB);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                int startCB = matcher.start();
                int endCB = matcher.end();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
                ss.setSpan(clickableSpanCB, startCB, endCB, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleText.setText(ss);
            // LinkMovementMethod lets the ClickableSpan receive taps; the highlight color tints
            // the link while it is pressed.
            titleText.setMovementMethod(LinkMovementMethod.getInstance());
            titleText.setHighlightColor(Color.BLUE);
        } catch (Exception e) {
            CommonUtils.logException(e, "RegisterMISAIDActivity setup");
        }
    }
}
