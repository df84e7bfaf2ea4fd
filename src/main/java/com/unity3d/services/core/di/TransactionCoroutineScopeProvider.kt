/*
 * Provides the transaction coroutine scope by calling UnityAdsModule.transactionCoroutineScope
 * with the ISDKDispatchers, the exception handler named sdk and the Job named public_job from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class TransactionCoroutineScopeProvider(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) : Function0<CoroutineScope> {
    override fun invoke(): CoroutineScope {
        // The arguments follow the module method's parameter order: dispatchers, then handler,
        // then Job.
        return moduleInstance.transactionCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers,
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)) as CoroutineExceptionHandler,
            registry.resolveService(ServiceKey("public_job", Job::class)) as Job)
    }
}
