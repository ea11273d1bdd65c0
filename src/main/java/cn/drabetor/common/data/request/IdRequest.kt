/*
 * Request body that carries a single numeric identifier.
 */
package cn.drabetor.common.data.request

data class IdRequest(val id: Long)
