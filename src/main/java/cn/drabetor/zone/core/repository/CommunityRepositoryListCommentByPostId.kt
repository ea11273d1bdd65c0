/*
 * Builds a CommentPageRequest from a post id and paging values and passes it to the service's
 * listCommentByPostId overload, returning the paged comment response as is.
 */
package cn.drabetor.zone.core.repository

import cn.drabetor.common.data.response.BaseResponse
import cn.drabetor.common.data.response.Page
import cn.drabetor.zone.core.data.request.community.CommentPageRequest
import cn.drabetor.zone.core.data.response.community.PostCommentResponse
import cn.drabetor.zone.core.domain.service.CommunityService

/**
 * postId is sent in the request's themeId field.
 */
internal suspend fun CommunityService.listCommentByPostId(
    postId: Long,
    pageNumber: Int,
    pageSize: Int,
): BaseResponse<Page<PostCommentResponse>> = listCommentByPostId(
    CommentPageRequest(
        themeId = postId,
        pageNumber = pageNumber,
        pageSize = pageSize,
    ),
)
