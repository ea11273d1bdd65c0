package cn.drabetor.zone.core

import cn.drabetor.common.core.util.getAppChannel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Only the members NetworkManager reads; the full object comes with the other half of issue 7.
 */
object ZoneConst {
    val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    val packageChannel by lazy { getAppChannel() }
}
