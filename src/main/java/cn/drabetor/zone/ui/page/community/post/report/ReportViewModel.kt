/*
 * Keeps the report form state (the chosen reason label, a hint derived from it, and free text)
 * plus a task that sends them for postId.
 */
package cn.drabetor.zone.ui.page.community.post.report

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import cn.drabetor.common.data.UseCase
import cn.drabetor.zone.core.repository.CommunityRepository
import cn.drabetor.zone.ui.ext.TaskUseCase

/**
 * 帖子举报页ViewModel
 */
class ReportViewModel : ViewModel() {

    var postId = 0L
    val types = listOf(
        "违法、色情或涉政",
        "垃圾广告",
        "谩骂攻击",
        "内容质量过差",
        "令人不适",
        "造谣、不实信息",
        "其他",
    )

    var type by mutableStateOf<String?>(null)
    /**
     * A null or unknown type gives index -1 and, like 其他 at index 6, falls to the else prompt;
     * hint recomputes only when type changes.
     */
    val hint by derivedStateOf {
        when (types.indexOf(type)) {
            0 -> "内容可能存在违反国家法律法规、涉政、色情、低俗等不良内容"
            1 -> "内容属于垃圾广告营销"
            2 -> "内容中可能存在对人产生辱骂、人身攻击或冒犯的相关信息"
            3 -> "大篇幅抄袭 或 无意义内容"
            4 -> "图片、视频内容存在血腥、暴力等令人不适画面"
            5 -> "对个人、团体、机构进行不实信息散布"
            else -> "请填写举报理由及相关证据"
        }
    }
    var content by mutableStateOf("")

    val report: UseCase<Any> = TaskUseCase {
        require(type != null)
        // The reason goes out as its position in types, e.g. 垃圾广告 as 1, so reordering the list
        // changes the code sent.
        CommunityRepository.reportPost(postId, types.indexOf(type), content)
    }
}
