/*
 * Turns the upload progress flows of the single and multi upload use cases into Compose State, so
 * a composable recomposes whenever progress changes.
 */
package cn.drabetor.zone.ui.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import cn.drabetor.zone.core.usecase.MultiUploadUseCase
import cn.drabetor.zone.core.usecase.UploadUseCase

@Composable
fun UploadUseCase.asProgressState(): State<Float> = progress.collectAsState()

@Composable
fun MultiUploadUseCase.asProgressState(): State<Float> = progress.collectAsState()
