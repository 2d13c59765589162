/*
 * Holds the remote method names, each a string prefixed with "dc305.", and one numeric generic
 * error code. They are compile-time constants in a companion object, so callers can use them
 * without an instance.
 */
package com.norvelin.legacy.pcc.exchange

class DC305EndPoints {

    companion object {

        const val GET_SPECIFIED_COWS_DEFLATED = "dc305.getSpecifiedCowsDeflated"
        const val GET_WAV_DATES = "dc305.getWavDates"

        const val GET_TABLES = "dc305.getTables"

        const val GET_ON_LIST = "dc305.getOneList"
        const val IS_THERE = "dc305.isThere"
        const val GET_FILE_DEFLATED = "dc305.getFileDeflated"

        const val POST_REMOTE_ENTRY = "dc305.postRemoteEntry"

        const val ARE_THERE_UPDATES = "dc305.areThereUpdates"
        const val ACKNOWLEDGE_REFRESH = "dc305.acknowledgeRefresh"
        const val GET_SERVER_HERD_ID = "dc305.GetServerHerdID"

        const val IS_PIN_ENABLED = "dc305.isPinEnabled"

        const val ERROR_CODE_GENERIC = 999
    }
}
