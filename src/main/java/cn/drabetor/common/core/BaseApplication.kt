/*
 * Makes the application object the owner of one app-wide ViewModelStore, which is created in
 * onCreate and returned by viewModelStore.
 */
package cn.drabetor.common.core

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

abstract class BaseApplication : Application(), ViewModelStoreOwner {
    protected lateinit var _appVMStore: ViewModelStore

    override fun onCreate() {
        super.onCreate()

        _appVMStore = ViewModelStore()
    }

    override val viewModelStore: ViewModelStore
        get() = _appVMStore
}
