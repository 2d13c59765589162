/*
 * Asks the configured server over XML-RPC whether PIN is enabled and publishes the answer to
 * PINCodeStateObserver.pinCodeEnabled. checkIsPinEnabledAsync reads the server setting, builds a
 * client and calls checkIsPinEnabled. That function first validates the server through
 * Connection.checkServer, then calls dc305.isPinEnabled. A failed server check or a caught XML-RPC
 * error leaves the result false.
 */
package com.norvelin.pcc.pin

import com.norvelin.legacy.android.VASLogger
import com.norvelin.legacy.android.VasApp
import com.norvelin.legacy.android.exchange.Connection
import com.norvelin.legacy.android.exchange.ExchangeException
import com.norvelin.legacy.android.exchange.RoutingException
import com.norvelin.legacy.pcc.Setting
import com.norvelin.legacy.pcc.Settings
import com.norvelin.pcc.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.xmlrpc.android.XMLRPCClient
import org.xmlrpc.android.XMLRPCException
import org.xmlrpc.android.XMLRPCFault

/**
 * runBlocking does not return until the IO job launched inside it finishes, so the calling thread
 * blocks for the whole network check.
 */
fun checkIsPinEnabledAsync(app: VasApp): Job = runBlocking {
    launch(Dispatchers.IO) {
        // Strips leading and trailing control characters and spaces
        val server = Settings.getString(Setting.server, "").trim { it <= ' ' }
        // An empty or whitespace-only setting skips the check and leaves pinCodeEnabled unchanged.
        if (server.isNotEmpty()) {
            val xmlRpcClient = XMLRPCClient(XMLRPCClient.getXmlrpcUrl(server))
            val isPinEnabled = checkIsPinEnabled(app, xmlRpcClient)
            PINCodeStateObserver.pinCodeEnabled = isPinEnabled
        }
    }
}

fun checkIsPinEnabled(app: VasApp, xmlRpcClient: XMLRPCClient): Boolean {
    var isPinEnabled = false

    if (checkServerConfiguration(app)) {
        try {
            val result = xmlRpcClient.call("dc305.isPinEnabled")
            // The call returns an untyped value, and a non-Boolean reply is reported with its
            // class name.
            if (result !is Boolean)
                throw ExchangeException(app.getString(R.string.invalid_return_type_0_, result.javaClass.simpleName))

            isPinEnabled = result
            VASLogger.i(Connection::class.java, "checkIsPinEnabled: DC305 returns for isPinEnabled: ${result}")
        } catch (e: XMLRPCException) {
            // A missing method is logged as a warning, while other XML-RPC errors are logged as
            // errors.
            if (e.isExceptionTheServiceDoesNotExists()) {
                VASLogger.w(Connection::class.java, "checkIsPinEnabled: Service does not exists!!")
            } else {
                VASLogger.e(Connection::class.java, e.message)
            }
        }
    }
    // This is written even when false, so a failed check turns an earlier true into false and
    // fires the change listener.
    PINCodeStateObserver.pinCodeEnabled = isPinEnabled

    return isPinEnabled
}

// Fault 999 with this text means the server does not offer the PIN service
private fun XMLRPCException.isExceptionTheServiceDoesNotExists(): Boolean {
    if (this is XMLRPCFault) {
        if (faultCode == 999
            && faultString.contains("Requested method (dc305.isPinEnabled) was not registered on the server")
        ) {
            return true
        }
    }

    return false
}

/**
 * Returns true only when the setting is non-empty and Connection.checkServer accepts it. Routing
 * and exchange errors are logged at debug level, and any other Throwable is swallowed; all of
 * these yield false. Unlike in checkIsPinEnabledAsync, the setting is not trimmed here.
 */
private fun checkServerConfiguration(app: VasApp): Boolean {
    return try {
        val server = Settings.getString(Setting.server, "")
        if (server != "") Connection.checkServer(app, server) else false
    } catch (e: RoutingException) {
        VASLogger.d(Connection::class.java, e.message)
        false
    } catch (e: ExchangeException) {
        VASLogger.d(Connection::class.java, e.message)
        false
    } catch (e: Throwable) {
        false
    }
}
