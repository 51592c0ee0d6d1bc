// Stand-in for Kuikly's Android helper com.tencent.kuikly.core.render.android.css.ktx toMap()
// (Kuikly UI host): an org.json object as a map, nested objects as maps and arrays as lists.
package com.tencent.kuikly.core.render.android.css.ktx

import org.json.JSONArray
import org.json.JSONObject

/** The object's entries in order; null values are left out. */
fun JSONObject.toMap(): MutableMap<String, Any> {
    val map = LinkedHashMap<String, Any>()
    val names = keys()
    while (names.hasNext()) {
        val name = names.next()
        plain(opt(name))?.let { map[name] = it }
    }
    return map
}

private fun JSONArray.toList(): List<Any?> = (0 until length()).map { plain(opt(it)) }

private fun plain(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> value.toList()
    JSONObject.NULL -> null
    else -> value
}
