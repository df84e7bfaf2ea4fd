package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HttpClientProvider
import com.unity3d.services.core.network.core.HttpClient
import kotlinx.coroutines.runBlocking

internal class HttpClientFactory(private val registry: ServicesRegistry) : Function0<HttpClient> {
    // Blocks the calling thread until the provider has built the client.
    override fun invoke(): HttpClient = runBlocking {
        val httpClientProvider =
            registry.resolveService(ServiceKey("", HttpClientProvider::class)) as HttpClientProvider
        // invoke() runs inside runBlocking, so the provider may suspend while this factory stays a
        // plain function.
        httpClientProvider.invoke()
    }
}
