/*
 * Builds Retrofit PlayApi proxies over OkHttp and runs their Observables for a ResponseCallback.
 * getApi calls createRetrofit, which calls createClient, so every PlayApi gets a fresh client
 * whose interceptors use that call's DecryptManager. Each of these calls overwrites the static
 * retrofit, httpClient and api fields. subscribe works on any Observable and reports each result
 * as onResponse(value, true, type) or a failure as onResponse(null, false, type).
 */
package com.example.basemode.api;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.example.network.PreferIpv4Dns;
import com.example.network.RequestAuthInterceptor;
import com.example.network.ResponseCallback;
import com.example.network.ResponseDecryptInterceptor;
import com.example.network.ServerConfig;
import org.cocos2dx.lib.security.DecryptManager;
import com.mirenor.mclibrary.util.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient<T> {
    private static PlayApi api;

    private static Retrofit retrofit = null;

    private static OkHttpClient httpClient;

    private static ApiClient instance = null;

    private ApiClient() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Gson turns response JSON into PlayApi's declared types, and the RxJava2 adapter lets those
     * methods return Observable.
     */
    private static void createRetrofit(String dynamicBaseUrl, DecryptManager apiRequest) {

        retrofit = new Retrofit.Builder()
                .baseUrl(dynamicBaseUrl)
                .client(createClient(apiRequest))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(PlayApi.class);
    }

    /**
     * Builds a new Retrofit and client on every call so the interceptors use this apiRequest.
     * Earlier PlayApi objects keep their own client. Calls run one at a time, so no other call
     * replaces the shared fields before this one returns its PlayApi.
     */
    public static synchronized PlayApi getApi(DecryptManager apiRequest) {
        api = null;
        // ServerConfig.apiUrl is read on every call, so a changed URL applies to the next PlayApi
        // built.
        createRetrofit(ServerConfig.apiUrl, apiRequest);
        return api;
    }

    public void subscribe(Observable<T> observable, final ResponseCallback<T> callback, final int type) {
        // Work runs on the io scheduler and callbacks on the main thread, so a callback may update
        // the UI.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(T value) {
                        try {
                            if (callback != null && value != null) {
                                callback.onResponse(value, true, type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.logError("服务器报错","aaa"+e.getMessage()+type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure gives the callback a null value and false, with the same type
                        // so the caller can tell which request failed.
                        if (callback != null) {
                            callback.onResponse(null, false, type);
                        }
                        Logger.logError("服务器报错","ssss"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static OkHttpClient createClient(DecryptManager apiRequest) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            logMessage(message);
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        httpClient = null;
            synchronized (ApiClient.class) {
                OkHttpClient.Builder builder=  new OkHttpClient.Builder();
                // Interceptors run in the order added, so the logging one sees the request after
                // RequestAuthInterceptor and the response after ResponseDecryptInterceptor has
                // handled it.
                builder.addInterceptor(new RequestAuthInterceptor(apiRequest));
                builder.retryOnConnectionFailure(true);
                // Connect, read and write each time out after 5 seconds; the pool keeps at most 5
                // idle connections, each for 5 seconds.
                builder.connectTimeout(5, TimeUnit.SECONDS);
                builder.readTimeout(5, TimeUnit.SECONDS);
                builder.writeTimeout(5, TimeUnit.SECONDS);
                builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.SECONDS));
                builder.addInterceptor(loggingInterceptor);
                builder.addInterceptor(new ResponseDecryptInterceptor(apiRequest));
                builder.dns(new PreferIpv4Dns());

                httpClient = builder.build();
                Dispatcher dispatcher = httpClient.dispatcher();

                // only one request in flight at a time
                if(dispatcher!=null){
                    // The limit is per client: each getApi builds a new client and dispatcher, so
                    // requests through different PlayApi objects are not queued behind each other.
                    dispatcher.setMaxRequestsPerHost(1);
                    dispatcher.setMaxRequests(1);
                }

        }
        return httpClient;
    }

    /**
     * Sends each logging-interceptor message to Logger under the OkHttp tag.
     */
    private static void logMessage(String message) {
        Logger.logChunked("OkHttp", message);

    }
}
