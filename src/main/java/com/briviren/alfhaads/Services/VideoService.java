/*
 * Declares Retrofit GET endpoints whose responses decode into the list models; each Call sends
 * nothing until it is executed or enqueued.
 */
package com.briviren.alfhaads.Services;

import com.briviren.alfhaads.Model.Imagesss;
import com.briviren.alfhaads.Model.Videos;
import com.briviren.alfhaads.Model.Videosss;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoService {
    @GET("get_cat_news?")
    Call<Videos> getCategoryVideos(@Query("api_key")String appId, @Query("cat_id") int id, @Query("page")int page);

    @GET("get_all_videos?")
    Call<Videosss> getPopularVideos(@Query("api_key")String appId, @Query("page")int page);
    @GET("get_all_image?")
    Call<Imagesss> getAllImages(@Query("api_key")String appId, @Query("page")int page);

}
