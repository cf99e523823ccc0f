/*
 * Retrofit endpoints: each suspend function POSTs the given RequestBody to a platform-specific
 * relative path and returns the response body as a String, with the base URL and converters
 * supplied by the Retrofit instance that creates it.
 */
package com.velvatra.videodownloader

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST("twitter/download")
    suspend fun getTwitterPostData(@Body params: RequestBody): String

    @POST("facebook/download/video")
    suspend fun getFaceBookPostData(@Body params: RequestBody): String

    @POST("tiktok/download/video")
    suspend fun getTikTokChatPostData(@Body params: RequestBody): String

    @POST("instagram/download/post")
    suspend fun getInstagramPostData(@Body params: RequestBody): String

    @POST("snapchat/download/post")
    suspend fun getSnapChatPostData(@Body params: RequestBody): String
}
