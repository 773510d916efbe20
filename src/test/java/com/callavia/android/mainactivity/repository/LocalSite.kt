package com.callavia.android.mainactivity.repository

import com.android.volley.ExecutorDelivery
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An HTTP server on 127.0.0.1 that answers every request with [status] and [body] and records what
 * it was asked, and a started queue whose requests to the site's host reach it instead.
 */
class LocalSite : AutoCloseable {
    /**
     * Port 0 lets the system pick a free port, which address reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val address = "http://127.0.0.1:${server.address.port}"
    /**
     * A copy-on-write list, because the server's handler thread appends while the test thread
     * reads.
     */
    val requests = CopyOnWriteArrayList<String>()
    var status = 200
    var body = ""

    // Responses are delivered at once on Volley's thread, as the main looper waits under runBlocking.
    val queue = RequestQueue(
        NoCache(),
        BasicNetwork(HurlStack { url -> url.replace("https://news-site.example", address) }),
        1,
        ExecutorDelivery { it.run() }
    )

    init {
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val bytes = body.toByteArray()
            // The content length is the byte count, not the character count, so non-ASCII bodies
            // are framed correctly.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        queue.start()
    }

    /** The path and query of the last request. */
    val lastRequest get() = requests.last()

    override fun close() {
        queue.stop()
        server.stop(0)
    }
}
