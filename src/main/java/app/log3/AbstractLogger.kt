package app.log3

import logging.Logger

abstract class AbstractLogger {
	private val output = Logger("LiveLog", true)

	abstract val tag: String

	/** This logger itself, for callers that reach it as `instance` or `logger`. */
	val instance: AbstractLogger
		get() = this

	val logger: AbstractLogger
		get() = this

	/**
	 * trace and warn drop their messages. Only debug, info and error reach the logger.
	 */
	fun trace(info: String) {

	}

	fun debug(info: String) {
		output.d(tag, info)
	}

	fun info(info: String) {
		output.i(tag, info)
	}

	fun warn(info: String) {

	}

	fun error(info: String) {
		output.e(tag, info)
	}

	fun log(info: String) {
		info(info)
	}

	fun e(info: String) {
		error(info)
	}
}
