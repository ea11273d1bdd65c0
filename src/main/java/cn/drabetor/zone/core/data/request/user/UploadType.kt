/*
 * Gives each upload kind a fixed integer code from 1 to 4.
 */
package cn.drabetor.zone.core.data.request.user

enum class UploadType(val code: Int) {
    Image(1),
    Video(2),
    Avatar(3),
    APK(4)
}
