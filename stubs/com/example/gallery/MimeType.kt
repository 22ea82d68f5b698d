// Stand-in for the gallery picker library's MimeType: the image types a pick may return.
package com.example.gallery

enum class MimeType(val mimeType: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    BMP("image/bmp"),
    WEBP("image/webp")
}
