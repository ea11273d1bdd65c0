/*
 * Holds one composable lambda that renders the fixed join caption as 16sp text.
 */
package cn.drabetor.zone.ui.page.community.dao.detail.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val lambda1: @Composable () -> Unit = {
                Text(
                    text = "加入", fontSize = 16.sp,
                )
            }
