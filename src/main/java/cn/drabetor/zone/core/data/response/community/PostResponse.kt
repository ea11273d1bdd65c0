package cn.drabetor.zone.core.data.response.community

import cn.drabetor.zone.core.currentUserId

import com.blankj.utilcode.util.EncodeUtils

/**
 * 帖子或文章信息
 *
 * @param themeId Long
 * @param themeType Int
 * @param topWay Int | 置顶类型，0：未置顶
 * @param createTime Long
 * @param releaseTime Long | 发布时间
 * @param title String
 * @param content String
 * @param imageUrl String | 图片地址，逗号分割多个图片
 * @param videoUrl String | 视频地址
 * @param daoId Long
 * @param daoName String
 * @param daoUserId Long
 * @param daoType Int
 * @param joinStatus Int
 * @param joinType Int
 * @param userId Long
 * @param userProperties Int
 * @param followStatus Int
 * @param avatar String
 * @param nickname String
 * @param likeStatus Int
 * @param likeNum Int
 * @param commentNum Int
 * @param shareNum Int
 * @param viewNum Int
 * @param emojiListVo EmojiReactionInfo
 */
data class PostResponse(
    // 帖子id
    val themeId: Long,
    val themeType: Int,
    val topWay: Int,
    val createTime: Long,
    val releaseTime: Long,
    val title: String,
    val content: String,
    val imageUrl: String,
    val videoUrl: String,
    // 所属道
    val daoId: Long,
    val daoName: String,
    // 道的创建者
    val daoUserId: Long,
    val daoType: Int,
    val joinStatus: Int,
    val joinType: Int,
    // 帖子发布者
    val userId: Long,
    // 用户属性，1：道创建者
    val userProperties: Int,
    // 发帖人与当前登录人的关系。1，关注，0 未关注
    val followStatus: Int,
    val avatar: String,
    val nickname: String,
    val likeStatus: Int,
    val likeNum: Int,
    val commentNum: Int,
    val shareNum: Int,
    val viewNum: Int,
    val emojiListVo: EmojiReactionInfo?,
) {

    /**
     * Both lists come from emojiListVo, which may be null; the properties below then fall back to
     * empty lists.
     */
    data class EmojiReactionInfo(
        val emojiLikeVos: List<EmojiReaction>,
        val myLikeInfo: List<EmojiReaction>
    )

    data class EmojiReaction(
        val id: Long,
        @Deprecated("此字段仅用作与后台传输数据，请使用转码后的字段", ReplaceWith("emoji"))
        val emojiCode: String,
        val emojiNum: Int
    ) {
        /**
         * Decoded once at construction. When urlDecode returns null the value falls back to an
         * empty string, so emoji is never null.
         */
        val emoji: String = EncodeUtils.urlDecode(emojiCode) ?: ""
    }

    /**
     * 用户已使用的表情列表
     */
    val myEmojiReactions: List<EmojiReaction> = emojiListVo?.myLikeInfo ?: listOf()

    /**
     * 用户已使用的表情
     */
    val myUsedEmojis = myEmojiReactions.map {
        it.emoji
    }

    /**
     * 帖子表情Reactions
     */
    val emojiReactions: List<EmojiReaction> = emojiListVo?.emojiLikeVos ?: listOf()

    /**
     * Comma separated, blanks dropped: "" gives an empty list, "a,b" gives [a, b].
     */
    val imgUrls = imageUrl.split(",").filter { it.isNotBlank() }

    /**
     * 发表或发布时间
     */
    val timeMillis: Long = if (releaseTime > 0) {
        // A releaseTime of 0 or below counts as unset, so the creation time is used instead.
        releaseTime
    } else {
        createTime
    }

    /**
     * 是否已喜欢
     */
    val isLiked = likeStatus == 1

    /**
     * 是否置顶
     */
    val isPinned = topWay != 0

    /**
     * 作者用户名
     */
    val authorName = nickname

    /**
     * 作者头像
     */
    val authorAvatar = avatar

    /**
     * 是否是道创建者
     */
    val isCreator = userProperties == 1

    /**
     * 是否已关注
     */
    val isFollowed = followStatus == 1

    /**
     * 此条动态所有者，非指道的所有者
     */
    val isOwned: Boolean
        get() {
            // 用户未登录
            if (currentUserId == 0L) {
                // A currentUserId of 0 means nobody is logged in. Returning early keeps a post
                // whose userId is also 0 from counting as owned.
                return false
            }
            return currentUserId == userId
        }

    /**
     * 道的所有者，非指发布动态的作者
     */
    val isDaoOwned: Boolean
        get() {
            // 用户未登录
            if (currentUserId == 0L) {
                // Same logged-out guard as isOwned, here checked against the dao creator instead
                // of the post author.
                return false
            }
            return currentUserId == daoUserId
        }

    /**
     * 是否是长文
     */
    val isLongType = themeType == 1

    /**
     * 是否是专属道的专属内容
     */
    val isRestrictPost: Boolean
        get() {
            val hasCustomDao = daoId != 0L
            // 是否是不允许观看的类型
            val isForbiddenType = joinType != 0
            // 用户是否加入了此道
            val isUserJoined = joinStatus != 0

            // Restricted only when all three hold: the post sits in a dao (daoId not 0), that
            // dao's joinType is non-zero, and the current user has not joined (joinStatus 0). Any
            // one failing makes the post viewable.
            return hasCustomDao && !isUserJoined && isForbiddenType
        }
}
