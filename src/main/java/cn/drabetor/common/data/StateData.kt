/*
 * Models a value's load lifecycle as none, loading, success with data, or error with an
 * AppException; the companion builds these states and maps success data to another type.
 */
package cn.drabetor.common.data

import cn.drabetor.common.data.AppException.Companion.toAppException

/**
 *
 *@describe 数据包装类
 */
sealed interface StateData<out T> {
    /**
     * 无状态
     */
    object None : StateData<Nothing>

    /**
     * 加载中
     */
    object Loading : StateData<Nothing>

    /**
     * 成功
     */
    data class Success<T>(val data: T) : StateData<T>

    /**
     * 错误
     */
    data class Error(val exception: AppException) : StateData<Nothing>

    companion object {
        /**
         * Loading状态包装
         */
        fun loading(): Loading = Loading

        /**
         * 成功状态包装
         */
        fun <T : Any> success(data: T): Success<T> = Success(data)

        /**
         * 错误状态包装
         */
        fun error(throwable: Throwable): Error = Error(throwable.toAppException())

        /**
         * 数据拓展成成功状态包装
         */
        fun <T> T.toSuccessState(): Success<T> = Success(this)

        /**
         * Same JVM signature as the extension toSuccessState above, since both compile to a method
         * taking one value, so this one needs its own JVM name.
         */
        @JvmName("successStateOf")
        fun <T> toSuccessState(data: T): Success<T> = Success(data)

        /**
         * 异常拓展成错误状态包装
         */
        fun Throwable.toErrorState(): Error = Error(this.toAppException())

        /**
         * Wraps the AppException as is, unlike error(), which converts a Throwable first.
         */
        fun toErrorState(exception: AppException): Error = Error(exception)

        /**
         * 转换类型
         */
        inline fun <Source, Target> StateData<Source>.convert(
            crossinline converter: (Source) -> Target
        ): StateData<Target> = when (this) {
            is None -> None
            is Loading -> Loading
            is Success -> converter(data).toSuccessState()
            is Error -> error(this.exception)
        }

        /**
         * Example: Success(2) converted with { it * 10 } gives Success(20); None, Loading and
         * Error pass through without calling the converter. The JVM name avoids a clash with the
         * extension form.
         */
        @JvmName("convertState")
        inline fun <Source, Target> convert(
            source: StateData<Source>,
            crossinline converter: (Source) -> Target
        ): StateData<Target> = source.convert(converter)
    }
}
