/*
 * Assembles an AndroidFetchSignalsAndSendUseCase from five registry entries and returns it as a
 * FetchSignalsAndSendUseCase. The entries are the scar_scope coroutine scope, the session
 * repository, the ScarManager, the get-token request handler and the diagnostic event sender.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.scar.AndroidFetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.FetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.HandleGetTokenRequest
import kotlinx.coroutines.CoroutineScope

internal class FetchSignalsAndSendUseCaseFactory(private val registry: ServicesRegistry) : Function0<FetchSignalsAndSendUseCase> {
    override fun invoke(): FetchSignalsAndSendUseCase {
        // Kotlin evaluates the arguments left to right in constructor order, so any null or
        // wrongly typed registry result makes its cast throw before the use case exists.
        return AndroidFetchSignalsAndSendUseCase(
            registry.resolveService(ServiceKey("scar_scope", CoroutineScope::class)) as CoroutineScope,
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", ScarManager::class)) as ScarManager,
            registry.resolveService(ServiceKey("", HandleGetTokenRequest::class)) as HandleGetTokenRequest,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent)
    }
}
