package v2.mvp.ui.forgotpassword.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import unnamed.ApiConstants;
import unnamed.ProgressWebChromeClient;
import unnamed.WebViewListener;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.customwebview.CustomWebViewClient;
import v2.mvp.ui.forgotpassword.ForgotPasswordActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Activity xử lý việc đặt lại mật khẩu thông qua việc mở trang web.
 */
public class ForgotPasswordWebviewActivity extends BaseNormalActivity {

    @BindView(R.id.interactionsWebview)
    public WebView webView;
    @BindView(R.id.progressBar)
    public ProgressBar processBar;
    @BindView(R.id.toolbarTitle)
    public CustomTextView tvTitle;

    @BindView(R.id.imgBack)
    public ImageView ivBack;

    // Khai báo context để sử dụng trong activity
    public Context appContext;

    /**
     * Xử lý sự kiện khi người dùng nhấn nút "Back" trên toolbar.
     *
     * @param v View được nhấn
     */
    private void onBackClick(View v) {
        try {
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomPopupWebView renderWebview");
        }
    }

    /**
     * Hàm được gọi sau khi activity được tạo để thực hiện các công việc khởi tạo dữ liệu.
     */
    @Override
    public void initData() {
        // Must run before setupWebView, which uses the bound webView field.
        ButterKnife.bind(this);
        appContext = this.getApplicationContext();
        // Tạo giao diện webview
        setupWebView();
        // Render webview để mở trang web
        renderWebview();

    }

    @Override
    public String getScreenName() {
        return null;
    }


    /**
     * Hàm xử lý việc mở trang web trong webview.
     */
    private void renderWebview() {
        // Lấy dữ liệu từ intent
        String userName = "";
        Intent iin = getIntent();
        if (iin != null) {
            // getStringExtra can return null, which the isNullOrEmpty check below treats as no
            // username.
            userName = iin.getStringExtra(ForgotPasswordActivity.userNameKey);
        }

        String language = CommonUtils.getSupportedLanguage(UserSettings.getLanguage());
        // Only vi-VN is kept. Every other supported language falls back to en-US.
        if (!language.equals("vi-VN")) {
            language = "en-US";
        }

        // Xây dựng url đặt lại mật khẩu
        String url = "";
        if (!CommonUtils.isNullOrEmpty(userName)) {
            // Kiểm tra xem userName có phải là email hay số điện thoại
            if (CommonUtils.isValidEmail(userName)) { // Email
                // Xây dựng url đặt lại mật khẩu qua email
                url = ApiConstants.baseUrl + "/account/forgotpassword?returnUrl=%2F" + String.format("&culture=%s", language);
                url = String.format("%s&username=%s", url, userName);
            } else { // SĐT
                // Xây dựng url đặt lại mật khẩu qua số điện thoại
                url = ApiConstants.baseUrl + "/account/forgotpasswordphone?returnUrl=%2F" + String.format("&culture=%s", language);
                url = String.format("%s&username=%s", url, userName);
            }
        } else {
            url = ApiConstants.baseUrl + "/account/forgotpassword?returnUrl=%2F" + String.format("&culture=%s", language);
        }
        // Tải trang web
        tvTitle.setText(CommonUtils.getDomain(url));
        webView.loadUrl(url);
        showLoading();
        ivBack.setOnClickListener(this::onBackClick);
    }

    /**
     * Interface callback cho webview
     */
    public WebViewListener webViewCallback = new WebViewListener() {

        @Override
        public void pageLoadFinish() {
            try {
                hideDialogLoading();
                // Kiểm tra nếu URL đăng nhập
                if (webView.getUrl().startsWith(ApiConstants.baseUrl + "/account/login?returnUrl=%2F")) {
                    setResult(RESULT_OK);
                    // Kiểm tra xem url có chứa từ khóa thay đổi mật khẩu hay không
                    if (webView.getUrl().contains(AppConstants.CHANGE_PASSWORD_PARAM)) {
                        CommonUtils.showToastSuccess(ForgotPasswordWebviewActivity.this,
                                getAppContext(ForgotPasswordWebviewActivity.this).getString(R.string.success_change_password));
                    }
                    finish();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CustomPopupWebView pageLoadFinish");
            }
        }

        /**
         * Set giá trị number progressbar
         * @param newProgress
         */
        @Override
        public void startProgress(int newProgress) {
            try {
                if (processBar != null) {
                    processBar.setVisibility(View.VISIBLE);
                    processBar.setProgress(newProgress);
                    // Each callback shows the bar again first, so it hides only once progress
                    // reaches 100.
                    if (newProgress >= 100) {
                        processBar.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CustomPopupWebView startProgress");
            }
        }

        /**
         * Set giá trị title cho webview
         * @param title
         */
        @Override
        public void changeTitle(String title) {
            try {
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CustomPopupWebView changeTitle");
            }
        }

        @Override
        public void close() {
            finish();
        }

    };

    public final void setupWebView() {
        WebSettings ws = webView.getSettings();
        ws.setLoadWithOverviewMode(false);
        ws.setSaveFormData(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setUseWideViewPort(true);
        // Initial scale and text zoom at 100 keep the page at its own size.
        webView.setInitialScale(100);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        ws.setTextZoom(100);

        // Both clients share webViewCallback. It is a field initializer, so it is already set when
        // this runs.
        webView.setWebChromeClient(new ProgressWebChromeClient(this, webViewCallback));
        webView.setWebViewClient(new CustomWebViewClient(this, webViewCallback));

    }

    public static Context getAppContext(ForgotPasswordWebviewActivity activity) {
        return activity.appContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_custom_webview;
    }

}
