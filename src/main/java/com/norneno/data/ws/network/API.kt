/*
 * Declares the Retrofit endpoints for the application, firm, client and payment sections. Each
 * method returns an unexecuted Call, which the caller must enqueue or execute. Paths are built at
 * compile time from the private section constants. Where an action is written into the path
 * string, Retrofit appends the @Query values after it. List endpoints page with limit and
 * last_receive_id; a null id leaves that parameter out of the URL. Order, payment and favorite
 * posts take raw JsonObject bodies and supply a default Content-Type header.
 */
package com.norneno.data.ws.network

import com.norneno.data.dto.address.Address
import com.norneno.data.ws.response.AboutResponse
import com.norneno.data.ws.response.AddressesResponse
import com.norneno.data.ws.response.FavoriteResponse
import com.norneno.data.ws.response.FeedBackResponse
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.data.ws.response.NotificationResponse
import com.norneno.data.ws.response.OrderHistoryResponse
import com.norneno.data.ws.response.PickupAddressesResponse
import com.norneno.data.ws.response.SalesResponse
import com.norneno.data.ws.response.SendAddressResponse
import com.norneno.data.ws.response.SendFeedBackResponse
import com.norneno.data.ws.response.SendOrderResponse
import com.norneno.data.ws.response.SendStaticResponse
import com.norneno.data.ws.response.SendWebOrderResponse
import com.norneno.data.ws.response.SettingsResponse
import com.norneno.data.ws.response.UnregisterAppResponse
import com.norneno.data.ws.response.UpdateFavoriteResponse
import com.norneno.data.ws.response.VersionAppResponse
import com.google.gson.JsonObject

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Path prefixes are const so they can be used inside annotation string templates.
 */
private const val SECTION_APPLICATION = "application"

private const val SECTION_CLIENT = "client"

private const val SECTION_FIRM = "firm"

private const val SECTION_PAYMENT = "payment"

interface API {

    /**
     * Sends the device OS version and the app version as query values.
     */
    @GET("$SECTION_APPLICATION/?action=version")
    fun checkVersionApp(
        @Query("current_version_os") currentVersionOs: String,
        @Query("current_version_app") currentVersionApp: String
    ): Call<VersionAppResponse>

    @GET("$SECTION_APPLICATION/?action=settings")
    fun getSettings(
    ): Call<SettingsResponse>

    /**
     * Registers a token for a branch together with a language code.
     */
    @GET("$SECTION_APPLICATION/?action=registration")
    fun registerApplication(
        @Query("branch_id") branchId: Int,
        @Query("token") token: String,
        @Query("language") language: String
    ): Call<SendStaticResponse>

    @GET("$SECTION_APPLICATION/?action=unregistration")
    fun unregisterApp(
    ): Call<UnregisterAppResponse>

    /**
     * Timestamp, branch and district select the branch data, which is returned as
     * FoodItemsResponse.
     */
    @GET("$SECTION_FIRM/branch/")
    fun getBranchData(
        @Query("timestamp") timestamp: Long,
        @Query("branch_id") branchId: Int,
        @Query("district_id") districtId: Int
    ): Call<FoodItemsResponse>

    @GET("$SECTION_FIRM/special_offers/")
    fun getSales(
        @Query("timestamp") timestamp: Long,
        @Query("branch_id") branchId: Int
    ): Call<SalesResponse>

    @GET("$SECTION_FIRM/about/")
    fun getAbout(
        @Query("timestamp") timestamp: Long,
        @Query("branch_id") branchId: Int,
        @Query("district_id") districtId: Int
    ): Call<AboutResponse>

    /**
     * Pages feedback: limit caps the batch size, and a null lastReceiveId is omitted from the URL.
     */
    @GET("$SECTION_FIRM/feedback/")
    fun getFeedBacks(
        @Query("branch_id") branchId: Int,
        @Query("limit") limit: Int,
        @Query("last_receive_id") lastReceiveId: String?,
        @Query("timestamp") timestamp: Long
    ): Call<FeedBackResponse>

    /**
     * This is a multipart POST, but text and status still travel as query parameters; only the
     * image goes in the body as a part.
     */
    @Multipart
    @POST("$SECTION_FIRM/feedback/?action=new")
    fun sendFeedBackWithImage(
        @Query("branch_id") branchId: Int,
        @Query("text") text: String,
        @Query("status") status: String,
        @Part image: MultipartBody.Part
    ): Call<SendFeedBackResponse>

    /**
     * Same action without an image, sent as a GET with every value in the query string.
     */
    @GET("$SECTION_FIRM/feedback/?action=new")
    fun sendFeedBack(
        @Query("branch_id") branchId: Int,
        @Query("text") text: String,
        @Query("status") status: String
    ): Call<SendFeedBackResponse>

    @GET("$SECTION_FIRM/locations/")
    fun getLocations(
        @Query("timestamp") timestamp: Long
    ): Call<LocationsResponse>

    @GET("$SECTION_FIRM/pickup_addresses/")
    fun getPickupAddresses(
        @Query("timestamp") timestamp: Long,
        @Query("branch_id") branchId: Int
    ): Call<PickupAddressesResponse>

    @GET("$SECTION_FIRM/notifications/")
    fun getNotifications(
        @Query("branch_id") branchId: Int,
        @Query("timestamp") timestamp: Long,
        @Query("last_receive_id") lastReceiveId: String?,
        @Query("limit") limit: Int
    ): Call<NotificationResponse>

    /**
     * Order history is paged by limit and lastReceiveId and, unlike the other lists, sends no
     * timestamp.
     */
    @GET("$SECTION_CLIENT/history_orders/")
    fun getOrderHistory(
        @Query("branch_id") branchId: Int,
        @Query("limit") limit: Int,
        @Query("last_receive_id") lastReceiveId: String?
    ): Call<OrderHistoryResponse>

    @GET("$SECTION_CLIENT/addresses/")
    fun getAddresses(
        @Query("timestamp") timestamp: Long,
        @Query("branch_id") branchId: Int,
        @Query("city_id") cityId: Int
    ): Call<AddressesResponse>

    /**
     * Deletion is a POST that carries only query parameters and no body.
     */
    @POST("$SECTION_CLIENT/address/?action=delete")
    fun deleteAddress(
        @Query("address_id") addressId: Int,
        @Query("branch_id") branchId: Int
    ): Call<SendAddressResponse>

    /**
     * The Content-Type is fixed by annotation, and the Address is serialized by the converter
     * Retrofit was built with.
     */
    @Headers("Content-Type: application/json")
    @POST("$SECTION_CLIENT/address/")
    fun postAddress(@Body address: Address): Call<SendAddressResponse>

    /**
     * This path has no trailing slash, unlike the one in updateFavoriteItems.
     */
    @GET("$SECTION_CLIENT/favorite_items")
    fun getFavoriteItems(@Query("branch_id") branchId: Int): Call<FavoriteResponse>

    /**
     * The header parameter defaults to application/json, and callers may override it per call.
     */
    @POST("$SECTION_CLIENT/favorite_items/")
    fun updateFavoriteItems(@Body favorites: JsonObject, @Header("Content-Type") header: String = "application/json"): Call<UpdateFavoriteResponse>

    @POST("$SECTION_FIRM/order/")
    fun sendOrder(
        @Body order: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<SendOrderResponse>

    /**
     * Payment post with a JSON body, like sendOrder, but the reply is mapped to
     * SendWebOrderResponse.
     */
    @POST("$SECTION_PAYMENT/")
    fun sendWebOrder(
        @Body order: JsonObject,
        @Header("Content-Type") header: String = "application/json"
    ): Call<SendWebOrderResponse>
}
