package cn.drabetor.zone.core.data.response.community

//dao评级统计
data class DaoRatingResponse(
    val daoGrade: Float,             //dao综合评级
    val daoSumGrade: Float,             //dao评级总得分数
    val daoGradeNum: Int,           //dao的评级总数量
    val daoCommentNum: Int,          //DAO评级评论总数量
    val daoSumStarGrade: Int,        //dao总星级
    val oneStarNum: Int,            //dao评级一星数量
    val twoStarNum: Int,             //dao评级二星数量
    val threeStarNum: Int,           //dao评级三星数量
    val fourStarNum: Int,           //dao评级四星数量
    val fiveStarNum: Int,   //dao评级五星数量
)
