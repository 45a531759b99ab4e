package com.yahoo.mobile.android.heartbeat.network;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.accounts.AppAccountManager;
import com.yahoo.mobile.android.heartbeat.sync.HuddleSyncManager;
import com.yahoo.mobile.android.heartbeat.util.AppInfo;
import com.yahoo.mobile.android.heartbeat.util.BuildFlavor;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMetaInfo;
import com.yahoo.mobile.client.share.http2.HttpClientFactory;
import com.yahoo.mobile.client.share.http2.RetryInterceptor;
import com.yahoo.mobile.client.share.http2.UserAgentInterceptor;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;
import com.yahoo.squidi.DependencyInjector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.observables.BlockingObservable;

/**
 * This class provides the OkHttpClient used by the application. Every request made with it
 * gets the cookie and crumb of the user added.
 */
@Singleton
public class HbNetworkingProvider {
  /**
   * Header names here must match what the backend expects; a change to any of them breaks
   * authentication.
   */
  private static final String TAG = "HbNetworkingProvider";
  private static final String HEADER_COOKIE = "Cookie";
  private static final String HEADER_CRUMB = "crumb";
  private static final String HEADER_APP_VERSION = "appVersion";


  @Inject
  private HuddleSyncManager mHuddleSyncManager;

  @Inject
  private AppAccountManager mAppAccountManager;


  // Static: the injector can build a second provider while this one's constructor injects
  // HuddleSyncManager, and the crumb that the sync sets must reach every request.
  private static String crumb;
  private int cacheSize = 10 * 1024 * 1024;// 10Mb

  private OkHttpClient httpClient = null;

  public HbNetworkingProvider(Context context) {
    DependencyInjector.inject(this);
    // Interceptor order comes from createInterceptors; the auth interceptor is added last, so it
    // runs nearest the network.
    httpClient = HttpClientFactory.createClient(createInterceptors(context))
        .newBuilder()
        .cache(createCache(context))
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(20L, TimeUnit.SECONDS)
        .build();
  }

  /**
   * Returns null when no cookie can be got, and the caller then keeps the 401 response.
   */
  private Request authenticateRequest(Request oldRequest) {
    BroadwayLog.debug(TAG, "This is first time, try to authenticate");
    String cookie = refreshCookieAndCrumb(oldRequest);
    Request request = null;
    Request.Builder requestBuilder = oldRequest.newBuilder();
    if (TextUtils.isEmpty(cookie)) {
      request = null;
    } else {
      requestBuilder.header(HEADER_COOKIE, cookie);
      if (!TextUtils.isEmpty(crumb)) {
        requestBuilder.header(HEADER_CRUMB, crumb);
      }

      request = requestBuilder.build();
    }
    return request;
  }


  private String refreshCookieAndCrumb(Request oldRequest) {
    BroadwayLog.debug(TAG, "Refreshing cookies!");
    // Blocks the calling OkHttp thread until the account cookie refresh finishes.
    String cookie = BlockingObservable.from(mAppAccountManager.refreshCookies(true)).first();

    if (TextUtils.isEmpty(cookie)) {
      BroadwayLog.warn(TAG, "Didn't get proper cookies from account SDK.. can not proceed further");
    } else {
      // Since CRUMB is getting refreshed, do a sync, which will automatically setup CRUMB
      BroadwayLog.debug(TAG, "Syncing to get crumb!");
      // Blocking sync with a null activity, so no dialogs; the sync's own request goes through
      // this same client.
      UserMetaInfo info = BlockingObservable.from(mHuddleSyncManager.fetchUserMeta(null)).first();
      if (info == null || info.getUserMetaInfo() == null) {
        cookie = null;
      } else {
        setCrumb(info.getUserMetaInfo().getCrumb());
        // The cookie is signed again for the original URL instead of reusing the refreshed value
        // directly.
        cookie = getCookie(oldRequest);
      }
    }
    return cookie;
  }

  public OkHttpClient getHttpClient() {
    return httpClient;
  }

  private Cache createCache(Context context) {
    return new Cache(context.getCacheDir(), cacheSize);
  }

  private List<Interceptor> createInterceptors(final Context context) {
    // Capacity 4 matches the most interceptors added: logging, retry, user agent and auth.
    List<Interceptor> result = new ArrayList<Interceptor>(4);
    // Full request and response bodies, including cookies, are logged only in debug builds or when
    // debug logging is on.
    if (BuildFlavor.isDebugBuild() || BroadwayLog.isDebugEnabled()) {
      HttpLoggingInterceptor logginInterceptor = new HttpLoggingInterceptor();
      logginInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      result.add(logginInterceptor);
    }
    result.add(RetryInterceptor.create(context.getApplicationContext(),TelemetryManager.getInstance(),0));
    UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(
        context.getString(R.string.hb_app_name),
        AppInfo.getAppVersionName(),
        AppInfo.getAppVersionCode());
    result.add(userAgentInterceptor);
    Interceptor interceptor = new Interceptor() {
      // One counter shared by every request on this client, reset by any response other than 401.
      private int retryCount = 0;
      @Override
      public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String cookie = getCookie(request);

        Request.Builder builder = request.newBuilder();
        builder.header(HEADER_APP_VERSION, String.valueOf(AppInfo.getAppVersionCode()));
        if (!TextUtils.isEmpty(cookie)) {
          builder.header(HEADER_COOKIE, cookie);
        } else {
          BroadwayLog.debug(TAG, "Cookie not present");
        }

        if (!TextUtils.isEmpty(crumb)) {
          BroadwayLog.debug(TAG, "[addCrumb] adding crumb");
          builder.header(HEADER_CRUMB, crumb);
        } else {
          BroadwayLog.debug(TAG, "Crumb not present");
        }

        builder.header("Hive-BuildType", "prod");

        Response response = chain.proceed(builder.build());
        if (response.code() == 401) {
          BroadwayLog.debug(TAG, "Need to authenticate for route:" + (request != null ? request.url().toString() : "") + " retry counter: " + retryCount);
          // Post-increment: the first two 401s retry with fresh credentials and the third returns
          // the 401 response.
          if (retryCount++ > 1) {
            BroadwayLog.warn(TAG, "All retry while authentication exhausted.. Bailing out!");
            return response;
          } else {
            BroadwayLog.debug(TAG, "Got 401, refreshing cookie and crumb...");
            Request authRequest = authenticateRequest(request);
            if (authRequest != null) {
              response = chain.proceed(authRequest);
            }
          }
        } else {
          retryCount = 0;
        }
        return response;
      }
    };
    result.add(interceptor);
    return result;
  }

  /**
   * Gets the cookie for the request URL from the account manager.
   * @param request The actual outgoing request
   * @return The cookie that needs to be used for the request
   */
  private String getCookie(Request request) {
    String requestUrl = request.url().toString();
    String cookie = mAppAccountManager.signUri(Uri.parse(requestUrl));
    if (BroadwayLog.isDebugEnabled()) {
      BroadwayLog.debug(TAG, "[getCookie] requestUrl: " + requestUrl);
    }
    return cookie;
  }

  /**
   * Setting crumb, so that it is added to every request made with the client.
   * @param crumb Crumbs can be obtained from the user meta sync.
   */
  public void setCrumb(String crumb) {
    if (BroadwayLog.isDebugEnabled()) {
      BroadwayLog.debug(TAG, "[setCrumb] crumb updated");
    }
    this.crumb = crumb;
  }



  public String getCrumb() {
    return this.crumb;
  }

}
