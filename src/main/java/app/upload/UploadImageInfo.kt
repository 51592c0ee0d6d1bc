package app.upload

/**
 * 保存图片的索引和上传后的url地址
 */
data class UploadImageInfo(val index: Int, val url: String)
