/*
 * Lazily builds one Retrofit service and makes a blocking subscription-cancellation call through
 * it. cancelSubscription first asks getRestService for the service; on first use that method sets
 * the endpoint, log level, an instrumented HTTP client, a Gson converter and an interceptor that
 * adds shared query parameters and headers to every request. The server reply or the RetrofitError
 * is wrapped in a RestResult, so callers check the result instead of catching. Both the singleton
 * and the cached service are created without any locking.
 */
package com.milalor.tigostore.service.rest;

import com.milalor.juvomobilecore.AppConfig;
import com.milalor.juvomobilecore.network.rest.RestResult;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.TransactionReceipt;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.service.rest.RestHttpClient;
import com.milalor.juvomobilecore.util.GsonProvider;
import com.milalor.juvomobilecore.util.Logger;
import com.milalor.juvomobilecore.util.locale.AcceptLanguage;
import com.milalor.juvomobilecore.util.locale.LanguageResolver;
import com.milalor.tigostore.remote.model.CancelSubscriptionParams;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.instrumentation.retrofit.RetrofitInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

/**
 * Singleton client for the REST service.
 */
public class JuvoRestClient {

    private static final String logTag = JuvoRestClient.class.getSimpleName();
    public static JuvoRestClient instance;

    private JuvoRestService restService;

    private JuvoRestClient() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static JuvoRestClient getInstance() {
        if (instance == null) {
            instance = new JuvoRestClient();
        }
        return instance;
    }

    /**
     * Blocks the calling thread until the server replies, because the service method returns its
     * value instead of taking a Callback; only the first element of the returned response array is
     * used.
     */
    public RestResult<Response<TransactionReceipt>> cancelSubscription(CancelSubscriptionParams params) {
        try {
            Response<TransactionReceipt> response = getRestService().cancelSubscription(
                    "CancelSubscription",
                    params.getMSISDN(),
                    params.getAccessToken(),
                    params.getProductId(),
                    params.getProductName())[0];
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.debug(logTag, "Error while cancelling subscription ", error);
            // Reports the failure to New Relic with zero start and end times, since no timing is
            // measured here.
            NewRelic.noticeNetworkFailure(error.getUrl(), "POST", 0L, 0L, error);
            return new RestResult<>(error);
        }
    }

    /**
     * The service is built once and cached in restService, so endpoint and log level are read only
     * on the first call.
     */
    private JuvoRestService getRestService() {
        if (restService == null) {
            RestAdapter.Builder builder = new RestAdapter.Builder()
                    .setEndpoint(AppConfig.getEndpoint(true))
                    .setLogLevel(AppConfig.getLogLevel());

            RestHttpClient restHttpClient = new RestHttpClient();

            // The else branch is the one taken, since builder was just created as a
            // RestAdapter.Builder; it attaches the client through New Relic's Retrofit
            // instrumentation.
            if (!(builder instanceof RestAdapter.Builder)) {
                builder = builder.setClient(restHttpClient);
            } else {
                builder = RetrofitInstrumentation.setClient((RestAdapter.Builder) builder, restHttpClient);
            }

            RestAdapter restAdapter = builder
                    .setConverter(new GsonConverter(GsonProvider.getGson()))
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // The interceptor runs for each request, so the timestamp is taken at
                            // send time, not when the service was built.
                            request.addEncodedQueryParam("timestamp", formatTimestamp());
                            request.addEncodedQueryParam("deviceToken", AppSession.getInstance().getDeviceToken());
                            // The version code is written as a plain decimal integer, for example
                            // 42 becomes "42".
                            request.addEncodedQueryParam("appVersion", String.format("%d", AppConfig.getVersionCode()));
                            request.addEncodedQueryParam("ipAddress", AppSession.getInstance().getIpAddress());
                            // packageName goes through addQueryParam, which URL-encodes it, while
                            // the parameters above are added as already encoded.
                            request.addQueryParam("packageName", AppConfig.getPackageName());

                            request.addHeader("User-Agent", System.getProperty("http.agent"));
                            // The language provider always answers "es", so the header is built
                            // from Spanish whatever the device locale is.
                            request.addHeader("Accept-Language", AcceptLanguage.getHeaderValue(new LanguageResolver.LanguageProvider() {
                                @Override
                                public String getLanguage() {
                                    return "es";
                                }
                            }));
                        }
                    })
                    .build();

            restService = restAdapter.create(JuvoRestService.class);
        }
        return restService;
    }

    /**
     * Returns the current UTC time as date, dash, then 24-hour time with milliseconds; a call at
     * 15:04:05.006 UTC ends in "-15:04:05.006". A new formatter is made each call because
     * SimpleDateFormat is not thread-safe.
     */
    private String formatTimestamp() {
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss.SSS", Locale.US);
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date();
        return dateFormatGmt.format(date).toString();
    }
}
