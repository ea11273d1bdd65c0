/*
 * Pairs a phone number with a code, both required and non-null.
 */
package cn.drabetor.zone.core.data.request.user

data class BindPhoneRequest(val phone:String,val code:String)
