/*
 * Supplies the offerwall signals coroutine scope by calling
 * UnityAdsModule.offerwallSignalsCoroutineScope with three registry entries. These are the
 * ISDKDispatchers, the exception handler named sdk and the Job named public_job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class OfferwallSignalsCoroutineScopeProvider(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        // The module method builds the scope, and this class only resolves its inputs.
        return moduleInstance.offerwallSignalsCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job)
    }
}
