package cn.drabetor.zone.core.data.request.community

/***
 * @Package cn.drabetor.zone.core.data.request.community
 */

data class DaoEditRequest(val daoId: Long,val daoIntro:String,val labelId:Long,val daoLogo:String)
