/*
 * Holds one page of records with its paging counts; the companion builds an all-zero empty page
 * and turns a null page into it, with Java-friendly names.
 */
package cn.drabetor.common.data.response

data class Page<T>(
    val current: Int,
    val size: Int,
    val total: Int,
    val pages: Int,
    val records: List<T>
) {
    /**
     * For empty(), current 0 and pages 0 make both flags true.
     */
    val isFirstPage = current <= 1
    val isLastPage: Boolean = current >= pages

    /**
     * Renamed on the JVM because the property getter already takes the name isFirstPage.
     */
    @JvmName("isFirst")
    fun isFirstPage() = isFirstPage

    @JvmName("isLast")
    fun isLastPage() = isLastPage

    companion object {

        fun <T> empty() = Page<T>(0, 0, 0, 0, emptyList())

        fun <T> Page<T>?.getOrEmpty() = this ?: empty()

        @JvmName("getOrEmptyOf")
        fun <T> getOrEmpty(page: Page<T>?) = page.getOrEmpty()

    }

}
