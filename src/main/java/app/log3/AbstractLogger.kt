package app.log3

import logging.Logger

abstract class AbstractLogger {
	private val logger = Logger("LiveLog", true)

	abstract val tag: String

	/**
	 * trace and warn drop their messages. Only debug, info and error reach the logger.
	 */
	fun trace(info: String) {

	}

	fun debug(info: String) {
		logger.d(tag, info)
	}

	fun info(info: String) {
		logger.i(tag, info)
	}

	fun warn(info: String) {

	}

	fun error(info: String) {
		logger.e(tag, info)
	}
}
