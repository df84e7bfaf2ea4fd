/*
 * Yields the public API Job by passing the registry's DiagnosticEventRepository to
 * UnityAdsModule.publicApiJob, which decides how the Job is built.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import kotlinx.coroutines.Job

internal class PublicApiJobProvider(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) : Function0<Job> {
    override fun invoke(): Job {
        return moduleInstance.publicApiJob(
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)) as DiagnosticEventRepository)
    }
}
