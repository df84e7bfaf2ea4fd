/*
 * Builds a CommonScarEventReceiver and hands it the coroutine scope that the registry holds under
 * the name scar_scope.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver
import kotlinx.coroutines.CoroutineScope

internal class CommonScarEventReceiverFactory(private val registry: ServicesRegistry) : Function0<CommonScarEventReceiver> {
    override fun invoke(): CommonScarEventReceiver {
        return CommonScarEventReceiver(
            registry.resolveService(ServiceKey("scar_scope", CoroutineScope::class)) as CoroutineScope)
    }
}
