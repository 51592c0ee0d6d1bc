/*
 * Exposes shared log collectors as Java static fields: two SeldaRexCollector instances and several
 * Logger2 loggers with fixed names. feSelectCourse and feSelectCourseCopy are separate instances
 * with the same name.
 */
package app.seldarex

import logging.Logger2

class BizTypes {
  companion object {
    @JvmField val seldaRex = SeldaRexCollector()
    @JvmField val feSeldaRex = SeldaRexCollector("FeSeldaRex", false)

    @JvmField val homeMain = Logger2("HomeMain", true)
    @JvmField val feAttendClass = Logger2("FeAttendClass", true)
    @JvmField val feZybClass = Logger2("FeZybClass", true)
    @JvmField val feSelectCourse = Logger2("FeSelectCourse", true)
    @JvmField val feSelectCourseCopy = Logger2("FeSelectCourse", true)
    @JvmField val    feAction = Logger2("FeAction", true)
  }
}
