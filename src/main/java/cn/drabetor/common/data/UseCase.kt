package cn.drabetor.common.data

import kotlinx.coroutines.flow.MutableStateFlow

/**
 *
 *@describe 用例
 */
interface UseCase<T> : MutableStateFlow<StateData<T>> {
    /**
     * 取消执行
     */
    fun cancel()

    /**
     * 执行用例
     */
    fun refresh()
}
