package com.game.paint

import com.game.paint.request.RequestManager
import stub.server.CatalogueServer
import java.io.File

/** The stand-in catalogue server on a free loopback port; the app is pointed at it by its setting. */
object StandInServer {
    val server: CatalogueServer by lazy {
        CatalogueServer(File("stubs/server/data")).also {
            System.setProperty(RequestManager.BASE_URL_PROPERTY, it.start())
        }
    }

    fun start(): CatalogueServer = server
}
