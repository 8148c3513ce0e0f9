package com.dalnobex.event.master

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.master.model.MasterData

/**
 * The salutations of the profile form (there is no server list for them); reports them to the
 * handler as one message, like the other master lists.
 */
class SalutationListTask(private val handler: Handler, private val masterDataManager: MasterDataManager) : Runnable {

    override fun run() {
        val message = handler.obtainMessage()
        message.data = Bundle().apply { putBoolean("SUCCESS", true) }
        message.obj = listOf("Mr.", "Mrs.", "Ms.", "Dr.", "Prof.").mapIndexed { index, name -> MasterData(index + 1, name) }
        handler.sendMessage(message)
    }
}
