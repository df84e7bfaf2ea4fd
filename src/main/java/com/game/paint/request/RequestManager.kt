package com.game.paint.request

import com.game.paint.data.ModuleContentItems
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.ServerData
import com.game.paint.tasklist.TaskCategoryList
import com.game.paint.utils.AppContextProvider
import com.paint.by.number.coloring.book.R
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Client of the catalogue server. Its base URL is the system property [BASE_URL_PROPERTY] when set,
 * else the string resource `catalogue_base_url`.
 */
object RequestManager {
    const val BASE_URL_PROPERTY = "catalogue.base.url"

    interface CommonApi {
        /** Categories of the library. */
        @GET("category/list")
        fun getTaskList(@Query("mpInfo") mpInfo: String = ""): Call<ResultData<TaskCategoryList>>

        /** One page of the pictures of a category. */
        @GET("task/list")
        fun getTaskInfoList(
            @Query("mpInfo") mpInfo: String,
            @Query("cursor") cursor: Int,
            @Query("count") count: Int
        ): Call<ResultData<PaintingTaskBriefList>>

        /** Same list as [getTaskInfoList], asked page by page by the paged category list. */
        @GET("task/list")
        fun getPaintingTaskList(
            @Query("mpInfo") listKey: String,
            @Query("cursor") page: Int,
            @Query("count") pageSize: Int
        ): Call<ResultData<PaintingTaskBriefList>>

        /** One page of the items of a module (the daily module, ...). */
        @GET("module/items")
        fun getModuleItems(
            @Query("module") moduleName: String,
            @Query("cursor") cursor: Int,
            @Query("count") count: Int
        ): Call<ResultData<ModuleContentItems>>

        /** Server clock. */
        @get:GET("server/time")
        val serverData: Call<ResultData<ServerData>>
    }

    private fun baseUrl(): String {
        val url = System.getProperty(BASE_URL_PROPERTY)
            ?: AppContextProvider.getContext().getString(R.string.catalogue_base_url)
        return if (url.endsWith("/")) url else "$url/"
    }

    @get:JvmName("commonApiSyncValue")
    val commonApiSync: CommonApi by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CommonApi::class.java)
    }

    @JvmStatic
    fun getCommonApiSync(): CommonApi = commonApiSync
}
