/*
 * A Logger2 whose biz name defaults to "zbapp", and which writes one record through
 * Arc.writeLogWithType whenever an instance is created.
 */
package app.seldarex

import logging.Logger2
import com.syronix.arc.gate.Arc

class SeldaRexCollector(private val biz: String  = "zbapp", isNative: Boolean = true) : Logger2(biz, isNative){

  init {
    Arc.writeLogWithType("hall", 2, "zbapp_SeldaRexCollector", "SeldaRexCollector init() isNative : $isNative", "", "", "")
  }
}
