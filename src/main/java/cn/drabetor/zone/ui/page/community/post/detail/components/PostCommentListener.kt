package cn.drabetor.zone.ui.page.community.post.detail.components

/**
 * 动态评论行为监听器
 */
interface PostCommentListener {

    /**
     * 文本内容行为
     * @param state 评论内容
     */
    fun onTextClick(state: PostCommentState) {}

    /**
     * 根评论点解
     * @param state 评论内容
     */
    fun onRootClick(state: PostCommentState) {}

    /**
     * 评论点赞行为
     * @param state 评论内容
     * @param liked 点赞前状态
     */
    fun onLikeClick(state: PostCommentState, liked: Boolean) {}

}
