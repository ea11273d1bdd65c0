/*
 * Holds this popup's fixed composable lambdas as single shared instances, each wrapped by
 * composableLambdaInstance under its own integer key, so callers reuse one object rather than
 * building a new lambda on every recomposition. The first two render button labels at 16.sp, one
 * in white and one in black. lambda_4 builds a filled-in NewVersionContent and passes it lambda_3
 * as its bottom button.
 */
package cn.drabetor.zone.ui.common.popup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object `ComposableSingletons$AppUpdatePopupKt` {
  internal val lambda_1: @Composable () -> Unit =
    composableLambdaInstance(-908108313, false) @Composable {
        Text("稍后再说", color = Color.White, fontSize = 16.sp)
      } as @Composable () -> Unit

  internal val lambda_2: @Composable () -> Unit =
    composableLambdaInstance(-303800290, false) @Composable {
        Text("立即更新", color = Color.Black, fontSize = 16.sp)
      } as @Composable () -> Unit

  internal val lambda_3: @Composable () -> Unit =
    composableLambdaInstance(1996405139, false) @Composable {
        BottomButton("立即下载") {}
      } as @Composable () -> Unit

  /**
   * Must stay declared after lambda_3, because object properties initialize in declaration order
   * and this lambda reads lambda_3.
   */
  internal val lambda_4: @Composable () -> Unit =
    composableLambdaInstance(-108315161, false) @Composable {
        NewVersionContent(
          "V1.0.0",
          "分子新版本来了,  新增什么什么功能；邀请您马上来体验!分子新版本来了；新增什么什么功能, 邀请您马上来体验；分子新版本来了, 新增什么什么功能，正文内容说明，该咋说咋说；",
          lambda_3
        )
      } as @Composable () -> Unit

  // Content of an OutlinedButton, which supplies the RowScope receiver.
  internal val lambda_5: @Composable RowScope.() -> Unit =
    composableLambdaInstance(-493125535, false) @Composable { _: RowScope -> Text("Increase") } as @Composable RowScope.() -> Unit
}
