/*
 * Holds two composable lambdas: one draws the edit-profile screen, and the other draws that same
 * screen inside ZoneTheme.
 */
package cn.drabetor.zone.ui.page.mine.profile.edit

import androidx.compose.runtime.Composable

import cn.drabetor.zone.ui.common.theme.ZoneTheme

internal object `ComposableSingletons$EditProfileActivityKt` {
    internal var lambda_1: @Composable () -> Unit =
        @Composable {
            EditProfileScreen()
        }

    internal var lambda_2: @Composable () -> Unit =
        @Composable {
            ZoneTheme {
                // lambda_1 is read each time this runs, so reassigning it changes what lambda_2
                // displays.
                lambda_1()
            }
        }
}
