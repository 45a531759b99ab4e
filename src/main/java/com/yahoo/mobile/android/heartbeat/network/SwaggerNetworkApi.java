/*
 * Builds one ApiClient on the OkHttp client from HbNetworkingProvider and points it at the server
 * base URL. It hands out Retrofit service interfaces, each created on first request. Callers can
 * run work on a shared four-thread pool through getScheduler. The error mappers turn failures into
 * ApiException for Rx chains that use onErrorReturn.
 */
package com.yahoo.mobile.android.heartbeat.network;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ExecutorUtils;
import com.yahoo.mobile.android.heartbeat.error.ApiException;
import com.yahoo.mobile.android.heartbeat.navigation.ResultListener;
import com.yahoo.mobile.android.heartbeat.util.BuildFlavor;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.swagger.api.AnswerApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.CategoryApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.CommentApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.LinkApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.MeApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.NotificationApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.QuestionApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.UserApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.swagger.util.ApiClient;
import com.yahoo.squidi.DependencyInjector;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observer;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * This class provides the Swagger API services that can be used to make network calls.
 */
@Singleton
public class SwaggerNetworkApi {
  private static final String TAG = "SwaggerNetworkApi";

  /**
   * Ignores every value, completion and error, so subscribing with it lets a call run without
   * acting on its outcome.
   */
  public static final Observer<Void> voidSubscriber = new Observer<Void>() {
    @Override
    public void onNext(Void aVoid) {
      handleVoid(aVoid);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    void handleVoid(Void aVoid) {

    }
  };


  private CategoryApi categoryApi;
  private QuestionApi questionApi;
  private NotificationApi notificationApi;
  private UserApi userApi;
  private AnswerApi answerApi;
  private CommentApi commentApi;
  private LinkApi linkApi;
  private MeApi meApi;
  @Inject
  HbNetworkingProvider mHbNetworkingProvider;
  @Inject
  private ResultListener mServerBucketProvider;
  private ApiClient apiClient;
  /**
   * Static, so the pool built by the first instance is reused by later ones.
   */
  private static Executor executor;

  public SwaggerNetworkApi() {
    // Injection must come first because the next step reads mHbNetworkingProvider.
    DependencyInjector.inject(this);
    apiClient = new ApiClient();
    apiClient.configureFromOkclient(mHbNetworkingProvider.getHttpClient());
    // Set the url for the retrofit api.
    configureServerUrl();

    //Create a threadPool for REST operations.
    if (executor == null) {
      // Four core and four max threads with an unbounded queue, so at most four tasks run at once
      // and the rest wait. Core timeout lets idle threads end after 60 seconds.
      executor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(),
          new ExecutorUtils.NamedThreadFactory("SWGNetwork # "));
      ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }
  }

  /**
   * A new Scheduler object is made on each call, but all of them share the same pool threads.
   */
  public Scheduler getScheduler() {
    return Schedulers.from(executor);
  }

  public NotificationApi getNotificationApi() {
    // Each service is created on its first request and cached, so later calls return the same
    // instance.
    if (notificationApi == null) {
      notificationApi = apiClient.createService(NotificationApi.class);
    }
    return notificationApi;
  }

  public QuestionApi getQuestionApi() {
    if (questionApi == null) {
      questionApi = apiClient.createService(QuestionApi.class);
    }
    return questionApi;
  }

  public AnswerApi getAnswerApi() {
    if (answerApi == null) {
      answerApi = apiClient.createService(AnswerApi.class);
    }
    return answerApi;
  }

  public CategoryApi getCategoryApi() {
    if (categoryApi == null) {
      categoryApi = apiClient.createService(CategoryApi.class);
    }
    return categoryApi;
  }

  public CommentApi getCommentApi() {
    if (commentApi == null) {
      commentApi = apiClient.createService(CommentApi.class);
    }
    return commentApi;
  }

  public MeApi getMeApi() {
    if (meApi == null) {
      meApi = apiClient.createService(MeApi.class);
    }
    return meApi;
  }

  public UserApi getUserApi() {
    if (userApi == null) {
      userApi = apiClient.createService(UserApi.class);
    }
    return userApi;
  }

  public LinkApi getLinkApi() {
    if (linkApi == null) {
      linkApi = apiClient.createService(LinkApi.class);
    }
    return linkApi;
  }


  /**
   * Configures the base url of the api client
   */
  private void configureServerUrl() {
    // Release builds keep this fixed base. Other builds replace it with the server bucket from
    // SharedPrefStore.
    String baseUrl = "https://api.example";
    if (!BuildFlavor.isReleaseBuild()) {
      // Non-release builds take the endpoint URL from the shared preferences
      baseUrl = DependencyInjector.get(SharedPrefStore.class, new Annotation[0]).getServerBucket();
    }
    BroadwayLog.debug(TAG, "Setting server URL: " + baseUrl);
    String apiString = baseUrl + "/api/v1/";
    apiClient.getAdapterBuilder().baseUrl(apiString);
  }


  /**
   * Same as errorMapper, typed for User results.
   */
  public Func1<Throwable, User> userErrorMapper() {
    return new Func1<Throwable, User>() {
      @Override
      public User call(Throwable throwable) {
        // Throws instead of returning, so an onErrorReturn stage passes the mapped ApiException
        // downstream as an error. This needs no throws clause only because ApiException is
        // unchecked.
        throw toServiceException(throwable);
      }
    };
  }


  public <T> Func1<Throwable, T> errorMapper() {
    return new Func1<Throwable, T>() {
      @Override
      public T call(Throwable throwable) {
        throw toServiceException(throwable);
      }
    };
  }


  /**
   * Chooses the wrapper by failure type. HTTP status errors keep the request URL and the response,
   * while network I/O errors and anything else get their own factories.
   */
  private ApiException toServiceException(Throwable throwable) {
    ApiException serviceException;
    if (throwable instanceof HttpException) {
      HttpException e = (HttpException) throwable;
      Response response = e.response();
      // Each HTTP error builds a Retrofit from the current adapter builder and passes it along
      // with the response.
      serviceException = ApiException.fromResponse(
          response.raw().request().url().toString(),
          response,
          this.apiClient.getAdapterBuilder().build()
      );
    } else if (throwable instanceof IOException) {
      serviceException = ApiException.fromNetwork((IOException) throwable);
    } else {
      serviceException = ApiException.fromUnexpected(throwable);
    }

    return serviceException;
  }


}
