package com.dradenor.yike.mvp.plugin.digitalhuman.model

/** The server session of one interaction; its id arrives with the server's session info. */
class DhSession(val interactId: String) {
    var sessionId: String? = null
}
