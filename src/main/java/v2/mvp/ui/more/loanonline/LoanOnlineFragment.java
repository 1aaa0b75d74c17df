/*
 * Shows a loan web page in a WebView and handles the page's file uploads. The caller's JSON string
 * is parsed in loadWebView as a UserLoanOnline, whose type picks the sign-up or loan-detail URL,
 * and again as a NotificationBody, whose URL is also loaded. A WebViewClient drives the centre
 * progress bar and closes the activity after posting ThankYouEvent on the thank-you page. A
 * WebChromeClient drives the top progress bar and opens a camera-or-file chooser, whose result
 * returns through onActivityResult to the stored callback.
 */
package v2.mvp.ui.more.loanonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.NotificationBody;
import com.cyretro.finance.model.UserLoanOnline;

import java.io.File;

import unnamed.BasePresenterFragment;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class LoanOnlineFragment extends BasePresenterFragment {

    public static final String TAG = LoanOnlineFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView and used in onDestroyView; the bound view fields are usable only
     * between those calls.
     */
    public Unbinder unbinder;

    @BindView(R.id.customToolbar)
    public CustomToolbarV2 customToolbar;

    @BindView(R.id.webView)
    public WebView mWebView;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @BindView(R.id.webview_loading_progress)
    public ProgressBar progressBarTop;


    public WebChromeClient webChromeClient;



    /**
     * Request code used by both chooser launches and checked in onActivityResult to pick out their
     * result.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; WebView waits until it gets a value, so it is
     * answered once with the picked URIs or null and then cleared.
     */
    public ValueCallback<Uri[]> uploadMessageLollipop;


    /**
     * The JSON string goes into the arguments bundle, which Android keeps across fragment
     * re-creation, and loadWebView reads it back under the same key.
     */
    public static LoanOnlineFragment newInstance(String dataVayMuon) {
        Bundle args = new Bundle();
        args.putString("KEY_WEB_VAYMUON", dataVayMuon);
        LoanOnlineFragment fragment = new LoanOnlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            loadWebView();
        } catch (Exception e) {
            CommonUtils.logException(e, "LoanOnlineFragment fragmentGettingStarted");
        }
    }

    /**
     * Hides the toolbar's centre layout and sends left-button taps to backClickListener, which
     * finishes the whole hosting activity instead of popping one fragment.
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setLayoutCenterVisible(false);
        toolbar.setOnclickLeftButton(backClickListener);
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    public View.OnClickListener backClickListener = this::onBackClicked;


    public final void loadLoanDetailUrl(UserLoanOnline userLoanOnline) {
        try {
            String loanDetailUrl = "http://loans.example/loaview?";
            if (userLoanOnline.getEmail() != null && !TextUtils.isEmpty(userLoanOnline.getEmail())) {
                loanDetailUrl += String.format("email=%s", userLoanOnline.getEmail());
            }
            mWebView.loadUrl(loanDetailUrl);

        } catch (Exception e) {
            CommonUtils.logException(e, "LoanOnlineFragment loadURLLoanDetail");
        }
    }

    public final void loadNotificationUrl(String url) {
        try {

            mWebView.loadUrl(url);

        } catch (Exception e) {
            CommonUtils.logException(e, "LoanOnlineFragment loadURLNotifi");
        }
    }

    /**
     * Starts from AppConstants.loanSignUpBaseUrl and adds email, amount and phone, each only when
     * non-empty; the email piece has no separator while amount and phone start with '&', so email
     * x with amount 5 and no phone adds email=x&amount=5.
     */
    public final void loadSignUpUrl(UserLoanOnline userLoanOnline) {
        try {
            String signUpUrl = AppConstants.loanSignUpBaseUrl;
            if (userLoanOnline.getEmail() != null && !TextUtils.isEmpty(userLoanOnline.getEmail())) {
                signUpUrl += String.format("email=%s", userLoanOnline.getEmail());
            }
            if (userLoanOnline.getAmount() != null && !TextUtils.isEmpty(userLoanOnline.getAmount())) {
                signUpUrl += String.format("&amount=%s", userLoanOnline.getAmount());
            }
            if (userLoanOnline.getPhone() != null && !TextUtils.isEmpty(userLoanOnline.getPhone())) {
                signUpUrl += String.format("&phone=%s", userLoanOnline.getPhone());
            }
            // The joined string is used once more as a String.format pattern with the three values
            // as arguments, so any '%' in it is read as a specifier and a malformed one throws
            // into the catch below.
            mWebView.loadUrl(String.format(signUpUrl, userLoanOnline.getEmail(), userLoanOnline.getAmount(), userLoanOnline.getPhone()));

        } catch (Exception e) {
            CommonUtils.logException(e, "LoanOnlineFragment loadURLSignUp");
        }
    }

    /**
     * Expects arguments set by newInstance. The whole body is one try, so unparsable JSON, a null
     * parse result or a null type throws, is logged, and skips every later step, including the
     * WebView settings and both clients.
     */
    public final void loadWebView() {
        try {

            String dataVayMuon = getArguments().getString("KEY_WEB_VAYMUON");

            UserLoanOnline userLoanOnline = new Gson().fromJson(dataVayMuon, UserLoanOnline.class);
            if (userLoanOnline.getType().equals(UserLoanOnline.TYPE_SIGN_VAY_MUON)) {
               loadSignUpUrl(userLoanOnline);
            } else if (userLoanOnline.getType().equals(UserLoanOnline.TYPE_VIEW_LOAN_DETAIL)) {
               loadLoanDetailUrl(userLoanOnline);
            }
            // The same argument string is parsed again as a NotificationBody, and when that yields
            // an object its URL is loaded after any type-specific load above.
            String stringNotification = getArguments().getString("KEY_WEB_VAYMUON");

            NotificationBody body = new Gson().fromJson(stringNotification, NotificationBody.class);
            if (body != null) {
                loadNotificationUrl(body.getURL());

            }

            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setAllowFileAccess(false);
            // onPageStarted shows the centre progress bar and onPageFinished hides it; when a
            // finished URL contains the thank-you path, ThankYouEvent is posted on the default
            // EventBus before the hosting activity is finished.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    progressBar.setVisibility(View.GONE);
                    //Nếu url là thank you
                    if (url.contains("loans.example/thankyou")) {
                        //bắn event reload
                        EventBus.getDefault().post(new ThankYouEvent());
                        //finish
                        LoanOnlineFragment.this.getActivity().finish();

                    }
                    super.onPageFinished(view, url);

                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            mWebView.setWebChromeClient(createChromeClient());

        } catch (Exception e) {
            CommonUtils.logException(e, "LoanOnlineFragment loadWebView");
        }
    }

    /**
     * Field-less marker posted when the loan flow reaches the thank-you page; subscribers match on
     * its type alone.
     */
    public static class ThankYouEvent {
    }

    public WebChromeClient createChromeClient() {
        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shown only while hidden and under 100, hidden at exactly 100: a report of 40
                // shows it at 40%, and a later 100 fills and hides it.
                if (progress < 100 && progressBarTop.getVisibility() == View.GONE) {
                    progressBarTop.setVisibility(View.VISIBLE);
                }
                progressBarTop.setProgress(progress);
                if (progress == 100) {
                    progressBarTop.setVisibility(View.GONE);
                }

            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier pending callback is answered with null first, so the page waiting on
                // it is released before the new one is stored.
                if (uploadMessageLollipop != null) {
                    uploadMessageLollipop.onReceiveValue(null);
                }

                uploadMessageLollipop = filePathCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Camera output is set only when some app can handle image capture: a
                // timestamp-named file in AndroidExampleFolder under the public Pictures
                // directory, whose file: URI is kept in cameraPhotoPath for onActivityResult.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                    File dirMyWifi = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
                    if (!dirMyWifi.exists()) {
                        dirMyWifi.mkdirs();
                    }
                    File photoFile = new File(dirMyWifi + File.separator + String.valueOf(System.currentTimeMillis()));

                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");

                // The capture intent is offered as an extra entry beside the any-type content
                // picker in the chooser.
                Intent[] intentArray = new Intent[]{takePictureIntent};

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

                // Returning true tells WebView that filePathCallback will be answered later, here
                // from onActivityResult.
                return true;
            }

            // Single-URI variant: keeps the callback in uploadMessage and the camera target in
            // cameraImageUri, then opens a picker-plus-camera chooser under
            // FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                // Create AndroidExampleFolder at sdcard
                File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
                if (!imageStorageDir.exists()) {
                    imageStorageDir.mkdirs();
                }

                // Create camera captured image file path and name
                File file = new File(imageStorageDir + File.separator + String.valueOf(System.currentTimeMillis()));
                cameraImageUri = Uri.fromFile(file);

                // Camera capture image intent
                final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");

                // Create file chooser intent
                Intent chooserIntent = Intent.createChooser(i, "Image Chooser");

                // Set camera intent to file chooser
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS
                        , new Parcelable[] { captureIntent });

                // On select image call onActivityResult method of this fragment
                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
            }

        };
        return webChromeClient;
    }

    public Uri cameraImageUri=null;

    /**
     * file: URI string of the camera target chosen in onShowFileChooser, used when the result
     * carries no data string.
     */
    public String cameraPhotoPath;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || uploadMessageLollipop == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // If there is not data, then we may have taken a photo
                if (cameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(cameraPhotoPath)};
                }
            } else {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else if (cameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(cameraPhotoPath)};
                }
            }
        }

        uploadMessageLollipop.onReceiveValue(results);
        uploadMessageLollipop = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The four @BindView fields are filled from the view returned by the superclass.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_windown_loan_online;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound fields; calling it a second time throws IllegalStateException.
        unbinder.unbind();
    }
}
