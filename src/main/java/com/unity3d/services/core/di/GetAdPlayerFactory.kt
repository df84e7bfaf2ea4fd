/*
 * Builds CommonGetAdPlayer by resolving ten dependencies from the registry and passing them
 * positionally to its constructor. They are the device, session, ad and open-measurement
 * repositories, the scar and offerwall managers, lifecycle data, the diagnostic sender, the
 * default_dispatcher dispatcher and an ad-player scope.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.datasource.LifecycleDataSource
import com.unity3d.ads.core.data.manager.OfferwallManager
import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

internal class GetAdPlayerFactory(private val registry: ServicesRegistry) : Function0<GetAdPlayer> {
    override fun invoke(): GetAdPlayer {
        // The argument order must match CommonGetAdPlayer's parameters. The scope is looked up
        // with the AdPlayerScope class but cast to CoroutineScope, so whatever is registered under
        // that key has to be a CoroutineScope or this throws ClassCastException.
        return CommonGetAdPlayer(
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)) as DeviceInfoRepository,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", AdPlayerScope::class)) as CoroutineScope,
            registry.resolveService(ServiceKey("", OpenMeasurementRepository::class)) as OpenMeasurementRepository,
            registry.resolveService(ServiceKey("", ScarManager::class)) as ScarManager,
            registry.resolveService(ServiceKey("", OfferwallManager::class)) as OfferwallManager,
            registry.resolveService(ServiceKey("", AdRepository::class)) as AdRepository,
            registry.resolveService(ServiceKey("", LifecycleDataSource::class)) as LifecycleDataSource)
    }
}
