/*
 * Builds the coroutine exception handler as an SDKErrorHandler, wired with the io_dispatcher
 * dispatcher, the AlternativeFlowReader, the diagnostic event sender and the SDKMetricsSender, all
 * resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.SDKErrorHandler
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SDKErrorHandlerFactory(private val registry: ServicesRegistry) : Function0<CoroutineExceptionHandler> {
    override fun invoke(): CoroutineExceptionHandler {
        // The declared return type is CoroutineExceptionHandler, so callers see only that
        // interface and not SDKErrorHandler.
        return SDKErrorHandler(
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", AlternativeFlowReader::class)) as AlternativeFlowReader,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(ServiceKey("", SDKMetricsSender::class)) as SDKMetricsSender)
    }
}
