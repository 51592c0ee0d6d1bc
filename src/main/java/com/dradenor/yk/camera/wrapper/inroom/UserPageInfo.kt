package com.dradenor.yk.camera.wrapper.inroom

/**
 * One page of the class notes: its number and the id of the uploaded picture (empty before one
 * is uploaded).
 */
data class UserPageInfo(val pageId: Int, var userImgPid: String = "")
