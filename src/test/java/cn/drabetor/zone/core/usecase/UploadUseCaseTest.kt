package cn.drabetor.zone.core.usecase

import cn.drabetor.common.data.StateData
import cn.drabetor.zone.core.CoreUserServer
import cn.drabetor.zone.core.CoreUserServer.ok
import cn.drabetor.zone.core.data.request.user.UploadType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadUseCaseTest {
    @Before
    fun setUp() {
        CoreUserServer.setUp()
    }

    @Test
    fun uploadSignsThenPutsTheFileToTheObjectStoreAndReportsFailures() = runBlocking {
        CoreUserServer.answer(
            "/member/oss/getAliyunUploadSign", ok(
                """{"accessKeyId":"id","accessKeySecret":"secret","bucketName":"zone","date":"20240101",
                   "domain":"https://cdn.example/","endpoint":"http://127.0.0.1:${CoreUserServer.port}",
                   "environmentPrefix":"","expiration":"","fileDirectory":"avatar","fileName":"a.bin","fileSize":0,
                   "imageSize":0,"movieSize":0,"movieTime":0,"securityToken":"token"}"""
            )
        )
        CoreUserServer.answer("/zone/avatar/20240101/a.bin", "")
        val file = File.createTempFile("avatar", ".bin").apply { writeText("avatar bytes") }
        val useCase = UploadUseCase(CoroutineScope(Dispatchers.IO))
        suspend fun upload(): StateData<String> {
            useCase.value = StateData.None
            useCase.upload(file.path, UploadType.Avatar)
            return withTimeout(20_000) { useCase.first { it is StateData.Success || it is StateData.Error } }
        }

        assertEquals(StateData.Success("https://cdn.example/avatar/20240101/a.bin"), upload())
        val (sign, put) = CoreUserServer.calls
        assertEquals("""{"uploadType":3}""", sign.text)
        assertEquals("PUT" to "avatar bytes", put.method to put.text)
        assertEquals("token", put.headers["x-oss-security-token"])

        // several files: the URL list is published once every upload has ended
        val multi = MultiUploadUseCase(CoroutineScope(Dispatchers.IO))
        multi.upload(listOf(file.path to UploadType.Avatar, file.path to UploadType.Avatar))
        val urls = withTimeout(20_000) { multi.first { it is StateData.Success } } as StateData.Success
        assertEquals(2, urls.data.size)

        // the object store refusing the file ends the upload with an error
        CoreUserServer.answer("/zone/avatar/20240101/a.bin", "<Error><Code>AccessDenied</Code></Error>", 403)
        assertTrue(upload() is StateData.Error)
    }
}
