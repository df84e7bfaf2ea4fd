/*
 * Creates an OfferwallAdapterBridge bound to the coroutine scope that the registry stores under
 * offerwall_scope. A mismatched entry makes the cast throw.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.offerwall.OfferwallAdapterBridge
import kotlinx.coroutines.CoroutineScope

internal class OfferwallAdapterBridgeFactory(private val registry: ServicesRegistry) : Function0<OfferwallAdapterBridge> {
    override fun invoke(): OfferwallAdapterBridge {
        return OfferwallAdapterBridge(
            registry.resolveService(ServiceKey("offerwall_scope", CoroutineScope::class)) as CoroutineScope)
    }
}
