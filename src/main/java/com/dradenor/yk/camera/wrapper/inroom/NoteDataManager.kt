package com.dradenor.yk.camera.wrapper.inroom

import logging.Logger2

/**
 * Shared state of the in-room class-note camera.
 */
object NoteDataManager {
    @JvmField
    val log = Logger2("ClassNote", true)
}
