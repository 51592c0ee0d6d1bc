package com.baidu.homework.activity.web.actions.audio2

import logging.Logger
import logging.Logger2

private val audioLogger: Logger = Logger2("audio2", true)

/** The log of the web pages' audio play and record. */
fun getL(): Logger = audioLogger
