/*
 * Calls the backend's API for session work: access-token and user checks, SMS verification, system
 * parameters, an authorization code, and screen, event and push tracking. A single shared instance
 * lazily builds one Retrofit JuvoRestService whose interceptor adds device and app query
 * parameters to every request. Each public method passes an action name with the request's fields
 * and keeps the first element of the array reply. It then wraps either that element or the
 * RetrofitError in a RestResult. obtainAuthCode instead builds a separate service against the
 * session's endpoint each time.
 */
package com.milalor.juvomobilecore.service.rest;

import com.milalor.juvomobilecore.AppConfig;
import com.milalor.juvomobilecore.network.rest.CheckAccessTokenRequest;
import com.milalor.juvomobilecore.network.rest.CheckOrAddUserRequest;
import com.milalor.juvomobilecore.network.rest.CheckUserRequest;
import com.milalor.juvomobilecore.network.rest.LoginParams;
import com.milalor.juvomobilecore.network.rest.ObtainAuthCodeRequest;
import com.milalor.juvomobilecore.network.rest.RestResult;
import com.milalor.juvomobilecore.network.rest.TrackEventRequest;
import com.milalor.juvomobilecore.network.rest.TrackScreenRequest;
import com.milalor.juvomobilecore.model.AuthCode;
import com.milalor.juvomobilecore.model.CheckOrAddUser;
import com.milalor.juvomobilecore.model.PushMessage;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.SystemParameters;
import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.juvomobilecore.util.GsonProvider;
import com.milalor.juvomobilecore.util.Logger;
import com.newrelic.agent.android.NewRelic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

public class JuvoRestClient {
    private static final JuvoRestClient INSTANCE = new JuvoRestClient();
    private static final String TAG = JuvoRestClient.class.getSimpleName();
    /**
     * Built on the first getService call and reused afterwards, so every call through getService
     * shares one adapter, HTTP client and interceptor.
     */
    private JuvoRestService restService;

    private JuvoRestClient() {

    }

    public static JuvoRestClient getInstance() {
        return INSTANCE;
    }

    /**
     * The first response of a reply, or null when the reply is empty.
     */
    private static <T> T first(T[] responses) {
        // Throws NullPointerException if the array itself is null, and the callers catch only
        // RetrofitError.
        return responses.length > 0 ? responses[0] : null;
    }

    public RestResult<Response<CheckOrAddUser>> checkAccessToken(CheckAccessTokenRequest request) {
        try {
            // The endpoint answers with a JSON array and only its first element is used. An empty
            // array gives a result without a response.
            Response<CheckOrAddUser> response = first(getService().checkAccessToken("CheckAccessToken",
                    request.getMsisdn(),
                    String.valueOf(request.getAccessToken()),
                    request.getTimeZone(),
                    request.getLanguage()));
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Check access token failed", error);
            NewRelic.noticeNetworkFailure(error.getUrl(), "GET", 0, 0, error);
            return new RestResult<>(error);
        }
    }

    public RestResult<Response> checkUser(CheckUserRequest request) {
        try {
            // As in checkAccessToken, the token is an encoded query parameter and is sent without
            // further escaping.
            Response response = first(getService().checkUserAsync("CheckUserAsync",
                    request.getMsisdn(),
                    request.getAccessToken(),
                    request.getCheckValue()));
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Check access token failed", error);
            NewRelic.noticeNetworkFailure(error.getUrl(), "GET", 0, 0, error);
            return new RestResult<>(error);
        }
    }

    public RestResult<Response> sendSmsVerificationCode(LoginParams params) {
        try {
            Response response = first(getService().sendSMSVerificationCode("SendSMSVerificationCode",
                    params.getMsisdn(),
                    params.getLanguage()));
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Verify SMS error", error);
            // The method label given to New Relic is a literal chosen per call, here POST to match
            // the endpoint's @POST mapping.
            NewRelic.noticeNetworkFailure(error.getUrl(), "POST", 0, 0, error);
            return new RestResult<>(error);
        }
    }

    public RestResult<Response<CheckOrAddUser>> checkOrAddUser(CheckOrAddUserRequest request) {
        try {
            Response<CheckOrAddUser> response = first(getService().checkOrAddUser("CheckOrAddUser",
                    request.getCheckMode(),
                    request.getCheckValue(),
                    request.getMsisdn(),
                    request.getTimeZone(),
                    request.getLanguage()));
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Error while checking or adding user", error);
            NewRelic.noticeNetworkFailure(error.getUrl(), "POST", 0, 0, error);
            return new RestResult<>(error);
        }
    }

    public RestResult<Response<SystemParameters>> getSystemParameters() {
        try {
            // Only the action is passed; timestamp, device token, app version, IP address and
            // package name come from the interceptor in create.
            Response<SystemParameters> response = first(getService().getSystemParameters("GetSystemParameters"));
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Error getting system parameters", error);
            NewRelic.noticeNetworkFailure(error.getUrl(), "GET", 0, 0, error);
            return new RestResult<>(error);
        }
    }

    public RestResult<AuthCode> obtainAuthCode(ObtainAuthCodeRequest request) {
        try {
            // Uses a fresh service built by createService against the session's endpoint, so this
            // request carries only the User-Agent header and none of the shared query parameters.
            // The reply is a bare AuthCode, not an array.
            AuthCode authCode = createService(AppSession.getInstance().getEndpoint()).
                    obtainAuthorizationCode(request.getClientId(),
                            request.getResponseType(),
                            request.getState(),
                            request.getRedirectUri());
            return new RestResult<>(authCode);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Error while obtaining auth code", error);
            NewRelic.noticeNetworkFailure(error.getUrl(), "GET", 0, 0, error);
            return new RestResult<>(error);
        }
    }

    public RestResult<Response> trackScreen(TrackScreenRequest request) {
        try {
            Response response = first(getService().trackScreen("TrackScreen", request.getMsisdn(), request.getScreenName()));
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Error logging the event", error);
            NewRelic.noticeNetworkFailure(error.getUrl(), "GET", 0, 0, error);
            return new RestResult<>(error);
        }
    }

    public RestResult<Response> trackEvent(TrackEventRequest request) {
        try {
            Response response = first(getService().trackEvent("TrackEvent",
                    request.getEventCategory(),
                    request.getEventAction(),
                    request.getEventLabel(),
                    request.getNonInteraction(),
                    request.getMsisdn()));
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Error logging the event", error);
            NewRelic.noticeNetworkFailure(error.getUrl(), "GET", 0, 0, error);
            return new RestResult<>(error);
        }

    }

    public RestResult<Response> trackPushAppOpen(String msisdn, PushMessage pushMessage) {
        try {
            // The whole push message is serialized and sent as one query parameter next to its
            // campaign name. A null pushMessage throws NullPointerException here, outside the
            // caught RetrofitError.
            Response response = first(getService().trackPushAppOpen("TrackPushAppOpen", msisdn,
                    pushMessage.getCampaignName(), pushMessage.serialize()));
            return new RestResult<>(response);
        } catch (RetrofitError error) {
            Logger.error(TAG, "Error logging the push app open", error);
            NewRelic.noticeNetworkFailure(error.getUrl(), "GET", 0, 0, error);
            return new RestResult<>(error);
        }
    }

    protected JuvoRestService getService() {
        if (restService == null) {
            restService = create(JuvoRestService.class);
        }
        return restService;
    }

    /**
     * A service of the backend's API, sending the shared query parameters with every request.
     */
    public <T> T create(Class<T> service) {
        // The endpoint comes from AppConfig.getEndpoint(true) and is fixed when the service is
        // built, so a later endpoint change needs a new service from create.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(AppConfig.getEndpoint(true))
                .setLogLevel(AppConfig.getLogLevel());
        RestHttpClient httpClient = new RestHttpClient();
        return builder.setClient(httpClient)
                .setConverter(new GsonConverter(GsonProvider.getGson()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Runs before each request, so the timestamp is taken fresh for every call
                        // rather than when the service is built. The first four values use
                        // addEncodedQueryParam and are inserted without escaping. packageName goes
                        // through addQueryParam and is URL-encoded by Retrofit.
                        request.addEncodedQueryParam("timestamp", formatTimestamp());
                        request.addEncodedQueryParam("deviceToken", AppSession.getInstance().getDeviceToken());
                        request.addEncodedQueryParam("appVersion", String.format("%d", AppConfig.getVersionCode()));
                        request.addEncodedQueryParam("ipAddress", AppSession.getInstance().getIpAddress());
                        request.addQueryParam("packageName", AppConfig.getPackageName());
                        request.addHeader("User-Agent", System.getProperty("http.agent"));
                    }
                }).build()
                .create(service);
    }

    /**
     * Builds a new adapter on every call with the given endpoint and, with no setClient,
     * Retrofit's default HTTP client; it adds only the User-Agent header.
     */
    protected JuvoRestService createService(String endpoint) {

        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setLogLevel(AppConfig.getLogLevel())
                .setConverter(new GsonConverter(GsonProvider.getGson()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("User-Agent", System.getProperty("http.agent"));
                    }
                }).build()
                .create(JuvoRestService.class);

    }

    protected String formatTimestamp() {
        // A new formatter per call avoids sharing SimpleDateFormat, which keeps mutable state
        // between calls. The pattern writes year-month-day, a hyphen, then 24-hour time to the
        // millisecond, always in UTC whatever the device's zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss.SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date();
        return dateFormat.format(date).toString();
    }
}
