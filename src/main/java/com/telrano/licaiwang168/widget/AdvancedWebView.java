/*
 * Lets pages pick files: setWebChromeClient wraps the caller's client, and the wrapper answers
 * onShowFileChooser by opening a system chooser through the hosting Activity. The page's callback
 * waits in fileCallback until the Activity forwards its result to onActivityResult, which passes
 * at most one Uri and clears the field. So the host must forward its onActivityResult, and
 * getContext() must be an Activity, since the wrapper casts it. onDestroy detaches and destroys
 * the view, after which it must not be used.
 */
package com.telrano.licaiwang168.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 支持网页上传文件的WebView：网页的文件选择交给系统的选择界面，
 * 选择结果由所在界面的onActivityResult转给onActivityResult(int, int, Intent)。
 */
public class AdvancedWebView extends WebView {

    /**
     * Request code the host's onActivityResult must pass back unchanged for the result to reach
     * the page.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    /**
     * Callback of the one open chooser request, or null when none is pending.
     */
    private ValueCallback<Uri[]> fileCallback;

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 给定的client收到进度、标题和图标回调；文件选择由本View处理
     */
    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only progress, title and touch-icon callbacks reach client; client must be non-null, as
        // each forward calls it directly.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                client.onReceivedTouchIconUrl(view, url, precomposed);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A request still pending gets null first, so it is answered before its callback
                // is replaced.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                ((Activity) getContext()).startActivityForResult(
                        Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
                // true tells WebView this view took the request and will call filePathCallback
                // later.
                return true;
            }
        });
    }

    /**
     * 把文件选择界面的结果交给网页；其他请求码不处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes and results with no pending callback are ignored, so a host may
        // forward every result here.
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null) {
            return;
        }
        Uri[] result = null;
        // Cancel, a missing intent or missing data all give null, which tells the page no file was
        // chosen; only the single getData() Uri is read.
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            result = new Uri[]{intent.getData()};
        }
        fileCallback.onReceiveValue(result);
        // Cleared so each callback is answered once and the next chooser starts from none pending.
        fileCallback = null;
    }

    public void onDestroy() {
        // The view leaves its parent before destroy(), as a WebView is to be removed from the view
        // system before it is destroyed.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
