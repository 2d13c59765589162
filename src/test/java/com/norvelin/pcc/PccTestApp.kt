package com.norvelin.pcc

import android.os.Environment
import com.norvelin.legacy.LegacyTestHerd
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.PCCService
import com.norvelin.legacy.pcc.exchange.ServedHerd
import com.norvelin.legacy.pcc.model.IPCCHerd
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

/** Test helper: a mounted card, the app set up as PCCActivity leaves it, the shared test herd open and PCCService running and bindable. */
class PccTestApp {
    val pcc = RuntimeEnvironment.getApplication() as PCC
    val herd: IPCCHerd
    val service: PCCService

    init {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        pcc.setupApplication()
        herd = LegacyTestHerd.open(pcc)
        service = ServedHerd.boundService(pcc)
    }

    companion object {
        /** Runs the main looper until [done] holds (background coroutines post their results there). */
        fun waitUntil(done: () -> Boolean) {
            ServedHerd.until { done() }
        }
    }
}
