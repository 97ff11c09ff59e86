/*
 * Declares the Retrofit REST calls to the restaurant backend. Every method returns void and
 * delivers its parsed response or failure asynchronously to the trailing Callback. GET calls send
 * their arguments as query parameters, and POST calls send them as form fields because of
 * @FormUrlEncoded. Each call carries the app identifier, and each path is resolved against the
 * endpoint the adapter is built with.
 */
package com.jaltatec.appyrestaurants.network;

import com.jaltatec.appyrestaurants.model.PojoAboutUsResponse;
import com.jaltatec.appyrestaurants.model.PojoBadgeResponse;
import com.jaltatec.appyrestaurants.model.PojoBookTableResponse;
import com.jaltatec.appyrestaurants.model.PojoCouponsResponse;
import com.jaltatec.appyrestaurants.model.PojoDeleteCouponResponse;
import com.jaltatec.appyrestaurants.model.PojoDeleteMessageResponse;
import com.jaltatec.appyrestaurants.model.PojoInfoResponse;
import com.jaltatec.appyrestaurants.model.PojoMenuResponse;
import com.jaltatec.appyrestaurants.model.PojoRegisterResponse;
import com.jaltatec.appyrestaurants.model.PojoTakeAwayResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface API {

    /**
     * The date argument is sent under the field name time_booking, and the party size is sent as
     * the integer field people.
     */
    @FormUrlEncoded
    @POST("/api/json/booktable")
    void bookTable(@Field("app") String app,
                   @Field("description") String description,
                   @Field("email_of_user") String emailOfUser,
                   @Field("email_restaurant") String emailRestaurant,
                   @Field("time_booking") String date,
                   @Field("people") int peopleCount,
                   Callback<PojoBookTableResponse> callback);

    @GET("/api/json/info")
    void getRestaurantInfo(@Query("app") String app, Callback<PojoInfoResponse> callback);

    @GET("/api/json/menu")
    void getMenuItems(@Query("app") String app, Callback<PojoMenuResponse> callback);

    /**
     * The badge, coupon and message calls also identify the user by an email parameter alongside
     * the app.
     */
    @GET("/api/json/badge")
    void getBadge(@Query("app") String app, @Query("email") String email, Callback<PojoBadgeResponse> callback);

    @GET("/api/json/about_us")
    void aboutUs(@Query("app") String app, Callback<PojoAboutUsResponse> callback);

    @GET("/api/json/coupons")
    void getCoupons(@Query("app") String app, @Query("email") String email, Callback<PojoCouponsResponse> callback);

    /**
     * Redeeming reuses PojoCouponsResponse, the same response type as getCoupons.
     */
    @FormUrlEncoded
    @POST("/api/json/redeem")
    void redeemCoupon(@Field("app") String app, @Field("email") String email, @Field("couponid") String couponId, Callback<PojoCouponsResponse> callback);

    @FormUrlEncoded
    @POST("/api/json/delete_mess")
    void deleteMess(@Field("app") String app, @Field("email") String email, @Field("messageid") String messageId, Callback<PojoDeleteMessageResponse> callback);

    @FormUrlEncoded
    @POST("/api/json/delete_coupon")
    void deleteCoupon(@Field("app") String app, @Field("email") String email, @Field("couponid") String couponID, Callback<PojoDeleteCouponResponse> callback);

    /**
     * The order goes as a single string field, so callers must turn the cart into text before
     * calling; the user and restaurant emails travel as separate fields.
     */
    @FormUrlEncoded
    @POST("/api/json/takeaway")
    void takeAway(@Field("app") String app, @Field("email_of_user") String email_of_user, @Field("email_restaurant") String email_restaurant, @Field("order") String order, Callback<PojoTakeAwayResponse> callback);
    @FormUrlEncoded
    @POST("/api/users/register")
    void register(@Field("app") String app, @Field("name") String name, @Field("phone") String phone, @Field("email") String email, Callback<PojoRegisterResponse> callback);

}
