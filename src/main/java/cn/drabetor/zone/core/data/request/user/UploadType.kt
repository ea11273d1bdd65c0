package cn.drabetor.zone.core.data.request.user

enum class UploadType(val code: Int) {
    Image(0),
    Video(0),
    Avatar(0),
    APK(0)
}
