package com.norvelin.legacy.pcc.LFDevices

import java.util.Collections

/** Test helper: a reader's listener that keeps every tag id it hears and rethrows what the reader reports. */
class TagRecorder : ScannerListener {
    val tags: MutableList<String> = Collections.synchronizedList(ArrayList())

    override fun onTagIdReceived(id: String) { tags.add(id) }
    override fun onConnectionError() {}
    override fun onConnectionSuccessful() {}
    override fun onLFError() {}
    var unavailable = 0
    override fun onLFUnavailable() { unavailable++ }
    override fun onLFBecomeAvailable() {}
    override fun onLFBecomeUnavailable() {}
    override fun handleException(ex: Exception) { throw ex }
}
