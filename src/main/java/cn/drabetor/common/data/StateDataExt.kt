/*
 * Lets callers test and read a StateData without a when block; the on-callbacks run only for their
 * own state and return the receiver, so several can be chained on one value.
 */
package cn.drabetor.common.data

/**
 * [StateData] 类扩展
 */
//region StateData<T>.isXXX:Boolean
/**
 * 数据是否是Loading
 */
val <T> StateData<T?>.isLoading get() = this is StateData.Loading

/**
 * 数据是否是Success
 */
val <T> StateData<T?>.isSuccess get() = this is StateData.Success

/**
 * 数据是否是Error
 */
val <T> StateData<T?>.isError get() = this is StateData.Error

/**
 * The isLoading property getter already compiles to a method with this name and parameter, so this
 * function needs another JVM name.
 */
@JvmName("isLoadingState")
fun <T> StateData<T?>.isLoading() = isLoading

@JvmName("isSuccessState")
fun <T> StateData<T?>.isSuccess() = isSuccess
//endregion

/**
 * 扩展函数
 */
//region fun StateData<T>.func(...T):StateData<T>
/**
 * 安全转换成成功状态数据
 */
@Deprecated("已废弃，请改用 onSuccess()", ReplaceWith("this.onSuccess{}"))
inline fun <T> StateData<T?>.safeCastSuccess(block: (StateData.Success<T>) -> Unit) {
    // If the state is not Success, the cast yields null and the function returns without calling
    // block.
    block(this as? StateData.Success<T> ?: return)
}

/**
 * 判断加载状态
 */
inline fun <T> StateData<T?>.onLoading(action: () -> Unit): StateData<T?> {
    if (this is StateData.Loading) action()
    // Returning the receiver allows chains such as onLoading { }.onSuccess { }.onError { }.
    return this
}

/**
 * 成功状态数据时执行
 */
inline fun <T> StateData<T?>.onSuccess(action: (T?) -> Unit): StateData<T?> {
    // Success(null) still calls action with null; onSuccessNotNull below skips that case.
    if (this is StateData.Success) action(this.data)
    return this
}

/**
 * 成功状态数据时执行
 */
inline fun <T> StateData<T?>.onSuccessNotNull(action: (T) -> Unit): StateData<T?> {
    if (this is StateData.Success) this.data?.let { action(it) }
    return this
}

/**
 * 错误状态时执行
 */
inline fun <T> StateData<T?>.onError(action: (AppException) -> Unit): StateData<T?> {
    if (this is StateData.Error) action(this.exception)
    return this
}

/**
 * 成功状态数据时执行，保留数据类型
 */
inline fun <T> StateData<T>.doOnSuccess(action: (T) -> Unit): StateData<T> {
    if (this is StateData.Success) action(this.data)
    return this
}
//endregion

/**
 * 获取数据
 */
//region  StateData<T>.getDataXXX(...)
/**
 * 获取数据
 */
fun <T> StateData<T?>.getDataOrNull(): T? = (this as? StateData.Success)?.data

/**
 * The renamed getter avoids a clash with getDataOrNull(); both yield null for Success(null) as
 * well as for any non-success state.
 */
val <T> StateData<T?>.dataOrNull: T?
    @JvmName("dataOrNull") get() = getDataOrNull()

/**
 * 获取数据或默认数据
 */
fun <T> StateData<T?>.getDataOrDefault(default: () -> T): T = getDataOrNull() ?: default()
//endregion
