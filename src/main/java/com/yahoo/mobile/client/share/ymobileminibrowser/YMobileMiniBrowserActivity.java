/*
 * An in-app web browser screen. onCreate reads launch options from the intent extras, builds the
 * toolbar and a WebView wired to BrowserWebViewClient and BrowserChromeClient, configures the
 * WebView, then loads either a URL or inline HTML. Both clients receive this activity and report
 * back through WebViewCallbacks, which drive the progress bar, back button visibility, the title
 * text, full-screen custom views and timing events kept per URL in pageStartTimes. Lifecycle
 * methods pause and resume the WebView by reflection and destroy it on teardown. A finishing stop
 * notifies an optional ResultReceiver.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.yahoo.android.sharing.ShareContent;
import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.android.sharing.provider.CopyShareProvider;
import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.ymobileminibrowser.analytics.BrowserAnalytics;
import com.yahoo.mobile.client.share.ymobileminibrowser.analytics.FontLoader;
import com.yahoo.mobile.client.share.ymobileminibrowser.webview.BrowserChromeClient;
import com.yahoo.mobile.client.share.ymobileminibrowser.webview.BrowserWebViewClient;
import com.yahoo.mobile.client.share.ymobileminibrowser.webview.CookieHelper;
import com.yahoo.mobile.client.share.ymobileminibrowser.webview.WebViewCallbacks;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Serves as the click listener for the back, done and share buttons, and as the WebViewCallbacks
 * target passed to both web clients in onCreate.
 */
public class YMobileMiniBrowserActivity extends FragmentActivity implements View.OnClickListener,
        WebViewCallbacks {

    private WebView webView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private TextView titleView;
    private TextView backButton;
    private TextView doneButton;
    private TextView shareButton;
    private ProgressBar progressBar;
    /**
     * Set by the first onPageFinished, so BrowserAnalytics.selectUrl fires only for the first
     * finished page of this activity instance.
     */
    private boolean firstPageReported = false;
    private boolean useFinishAnimation = false;
    /**
     * Transition ids default to 0, and passing 0 to overridePendingTransition means no custom
     * animation for that side.
     */
    private int finishExitAnimationId = 0;
    private int finishEnterAnimationId = 0;
    private int startExitAnimationId = 0;
    private int startEnterAnimationId = 0;
    /**
     * Maps a URL to the millisecond time its load started. onPageStarted fills it and
     * onPageFinished consumes and removes the entry. A second start of the same URL before it
     * finishes overwrites the earlier time.
     */
    private HashMap<String, Long> pageStartTimes = new HashMap<>();
    private boolean disableSharing = false;
    /**
     * True when the extras contain the USE_CUSTOM_COOKIES key. It turns off cookie syncing in the
     * web client.
     */
    private boolean useCustomCookies = false;
    /**
     * Receives RESULT_OK with an empty bundle from onStop when the activity is finishing.
     */
    private ResultReceiver resultReceiver;

    /**
     * Taken from the "sid" extra. While it is null, the three telemetry callbacks record nothing.
     */
    private String sessionId;

    /**
     * These flags are static, so they are shared by every instance in the process. Once a
     * reflective call fails, no later instance tries it again.
     */
    private static boolean canResumeWebView = true;
    private static boolean canResumeWebViewTimers = true;

    /**
     * Read from an integer resource in loadContent. Progress equal to this value marks a load as
     * complete.
     */
    private int progressMax;

    /**
     * Only WEB_URL is set here. Other options, such as HTML_STRING, animation flags or cookies,
     * must be added to the returned intent by the caller.
     */
    public static Intent createIntent(Context context, String webUrl) {
        Intent intent = new Intent(context.getApplicationContext(), YMobileMiniBrowserActivity.class);
        intent.putExtra("WEB_URL", webUrl);
        return intent;
    }

    /**
     * Called once at the end of onCreate, after the WebView is configured, so user agent changes
     * made here apply to the first request.
     */
    private void loadContent(String webUrl, String htmlString) {
        Intent intent = getIntent();

        Bundle bundle = getIntent().getExtras();

        // With neither a URL nor HTML the browser finishes. Execution still falls through to the
        // progress bar setup below.
        if(StringUtils.isEmpty(webUrl) && StringUtils.isEmpty(htmlString)) {
            finishBrowser();
        } else {
            final String appNameKey = "App_Name";
            final String appVersionKey = "App_Version";

            // Add app name and version info to user agent, if provided
            if (bundle.containsKey(appNameKey) && bundle.containsKey(appVersionKey)) {
                // Example: App_Name "News" and App_Version "3.1" turn the default agent into
                // "<default> News/3.1". Both keys must be present, or nothing is added.
                webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()
                        + " " + intent.getStringExtra(appNameKey) + "/" + intent.getStringExtra(appVersionKey));
            }
            // This string is appended with no separator, so any needed leading space has to be
            // part of the extra itself.
            if(bundle.containsKey("User_Agent_Append_String")) {
                webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()
                        + intent.getStringExtra("User_Agent_Append_String"));
            }

            if(!StringUtils.isEmpty(webUrl)) {
                // Runs before any load call below, so the cookie is in place for the first
                // request.
                CookieHelper.setGgCookie(webUrl);
            }

            // Inline HTML takes priority over the URL. When both are given, the URL serves as the
            // base URL and the history URL, so relative links in the HTML resolve against it.
            if(!StringUtils.isEmpty(htmlString)) {
                if(!StringUtils.isEmpty(webUrl))
                    webView.loadDataWithBaseURL(webUrl, htmlString, "text/html", "UTF-8", webUrl);
                else
                    webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
            } else {
                if(bundle.containsKey("Referer")) {
                    String referer = intent.getStringExtra("Referer");
                    // The title starts as the raw URL. onUrlOverride replaces it as navigation
                    // continues.
                    titleView.setText(webUrl);
                    webView.loadUrl(webUrl);
                    // The header map carries the caller's Referer value for the load on the next
                    // line.
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    webView.loadUrl(webUrl, extraHeaders);
                } else {
                    titleView.setText(webUrl);
                    webView.loadUrl(webUrl);
                }
            }

            webView.requestFocus();
        }

        // The progress bar stays hidden until onProgressChanged reports the first progress. This
        // assignment runs even on the finishing path, and onBackPressed and onProgressChanged rely
        // on it.
        progressBar = (ProgressBar)findViewById(ResourceIds.Ids.progressBar);
        progressBar.setVisibility(View.GONE);
        progressMax = getResources().getInteger(ResourceIds.Integers.progressBarMaxValue);
    }

    /**
     * Called in onCreate before overridePendingTransition and setContentView, so animation ids and
     * the sharing flag are set before they are used. A null intent or missing extras leave every
     * field at its default.
     */
    protected void readIntentExtras(Intent intent) {

        if(intent == null) {
            return; // nothing to read
        }

        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return; // no extras were provided
        }

        // Start ids are read only when USE_START_ANIMATION is true. Example: true with only
        // START_ENTER_ANIMATION_ID given leaves the exit id at 0, so only the entering side
        // animates.
        if(bundle.containsKey("USE_START_ANIMATION")) {
            if(bundle.getBoolean("USE_START_ANIMATION")) {
                if (bundle.containsKey("START_ENTER_ANIMATION_ID")) {
                    startEnterAnimationId = bundle.getInt("START_ENTER_ANIMATION_ID");
                }

                if (bundle.containsKey("START_EXIT_ANIMATION_ID")) {
                    startExitAnimationId = bundle.getInt("START_EXIT_ANIMATION_ID");
                }
            }
        }

        // The flag is stored for finishBrowser, and finish ids are read only when it is true.
        if(bundle.containsKey("USE_FINISH_ANIMATION")) {
            useFinishAnimation = bundle.getBoolean("USE_FINISH_ANIMATION");
            if(useFinishAnimation) {
                if (bundle.containsKey("FINISH_ENTER_ANIMATION_ID")) {
                    finishEnterAnimationId = bundle.getInt("FINISH_ENTER_ANIMATION_ID");
                }

                if (bundle.containsKey("FINISH_EXIT_ANIMATION_ID")) {
                    finishExitAnimationId = bundle.getInt("FINISH_EXIT_ANIMATION_ID");
                }
            }
        }

        if(bundle.containsKey("Extra_Result_Receiver")) {
            resultReceiver = bundle.getParcelable("Extra_Result_Receiver");
        }

        // The key's presence alone sets the flag, even when its value is not a Bundle. Each nested
        // key is used as a URL and its string value as the raw cookie text. Entries with no string
        // value are skipped.
        useCustomCookies = bundle.containsKey("USE_CUSTOM_COOKIES");
        if(useCustomCookies) {
            Bundle cookies = bundle.getBundle("USE_CUSTOM_COOKIES");
            if(cookies != null) {
                for (String urlKey : cookies.keySet()) {
                    String rawCookies = cookies.getString(urlKey);
                    if(rawCookies != null) {
                        CookieManager.getInstance().setCookie(urlKey, rawCookies);
                    }
                }
            }
        }

        // Missing key means sharing stays enabled.
        this.disableSharing = bundle.getBoolean("Disable_Sharing", false);

        if (bundle.containsKey("sid")) {
            this.sessionId = bundle.getString("sid");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before inflation so the views pick it up.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());
        // Applies the start transition chosen in readIntentExtras. With both ids at 0 the default
        // window animation is suppressed.
        overridePendingTransition(startEnterAnimationId, startExitAnimationId);
        setContentView(ResourceIds.Layouts.ymobile_mini_browser_layout);
        setProgressBarVisibility(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        titleView = (TextView) findViewById(ResourceIds.Ids.title);
        backButton = (TextView) findViewById(ResourceIds.Ids.back_button);
        backButton.setClickable(true);
        backButton.setOnClickListener(this);
        // Hidden until onProgressChanged finds back history in the WebView.
        backButton.setVisibility(View.GONE);
        backButton.setTypeface(FontLoader.getTypeface(this));

        doneButton = (TextView)findViewById(ResourceIds.Ids.done_button);
        doneButton.setText(getResources().getString(ResourceIds.Strings.ymmb_done));
        doneButton.setOnClickListener(this);

        shareButton = (TextView) findViewById(ResourceIds.Ids.share_button);
        // A disabled share button is hidden and never gets a listener, so onClick cannot reach
        // shareContent through it.
        if (disableSharing) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setTypeface(FontLoader.getTypeface(this));
            shareButton.setOnClickListener(this);
        }

        webView = (WebView) findViewById(ResourceIds.Ids.web_search_results);
        customViewContainer = (FrameLayout) findViewById(ResourceIds.Ids.custom_view_container);
        webView.setVisibility(View.VISIBLE);

        BrowserWebViewClient webViewClient = new BrowserWebViewClient(this);
        // Cookie syncing in the client is turned off when the caller supplied its own cookies.
        webViewClient.setSyncCookies(!useCustomCookies);
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(webViewClient);

        configureWebView();

        // A URL saved in onSaveInstanceState wins over WEB_URL. HTML_STRING is always read from
        // the intent, so after recreation the same HTML reloads with the saved URL as its base.
        String resumeUrl = null;
        if (savedInstanceState != null && savedInstanceState.containsKey("RESUME_URL")) {
            resumeUrl = savedInstanceState.getString("RESUME_URL");
        } else {
            resumeUrl = getIntent().getStringExtra("WEB_URL");
        }
        loadContent(resumeUrl, getIntent().getStringExtra("HTML_STRING"));
    }

    @SuppressLint("NewApi")
    private void configureWebView() {
        // CookieSyncManager is created with the application context so it does not hold this
        // activity.
        CookieSyncManager.createInstance(getApplicationContext());
        WebSettings webSettings = webView.getSettings();

        // General browser settings
        webSettings.setLightTouchEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setSaveFormData(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(false);

        // Zoom gestures stay on while the on-screen controls are hidden. API 11 and later use
        // setDisplayZoomControls(false). Older versions look up the zoom controller by reflection
        // and hide its container, and any failure is only logged.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            webSettings.setDisplayZoomControls(false);
        else {
            try {
                Method getZoomButtonsController = webView.getClass().getMethod("getZoomButtonsController");
                ZoomButtonsController controller = (ZoomButtonsController)getZoomButtonsController.invoke(webView, (Object)null);
                controller.getContainer().setVisibility(View.GONE);
            } catch(Exception ex) {
                android.util.Log.e("YMobileMiniBrowserActivity", ex.getMessage());
            }
        }

        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/tmp/");

        webSettings.setNeedInitialFocus(false);
        // File access is off, while app cache, database and DOM storage are on, so pages can keep
        // local state.
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        // Third-party cookies are explicitly accepted for this WebView on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Tracked on every onStart. Any exception is caught and logged so analytics cannot
            // stop the activity from starting.
            BrowserAnalytics.trackScreenView("mssdk_browser_screen", true);
        } catch (Exception e) {
            android.util.Log.e("YMobileMiniBrowserActivity", "Snoopy error", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A showing custom view is removed with forceHide, so its callback hears about it before
        // the WebView pauses.
        removeCustomView(true);
        pauseWebView();
    }

    @Override
    protected void onStop() {
    	// isFinishing separates leaving for good from going to the background, so the receiver is
    	// notified only when the browser closes.
    	if (isFinishing() && (resultReceiver != null)) {
    		Bundle resultBundle = new Bundle();
    		resultReceiver.send(Activity.RESULT_OK, resultBundle);
    	}
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeWebView();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent and emptied before destroy() is called on it.
        ViewParent parent = webView.getParent();
        if(parent instanceof ViewGroup) {
            ViewGroup.class.cast(parent).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the current URL is saved. onCreate passes it to loadContent on recreation.
        outState.putString("RESUME_URL", webView.getUrl());
    }

    @Override
    public void onBackPressed() {
        // Back first closes a custom view, then steps back through page history, and only then
        // closes the browser.
        if(isCustomViewShowing()) {
            removeCustomView(true);
        } else {
            if(webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                progressBar.setVisibility(View.GONE);
                BrowserAnalytics.closeComponent();
                finishBrowser();
                super.onBackPressed();
            }
        }
    }

    /**
     * Finishes the browser and applies the finish animation if one was requested.
     */
    void finishBrowser() {
        // overridePendingTransition takes effect only when called right after finish(), so these
        // two calls must stay in this order.
        finish();
        if(useFinishAnimation) {
            overridePendingTransition(finishEnterAnimationId, finishExitAnimationId);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {

        // Each report also refreshes back button visibility, since history may have changed with
        // the new load.
        progressBar.bringToFront();
        if(webView.canGoBack())
            backButton.setVisibility(View.VISIBLE);
        else
            backButton.setVisibility(View.GONE);

        // Example: after a load ends at progressMax, a new report of 10 would be skipped below as
        // smaller than the current value. Resetting to 0 lets the new page animate from the start.
        if(progressBar.getProgress() == progressMax) {
            // we've already loaded one page
            progressBar.setProgress(0);
        }

        // API 11 and later animate the "progress" property over 1000 ms. Only increases start an
        // animation, so a late smaller report never moves the bar backwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            synchronized (this) {
                if (progressBar.getProgress() < newProgress) {
                    Log.d("ProgressBar", "previous: " + progressBar.getProgress() + " | new: " + newProgress);

                    progressBar.setVisibility(View.VISIBLE);

                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", newProgress);
                    animation.setDuration(1000);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationCancel(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            // When an animation lands on progressMax, the bar fades out over 500
                            // ms and keeps the faded state. 600 ms later, just after the fade
                            // ends, the animation is cleared and the bar set to GONE.
                            if (progressBar.getProgress() == progressMax) {
                                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                                anim.setDuration(500);
                                anim.setInterpolator(new AccelerateInterpolator());
                                anim.setFillAfter(true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.clearAnimation();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }, 600);
                                progressBar.startAnimation(anim);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }
                    });

                    animation.start();
                }
            }
        } else {
            // Before API 11 progress is set directly, and the bar hides as soon as it reaches
            // progressMax.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);

            if (progressBar.getProgress() == progressMax)
                progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(String url) {
        // The end time is taken before any other work. Example: a start of 1000 and an end of 1850
        // give a reported duration of 850 ms.
        long endTime = System.currentTimeMillis();
        if(!firstPageReported) {
            BrowserAnalytics.selectUrl(url);
            firstPageReported = true;
        }

        // Only URLs whose start was recorded here are timed. A URL that finishes without a
        // matching start sends nothing.
        if (sessionId != null && pageStartTimes.containsKey(url)) {
            long startTime = pageStartTimes.get(url);
            TelemetryManager.getInstance().trackEventWithIds(sessionId, null, "minibrowser", startTime,
                    (endTime - startTime), url, -1L, "-1",
                    0, Telemetry.getNetworkType(this));
            // The entry is removed so a later load of the same URL gets a fresh start time.
            pageStartTimes.remove(url);
        }
    }

    @Override
    public void onLoadResource(String url) {
        // Each loaded resource is recorded as a single event with no duration, passed as -1.
        if (sessionId != null) {
            long currentTime = System.currentTimeMillis();
            TelemetryManager.getInstance().trackEventWithIds(sessionId, null, "minibrowser", currentTime,
                    -1L, url, -1L,
                    "-3", 0, Telemetry.getNetworkType(this));
        }
    }

    @Override
    public void onPageStarted(String url) {
        if (sessionId != null) {
            long currentTime = System.currentTimeMillis();
            // The start time is recorded for onPageFinished before the start event is sent.
            pageStartTimes.put(url, currentTime);
            TelemetryManager.getInstance().trackEventWithIds(sessionId, null, "minibrowser", currentTime,
                    -1L, url, -1L,
                    "-1", 0, Telemetry.getNetworkType(this));
        }
    }

    @Override
    public void onUrlOverride(String url) {
        // Only the title text changes here. Navigation itself is left to the web client.
        if (titleView != null) {
            titleView.setText(url);
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back button navigates history when it can and records selectBack. Otherwise
        // it closes the browser the same way the done button does.
        if(v == backButton) {
            if (webView.canGoBack()) {
                webView.goBack();
                BrowserAnalytics.selectBack();
            } else {
                onHideCustomView();
                BrowserAnalytics.closeComponent();
                finishBrowser();
            }
        } else if(v == shareButton) {
            shareContent();
        } else if(v == doneButton) {
            onHideCustomView();
            BrowserAnalytics.closeComponent();
            finishBrowser();
        }
    }

    /**
     * Shares the page now showing, using its title as both title and subject. A copy target is
     * added to the share dialog.
     */
    private void shareContent(){
        String currentUrl = webView.getUrl();
        String title = webView.getTitle();

        ShareContent content = new ShareContent();
        content.setTitle(title);
        content.setUrl(currentUrl);
        content.setSubject(title);

        ShareDialogFragment shareFragment = ShareDialogFragment.newInstance(content);
        shareFragment.addTarget(new CopyShareProvider());
        shareFragment.show(getSupportFragmentManager(), "share");
        BrowserAnalytics.selectShare();
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // An existing custom view is replaced without notifying its callback, because forceHide is
        // false. The new callback is kept for a later forced removal.
        if(isCustomViewShowing()) {
            removeCustomView(false);
        }
        customViewCallback = callback;
        addCustomView(view);
    }

    @Override
    public void onHideCustomView() {
        // Called when the chrome client asks to hide, so false is passed and the callback is not
        // invoked from inside that request.
        if(isCustomViewShowing()) {
            removeCustomView(false);
        }
    }

    private void addCustomView(View view) {
        customViewContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The container's visibility is the only record of whether a custom view is showing.
     */
    private boolean isCustomViewShowing() {
        return customViewContainer.getVisibility() == View.VISIBLE;
    }

    // Clears and hides the custom view container; when forceHide is set, the callback is told the view was hidden.
    private void removeCustomView(boolean forceHide) {
        if(forceHide && customViewCallback != null) customViewCallback.onCustomViewHidden();
        // The callback is cleared in every case, so it is notified at most once.
        customViewCallback = null;
        customViewContainer.removeAllViews();
        customViewContainer.setVisibility(View.GONE);
    }
    
    /**
     * The WebView onResume and onResumeTimers methods are found by name at run time. Each call is
     * guarded by its own static flag.
     */
    private void resumeWebView(){
        if (canResumeWebView) {
            try {
                WebView.class.getMethod("onResume", (Class[])null).invoke(webView);
            } catch(Exception ex) {
                // if it fails once then don't try it again
                canResumeWebView = false;
                Log.d("YMobileMiniBrowserActivity", "WebView.onResume() not found");
            }
        }
        if (canResumeWebViewTimers) {
        	try {
        		WebView.class.getMethod("onResumeTimers", (Class[])null).invoke(webView);
        	} catch(Exception ex) {
        		// if it fails once then don't try it again
        		canResumeWebViewTimers = false;
        		Log.d("YMobileMiniBrowserActivity", "WebView.onResumeTimers() not found");
        	}
        }
    }
    
    /**
     * Uses the same flags as resumeWebView. Example: if onPause fails, canResumeWebView becomes
     * false and onResume is never tried again either.
     */
    private void pauseWebView(){
        if (canResumeWebView) {
            try {
                WebView.class.getMethod("onPause", (Class[])null).invoke(webView);
            } catch(Exception ex) {
                canResumeWebView = false;
                Log.d("YMobileMiniBrowserActivity", "WebView.onPause() not found");
            }
        }
        if (canResumeWebViewTimers) {
        	try {
        		WebView.class.getMethod("onPauseTimers", (Class[])null).invoke(webView);
        	} catch(Exception ex) {
        		canResumeWebViewTimers = false;
        		Log.d("YMobileMiniBrowserActivity", "WebView.onPauseTimers() not found");
        	}
        }
    }
}
