/*
 * Shows a web page inside a bottom sheet dialog as tall as the screen, with a title bar, a
 * progress bar and a popup menu for forward, reload, share, copy link and open in browser.
 * renderWebview is the entry point: it normalises the URL, records its host, builds the dialog and
 * menu, configures the WebView through setupWebView, and then loads the page. The chrome client
 * and CustomWebViewClient report progress, title, page finish and close through webViewListener,
 * which updates the views renderWebview stored in the fields. With a JsCallback, postMessage data
 * from the page reaches the callback through PostMessageInterface, and the close button defers to
 * callback.onClose.
 */
package v2.mvp.customview.customwebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProgressWebChromeClient;
import unnamed.WebViewListener;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class CustomPopupWebView {
    /**
     * A new dialog is created on each renderWebview call. It is dismissed by the listener's close,
     * by the close button when there is no callback, by the survey check in pageLoadFinish, and
     * when the sheet reaches the hidden state.
     */
    public BottomSheetDialog dialog;
    public WebView webView;
    public CustomTextView titleText;
    public ProgressBar progressBar;
    public Activity activity;

    public String title;
    public BottomSheetBehavior bottomSheetBehavior;
    public ImageView forwardImage;
    public JsCallback jsCallback;
    /** the host of the page the popup opened, and of the page it shows now: only that host's messages reach jsCallback */
    public String trustedHost;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while receiveMessage reads it
     * from the JavaScript bridge, which runs off that thread.
     */
    public volatile String pageHost;

    /**
     * onMessage receives the dialog so the receiver can dismiss it. When a callback is present,
     * onClose replaces the close button's own dismissal.
     */
    public interface JsCallback {
        void onMessage(JSONObject message, BottomSheetDialog dialog);

        void onClose(BottomSheetDialog dialog);
    }

    public class PostMessageInterface {
        public JsCallback callback;

        public PostMessageInterface(JsCallback jsCallback) {
            this.callback = jsCallback;
        }

        @JavascriptInterface
        public void receiveMessage(String str) {
            try {
                JSONObject message = new JSONObject(str);
                if (this.callback != null && TextUtils.equals(trustedHost, pageHost)) {
                    this.callback.onMessage(message, CustomPopupWebView.this.dialog);
                }
            } catch (JSONException e) {
                CommonUtils.logException(e, "PostMessageInterface receiveMessage");
            }
        }

    }

    /**
     * Receives events from ProgressWebChromeClient and CustomWebViewClient. The views it touches
     * are assigned in renderWebview; only progress and title are guarded against null.
     */
    public WebViewListener webViewListener = new WebViewListener() {

        @Override
        public void startProgress(int progress) {
            try {
                if (CustomPopupWebView.this.progressBar != null) {
                    CustomPopupWebView.this.progressBar.setVisibility(View.VISIBLE);
                    CustomPopupWebView.this.progressBar.setProgress(progress);
                    if (progress >= 100) {
                        CustomPopupWebView.this.progressBar.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomPopupWebView startProgress");
            }
        }

        @Override
        public void changeTitle(String text) {
            try {
                if (CustomPopupWebView.this.titleText != null) {
                    CustomPopupWebView.this.titleText.setText(text);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomPopupWebView changeTitle");
            }
        }

        @Override
        public void pageLoadFinish() {
            try {
                // The forward item in the popup menu is drawn at 0.8 alpha and enabled when there
                // is forward history, and at 0.4 alpha and disabled when there is none.
                if (CustomPopupWebView.this.webView.canGoForward()) {
                    CustomPopupWebView.this.forwardImage.setAlpha(0.8f);
                } else {
                    CustomPopupWebView.this.forwardImage.setAlpha(0.4f);
                }
                CustomPopupWebView.this.forwardImage.setEnabled(CustomPopupWebView.this.webView.canGoForward());
                // When the title equals one fixed string and the loaded URL contains
                // AppConstants.formResponsePath, the popup shows a success toast and closes
                // itself.
                if (CustomPopupWebView.this.title != null && "Tham_gia_kh\u1ea3o_s\u00e1t_giao_di\u1ec7n".equals(CustomPopupWebView.this.title) && CustomPopupWebView.this.webView.getUrl() != null && CustomPopupWebView.this.webView.getUrl().contains(
                        AppConstants.formResponsePath) && CustomPopupWebView.this.activity != null) {
                    CommonUtils.showToastSuccess(CustomPopupWebView.this.activity, CustomPopupWebView.this.activity.getString(R.string.commons_success_khao_sat_giao_dien));
                    CustomPopupWebView.this.dialog.dismiss();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "CustomPopupWebView pageLoadFinish");
            }
        }

        @Override
        public void close() {
            if (CustomPopupWebView.this.dialog != null) {
                CustomPopupWebView.this.dialog.dismiss();
            }
        }
    };

    /**
     * A blank or whitespace-only URL makes this do nothing, and no dialog is created. Any
     * exception while building the dialog is logged and not thrown.
     */
    public void renderWebview(Activity activity, String url, String title, JsCallback jsCallback) {

        try {
            this.activity = activity;
            this.title = title;
            this.jsCallback = jsCallback;

            CommonUtils.hideKeyboard(activity);
            String trim = url.trim();
            if (!TextUtils.isEmpty(trim)) {
                String lowerCase = trim.toLowerCase();
                if (!(lowerCase.startsWith("http://") || lowerCase.startsWith("https://"))) {
                    trim = "http://" + trim;
                }
                // Both hosts start equal, so messages pass until navigation to another host
                // changes pageHost.
                this.trustedHost = this.pageHost = Uri.parse(trim).getHost();
                this.dialog = new BottomSheetDialog(this.activity);

                View inflate = View.inflate(this.activity, R.layout.activity_custom_webview, null);
                this.dialog.setContentView(inflate);
                // The behavior belongs to the sheet container that wraps the content view. Setting
                // both the peek height and the content height to the screen height makes the sheet
                // open at full height.
                this.bottomSheetBehavior = BottomSheetBehavior.from((View) inflate.getParent());
                this.bottomSheetBehavior.addBottomSheetCallback(createBottomSheetCallback(this.dialog));
                this.bottomSheetBehavior.setPeekHeight(CommonUtils.getScreenHeight(this.activity));
                inflate.getLayoutParams().height = CommonUtils.getScreenHeight(this.activity);
                this.dialog.show();

                ImageView closeImage = inflate.findViewById(R.id.ivCloseWeb);
                this.titleText = inflate.findViewById(R.id.tvTitleWeb);
                this.webView = inflate.findViewById(R.id.wvMaster);
                this.progressBar = inflate.findViewById(R.id.pbWeb);
                ImageView optionsImage = inflate.findViewById(R.id.ivOptions);


                View menuView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.context_menu_custom_web_view, null);
                // The menu is half the screen width and wraps its content in height (-2). It is
                // focusable and has a transparent background.
                PopupWindow popupWindow = new PopupWindow(menuView, CommonUtils.getScreenWidth(this.activity) / 2, -2, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                ImageView reloadImage = menuView.findViewById(R.id.ivReload);
                ImageView shareImage = menuView.findViewById(R.id.ivShare);
                // Kept in a field so pageLoadFinish can enable or dim it after each load.
                this.forwardImage = menuView.findViewById(R.id.ivForward);
                TextView copyLinkText = menuView.findViewById(R.id.tvCopyLink);
                TextView openBrowserText = menuView.findViewById(R.id.tvOpenBrowser);
                ((TextView) menuView.findViewById(2131299081))
                        .setText(String.format(this.activity.getString(2131887084), this.activity.getString(2131887037)));


                // Every menu handler receives the popup so it can dismiss the menu after acting.
                this.forwardImage.setOnClickListener(view -> goForward(popupWindow, view));
                openBrowserText.setOnClickListener(view -> openInBrowser(popupWindow, view));
                shareImage.setOnClickListener(view -> share(popupWindow, view));
                reloadImage.setOnClickListener(view -> reload(popupWindow, view));
                optionsImage.setOnClickListener(view -> showMenu(popupWindow, view));
                closeImage.setOnClickListener(view -> close(jsCallback, view));
                copyLinkText.setOnClickListener(view -> copyLink(popupWindow, view));
                // Back presses walk the page history through onKey.
                this.webView.setOnKeyListener((view, keyCode, keyEvent) -> CustomPopupWebView.onKey(view, keyCode, keyEvent));
                // Must run after webView and jsCallback are set, because it reads both, and before
                // loadUrl, so the settings and the bridge apply to the first page.
                setupWebView();


                // The title shows the domain until a page title arrives through changeTitle.
                this.titleText.setText(CommonUtils.getDomain(trim));
                this.webView.loadUrl(trim);

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomPopupWebView renderWebview");
        }
    }

    /**
     * Enables JavaScript and DOM storage, uses the default cache mode (-1), never allows mixed
     * content, and fixes the initial scale and text zoom at 100.
     */
    public final void setupWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(-1);
        settings.setUseWideViewPort(true);
        this.webView.setInitialScale(100);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setTextZoom(100);
        // The interface is registered only with a callback. The script injected in onPageStarted
        // calls it by the name AndroidInterface.
        if (this.jsCallback != null) {
            this.webView.addJavascriptInterface(new PostMessageInterface(this.jsCallback), "AndroidInterface");
        }
        this.webView.setWebChromeClient(new ProgressWebChromeClient(this.activity, this.webViewListener));
        this.webView.setWebViewClient(new CustomWebViewClient(this.activity, this.webViewListener) {

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                // The base class runs first so the domain title is set. pageHost is then updated
                // before the script is injected, so receiveMessage compares against the page now
                // loading.
                super.onPageStarted(webView, str, bitmap);
                CustomPopupWebView.this.pageHost = Uri.parse(str).getHost();
                if (CustomPopupWebView.this.jsCallback != null) {
                    // Forwards window.postMessage data from the page to the JavaScript interface
                    webView.evaluateJavascript("window.addEventListener('message', function(event) {window.AndroidInterface.receiveMessage(JSON.stringify(event.data));});", null);
                }
            }
        });
        // Logs the screen under this class's simple name and the given title.
        CommonUtils.logScreenFirebase(this.activity, getClass().getSimpleName(), getTitle());
    }

    /**
     * Without a callback no bridge is registered, and the close button dismisses the dialog
     * directly.
     */
    public void openUrl(Activity activity, String url, String title) {
        renderWebview(activity, url, title, null);
    }

    /**
     * Copies the current page's original URL and reports success with a toast.
     */
    private void copyLink(PopupWindow popupWindow, View view) {
        try {
            popupWindow.dismiss();
            String originalUrl = this.webView.getOriginalUrl();
            Activity activity = this.activity;
            CommonUtils.copyTextToClipboard(activity, "Copy Link", originalUrl);
            Toast.makeText(this.activity, R.string.COM_ARRANGE_SUCCESS, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomPopupWebView renderWebview");
        }
    }

    /**
     * The menu is dismissed only after startActivity returns. If no app handles the view intent,
     * the exception is logged and the menu stays open.
     */
    private void openInBrowser(PopupWindow popupWindow, View view) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.webView.getOriginalUrl()));
            this.activity.startActivity(intent);
            popupWindow.dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomPopupWebView renderWebview");
        }
    }

    /**
     * The menu stays open when there is no forward history.
     */
    private void goForward(PopupWindow popupWindow, View view) {
        try {
            if (this.webView != null && this.webView.canGoForward()) {
                this.webView.goForward();
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomPopupWebView renderWebview");
        }
    }

    private void share(final PopupWindow popupWindow, View view) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", "");
            intent.putExtra("android.intent.extra.TEXT", this.webView.getOriginalUrl());
            this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.X_2_ShareApp)));
            popupWindow.dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomPopupWebView renderWebview");
        }
    }

    /**
     * Unlike goForward, this dismisses the menu even when there is no WebView.
     */
    private void reload(PopupWindow popupWindow, View view) {
        try {
            if (this.webView != null) {
                this.webView.reload();
            }
            popupWindow.dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomPopupWebView renderWebview");
        }
    }

    /**
     * The negated margin_60 offset moves the menu up and left of the anchor's bottom-left corner
     * by that many pixels, with no gravity (0).
     */
    private void showMenu(PopupWindow popupWindow, View view) {
        try {
            int dimensionPixelOffset = -this.activity.getResources().getDimensionPixelOffset(R.dimen.margin_60);
            popupWindow.showAsDropDown(view, dimensionPixelOffset, dimensionPixelOffset, 0);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomPopupWebView renderWebview");
        }
    }

    /**
     * With a callback, the caller decides whether the dialog closes.
     */
    private void close(JsCallback jsCallback, View view) {
        try {
            if (jsCallback != null) {
                jsCallback.onClose(this.dialog);
            } else {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomPopupWebView renderWebview");
        }
    }

    /**
     * Handles only key-down (action 0) of the back key (4) while history exists, and steps back
     * one page. Every other event returns false, which leaves it to the default handling.
     */
    public static boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0) {
            WebView webView = (WebView) view;
            if (keyCode == 4 && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Dragging (state 1) while the page is scrolled down sets the sheet back to expanded (3), so a
     * drag meant for the page does not pull the sheet down. Reaching the hidden state (5)
     * dismisses the dialog. Other states are ignored.
     */
    public final BottomSheetBehavior.BottomSheetCallback createBottomSheetCallback(final BottomSheetDialog bottomSheetDialog) {
        return new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View view, float f) {
            }

            @Override
            public void onStateChanged(View view, int newState) {
                Exception e;
                if (newState != 1) {
                    if (newState == 5) {
                        try {
                            bottomSheetDialog.dismiss();
                        } catch (Exception e2) {
                            e = e2;
                            CommonUtils.logException(e, "CustomPopupWebView onStateChanged");
                        }
                    }
                } else {
                    try {
                        if (CustomPopupWebView.this.webView.getScrollY() > 0) {
                            CustomPopupWebView.this.bottomSheetBehavior.setState(3);
                        }
                    } catch (Exception e3) {
                        e = e3;
                        CommonUtils.logException(e, "CustomPopupWebView onStateChanged");
                    }
                }
            }
        };
    }

    public String getTitle() {
        return this.title;
    }
}
