/*
 * Turns an HttpsURLConnection's plain socket into an SSLSocket whose SNI name and certificate
 * check use the request's Host header instead of the host it was handed. Only the layering
 * createSocket overload builds a socket; the other overloads return null and the cipher-suite
 * queries return empty arrays, so only callers that layer over an existing plain socket get a
 * usable socket.
 */
package com.elvodex.middlemodule.webview

import android.net.SSLCertificateSocketFactory
import android.os.Build
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class TlsSniSocketFactory(private val connection: HttpsURLConnection) : SSLSocketFactory() {

    /**
     * Captured once at construction, so later changes to the global default verifier do not affect
     * this factory.
     */
    private val hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        // Prefer the request's Host header for SNI and hostname verification
        var host = host
        // Falls back to the passed host when no Host header is set; e.g. connecting to an IP with
        // Host set to example.com makes both SNI and verification use example.com.
        val host2 = connection.getRequestProperty("Host") ?: host

        host = host2
        val address = s?.inetAddress
        // The address is read first because the SSLSocket below opens a new connection to it
        // rather than layering over the plain socket; a null socket leaves the address null.
        if (autoClose && s != null) {
            // we don't need the plainSocket
            s.close()
        }
        // Create the SSLSocket from the plain socket's address
        val ssf = SSLCertificateSocketFactory.getDefault(0) as SSLCertificateSocketFactory
        // A handshake timeout of 0 means the handshake never times out.
        val ss = ssf.createSocket(address, port) as SSLSocket
        // Turns on every protocol the socket supports, not just the defaults.
        ss.enabledProtocols = ss.supportedProtocols

        // Set TLS SNI Extensions on the client side (API Level 17+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ssf.setHostname(ss, host)
        } else {
            try {
                // Older API levels reach setHostname by reflection; any failure is swallowed and
                // the connection goes on without SNI.
                val method = ss.javaClass.getMethod("setHostname", String::class.java)
                method.invoke(ss, host)
            } catch (e: Exception) {
                // SNI not available
            }
        }

        // Verify that the certificate matches the host
        val session = ss.session
        // Reading the session runs the handshake if needed, so a certificate that doesn't match
        // the Host-derived name fails here with SSLPeerUnverifiedException.
        if (!hostnameVerifier.verify(host, session)) {
            throw SSLPeerUnverifiedException("Cannot verify hostname: $host")
        }
        return ss
    }

    override fun createSocket(host: String?, port: Int): Socket? {
        return null
    }

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket? {
        return null
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket? {
        return null
    }

    override fun createSocket(address: InetAddress?, port: Int,
                              localAddress: InetAddress?, localPort: Int): Socket? {
        return null
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return arrayOf()
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return arrayOf()
    }
}
