/*
 * Declares the backend calls as a Retrofit interface that JuvoRestClient turns into a live
 * service. Every parameter is sent as a URL query parameter, even on @POST paths, so no request
 * body is built. Most calls take an action name and return a JSON array of Response objects, of
 * which the client keeps the first. obtainAuthorizationCode is the exception and returns a single
 * AuthCode.
 */
package com.milalor.juvomobilecore.service.rest;

import com.milalor.juvomobilecore.model.AuthCode;
import com.milalor.juvomobilecore.model.CheckOrAddUser;
import com.milalor.juvomobilecore.model.Response;
import com.milalor.juvomobilecore.model.SmsVerification;
import com.milalor.juvomobilecore.model.SystemParameters;

import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface JuvoRestService {

    /**
     * checkMode and checkValue go out as ordinary URL-encoded query values, and the reply's
     * payload is parsed as CheckOrAddUser.
     */
    @POST("/CheckOrAddUser.php")
    Response<CheckOrAddUser>[] checkOrAddUser(@Query("action") String action,
                                              @Query("checkMode") String checkMode,
                                              @Query("checkValue") String checkValue,
                                              @Query("MSISDN") String msisdn,
                                              @Query("timeZone") String timeZone,
                                              @Query("language") String language);

    @POST("/SendSMSVerificationCode.php")
    Response<SmsVerification>[] sendSMSVerificationCode(@Query("action") String action,
                                                        @Query("MSISDN") String msisdn,
                                                        @Query("language") String language);

    @POST("/PurchaseProduct.php")
    Response[] purchaseProduct(@Query("action") String action,
                               @Query("MSISDN") String msisdn,
                               @EncodedQuery("accessToken") String accessToken,
                               @Query("productId") String productId,
                               @Query("productCategory") String productCategory,
                               @Query("productName") String productName,
                               @Query("price") String price,
                               @Query("durationTime") String durationTime);

    @GET("/GetSystemParameters.php")
    Response<SystemParameters>[] getSystemParameters(@Query("action") String action);

    /**
     * The token is inserted unescaped as in purchaseProduct, while MSISDN, timeZone and language
     * are URL-encoded.
     */
    @GET("/CheckAccessToken.php")
    Response<CheckOrAddUser>[] checkAccessToken(@Query("action") String action,
                                                @Query("MSISDN") String msisdn,
                                                @EncodedQuery("accessToken") String accessToken,
                                                @Query("timeZone") String timeZone,
                                                @Query("language") String language);

    /**
     * redirect_uri is an encoded query value, so the caller supplies it already escaped. This call
     * is meant for a service built on a different base URL, as JuvoRestClient.createService does.
     */
    @GET("/net_code")
    AuthCode obtainAuthorizationCode(@Query("client_id") String clientId,
                                     @Query("response_type") String responseType,
                                     @Query("state") String state,
                                     @EncodedQuery("redirect_uri") String redirectUri);


    @GET("/CheckUserAsync.php")
    Response[] checkUserAsync(@Query("action") String action,
                              @Query("MSISDN") String msisdn,
                              @EncodedQuery("accessToken") String accessToken,
                              @Query("checkValue") String checkValue);

    /**
     * pushMessage carries a whole serialized message in one query parameter, so its length adds
     * directly to the URL.
     */
    @GET("/TrackPushAppOpen.php")
    Response[] trackPushAppOpen(@Query("action") String action,
                                  @Query("MSISDN") String msisdn,
                                  @Query("campaignName") String campaignName,
                                  @Query("pushMessage") String pushMessage);

    @GET("/TrackScreen.php")
    Response[] trackScreen(@Query("action") String action,
                           @Query("MSISDN") String msisdn,
                           @Query("screenName") String screenName);

    /**
     * The server receives exactly the keys eventCategory, eventAction, eventLabel, nonInteration
     * and MSISDN; renaming a Java parameter does not change them.
     */
    @GET("/TrackEvent.php")
    Response[] trackEvent(@Query("action") String action,
                          @Query("eventCategory") String eventCategory,
                          @Query("eventAction") String eventAction,
                          @Query(value = "eventLabel") String eventLabel,
                          @Query("nonInteration") String nonInteration,
                          @Query("MSISDN") String msisdn);
}
