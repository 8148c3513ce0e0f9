package com.dalnobex.event.ui.home

import android.os.Handler
import android.os.Message
import com.dalnobex.event.networking.response.appmodules.RMAppExtraModule
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.ui.base.AppConstants
import org.parceler.Parcels

/**
 * Takes MenuDao's module list message to the home screen, while the presenter still has it.
 */
class AppModuleLoadCallback(
    private val presenter: HomePagePresenter,
    private val view: HomePageContract.View?
) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (!presenter.isViewAttached) return true
        val data = msg.data
        if (data.getBoolean("SUCCESS")) {
            val visitor: List<RMAppModule> = Parcels.unwrap(data.getParcelable("Visitor")) ?: emptyList()
            val exhibitor: List<RMAppModule> = Parcels.unwrap(data.getParcelable("Exhibitor")) ?: emptyList()
            val extra: List<RMAppExtraModule> = Parcels.unwrap(data.getParcelable(AppConstants.APP_EXTRA_MODULES)) ?: emptyList()
            // A signed-in user gets the exhibitor's list (MenuDao reads it only then), a guest the visitor's.
            view?.onBindAppModules(exhibitor.ifEmpty { visitor }, extra)
        } else {
            view?.onAppModulesFailed(data.getString("MESSAGE"))
        }
        return true
    }
}
