/*
 * Retrofit interface for one GET request to /wtr-v3/weather/all. The eight string arguments become
 * query parameters, and the returned Call does nothing until it is executed or enqueued.
 */
package com.torteren.replacement.assistant.api;

import com.torteren.replacement.assistant.entity.XmWeatherModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService {
    @GET("/wtr-v3/weather/all")
    Call<XmWeatherModel> getWeather(@Query("latitude") String lat, @Query("longitude") String lon,
                                    @Query("locationKey") String locationKey, @Query("days") String days,
                                    @Query("appKey") String appKey, @Query("sign") String sign,
                                    @Query("isGlobal") String isGlobal, @Query("locale") String locale);
}
