package com.dradenor.course_ai.signal.message

// TODO-DR skeleton
object AiSignalDispatcher {
}
