/*
 * Sends a request through the rest of the chain and, while the response is not successful, sends
 * it again until maxRetries attempts have run. It returns the first successful response, or else
 * the last failing one. Every attempt, failed or not, is reported to the telemetry manager with
 * its elapsed time, URL, body length, status code, zero-based attempt number and network type.
 */
package com.yahoo.mobile.client.share.http2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.os.SystemClock;

import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.client.share.telemetry.TelemetryManager;

import java.io.IOException;

/**
 * An interceptor that repeats unsuccessful requests up to a given number of
 * attempts and reports every attempt to the telemetry collector.
 */
public class RetryInterceptor implements Interceptor {

  private final Context appContext;
  private final TelemetryManager statsCollector;
  private final int maxRetries;

  private RetryInterceptor(Context context,
                           TelemetryManager statsCollector,
                           int maxRetries) {
    // Only the application context is kept. If this returns null, every attempt reports the
    // network type as "unknown".
    this.appContext = context.getApplicationContext();
    this.statsCollector = statsCollector;
    this.maxRetries = maxRetries;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    int attempt = 0;
    Request request = chain.request();
    Response response = null;
    do {
      // From the second attempt on, the previous failing response is closed here before the
      // request is sent again.
      if (response != null) {
        // Make sure response is closed to prevent resource leak.
        response.body().close();
        request = request.newBuilder()
                         .build();
      }
      long startTime = SystemClock.elapsedRealtime();
      String networkType = "unknown";
      if (appContext != null) {
          networkType = Telemetry.getNetworkType(appContext);
      }
      response = chain.proceed(request);
      // Calculate time first to exclude telemetry overheads.
      long responseTime = SystemClock.elapsedRealtime() - startTime;
      int responseCode = response.code();
      // A missing body is reported as length 0, while OkHttp itself reports a body of unknown
      // length as -1.
      statsCollector.trackEvent("okhttp", System.currentTimeMillis(),
                                responseTime, request.url().toString(),
                                response.body() != null
                                    ? response.body().contentLength() : 0L,
                                String.valueOf(responseCode), attempt,
                                networkType);
      if (response.isSuccessful()) {
        // Stop retry if the response is successful.
        return response;
      }
    } while (++attempt < maxRetries);
    return response;
  }

  public static RetryInterceptor create(Context context,
                                        TelemetryManager statsCollector,
                                        int maxRetries) {
    return new RetryInterceptor(context, statsCollector, maxRetries);
  }
}
