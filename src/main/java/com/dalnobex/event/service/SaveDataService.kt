package com.dalnobex.event.service

/**
 * The saving of a sync answer; its TAG is the action of the local broadcasts (loader, progress,
 * exception, reload) that the screens listen to.
 */
class SaveDataService {
    companion object {
        const val TAG = "SaveDataService"
    }
}
