/*
 * Builds and caches two Retrofit instances for the backend. One uses the zone and chain id stored
 * in LocationPref; the other uses the zone and chain id fixed in app resources. Both share the
 * Gson setup from getDefaultGson, whose custom adapters turn weekly schedules, periods, social
 * links, images and dates into DTOs. Both also share an OkHttp client with 60-second timeouts and
 * a header interceptor keyed by the chain id. A cached instance keeps the values it was built with
 * until clearRetrofit drops it, and the next get call rebuilds it from current values.
 */
package com.norneno.data.ws.network

import android.content.Context
import com.norneno.R
import com.norneno.data.dto.Image
import com.norneno.data.dto.about.AboutWorkTime
import com.norneno.data.dto.about.SocialNetwork
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.serializers.AboutWorkTimeWeekSerializer
import com.norneno.data.ws.serializers.DateSerializer
import com.norneno.data.ws.serializers.ImageSerializer
import com.norneno.data.ws.serializers.SocialNetworkSerializer
import com.norneno.data.ws.serializers.TimePeriodSerializer
import com.norneno.data.ws.serializers.WorkTimeWeekSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.readystatesoftware.chuck.ChuckInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

object NetworkUtility {

	/**
	 * Built on first use from the LocationPref zone and chain id; null until then and again after
	 * clearRetrofit.
	 */
	private var mainRetrofit: Retrofit? = null

	/**
	 * Built on first use from the zone and chain id held in resources; null until then and again
	 * after clearRetrofit.
	 */
	private var locationsRetrofit: Retrofit? = null

	/**
	 * Returns a new Gson on each call. The date format string matches the pattern DateSerializer
	 * uses, so Date fields read the same way either path handles them.
	 */
	fun getDefaultGson(): Gson {
		return GsonBuilder()
				.registerTypeAdapter(WorkTime::class.java, WorkTimeWeekSerializer())
				.registerTypeAdapter(TimePeriod::class.java, TimePeriodSerializer())
				.registerTypeAdapter(AboutWorkTime::class.java, AboutWorkTimeWeekSerializer())
				.registerTypeAdapter(SocialNetwork::class.java, SocialNetworkSerializer())
				.registerTypeAdapter(Image::class.java, ImageSerializer())
				.registerTypeAdapter(Date::class.java, DateSerializer())
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create()
	}

	/**
	 * When the system property is set, it replaces the zone-built base URL entirely, so zone is
	 * ignored. The chainId still reaches the header interceptor through createClient.
	 */
	private fun createRetrofit(context: Context, zone: String, chainId: Int): Retrofit {
		return Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create(getDefaultGson()))
				.baseUrl(System.getProperty("norneno.api.url") ?: String.format("https://%1\$s.backend.example/api/main/v15/", zone))
				.client(createClient(context, chainId))
				.build()
	}

	/**
	 * Later getMainRetrofit or getLocationsRetrofit calls rebuild from whatever the preferences
	 * and resources hold at that time.
	 */
	fun clearRetrofit() {
		mainRetrofit = null
		locationsRetrofit = null
	}

	/**
	 * Lazy: LocationPref is read only when no cached instance exists, so later preference changes
	 * have no effect until clearRetrofit runs.
	 */
	fun getMainRetrofit(context: Context): Retrofit {
		if (mainRetrofit == null) {
			mainRetrofit = createRetrofit(context, LocationPref.zone, LocationPref.chainId)
		}
		return mainRetrofit!!
	}

	/**
	 * Zone and chain id come from resources, not LocationPref, so this instance does not follow
	 * the user's stored location.
	 */
	fun getLocationsRetrofit(context: Context): Retrofit {
		if (locationsRetrofit == null) {
			locationsRetrofit = createRetrofit(context, context.getString(R.string.point_zone), context.resources.getInteger(R.integer.point_chain_id))
		}
		return locationsRetrofit!!
	}

	/**
	 * Network interceptors run in the order added. The header interceptor sees the request first
	 * and passes its modified request on to the Chuck interceptor. Both timeouts are 60 * 1000 ms,
	 * which is 60 seconds.
	 */
	private fun createClient(context: Context, chainId: Int): OkHttpClient {
		return OkHttpClient().newBuilder()
				.connectTimeout((60 * 1000).toLong(), TimeUnit.MILLISECONDS)
				.readTimeout((60 * 1000).toLong(), TimeUnit.MILLISECONDS)
				.addNetworkInterceptor(NorneNoHeaderInterceptor(context, chainId))
				.addNetworkInterceptor(ChuckInterceptor(context))
				.build()
	}
}
