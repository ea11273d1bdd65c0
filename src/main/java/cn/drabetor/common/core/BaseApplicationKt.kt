/*
 * Lets any Context reach the application's shared ViewModelStore by casting the application
 * context to BaseApplication, which throws ClassCastException if the app's Application is not that
 * subclass. appViewModels builds a lazy provider over that store, so every activity asking for the
 * same class gets one shared instance. It uses the activity's default factory unless a
 * factoryProducer is given.
 */
@file:JvmName("BaseApplicationKt")

package cn.drabetor.common.core

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Application共享VM容器作用域
 *
 * @return Application的ViewModelStoreOwner
 */
val Context.appVMStoreOwner: ViewModelStoreOwner
    get() = this.applicationContext as BaseApplication

/**
 * The property getter and both functions would all compile to getAppVMStoreOwner(Context), so
 * these renames avoid the JVM signature clash.
 */
@JvmName("appVMStoreOwnerOf")
fun Context.getAppVMStoreOwner(): ViewModelStoreOwner = appVMStoreOwner

@JvmName("appVMStoreOwnerFor")
fun getAppVMStoreOwner(context: Context): ViewModelStoreOwner = context.appVMStoreOwner

/**
 * Application共享VM获取
 *
 */
inline fun <reified VM : ViewModel> ComponentActivity.appViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): kotlin.Lazy<VM> = ViewModelLazy(
    VM::class,
    { appVMStoreOwner.viewModelStore },
    factoryProducer ?: { this.defaultViewModelProviderFactory }
)
