// Stand-in for Kuikly's own JSON array, com.tencent.kuikly.core.nvi.serialization.json.JSONArray
// (Kuikly UI host): hands on to the platform's org.json.
package com.tencent.kuikly.core.nvi.serialization.json

class JSONArray internal constructor(internal val json: org.json.JSONArray) {
    constructor() : this(org.json.JSONArray())

    /** Parses [text]; text that isn't a JSON array throws org.json.JSONException. */
    constructor(text: String) : this(org.json.JSONArray(text))

    fun length(): Int = json.length()

    fun put(value: Any?): JSONArray {
        json.put(unwrap(value))
        return this
    }

    fun optJSONObject(index: Int): JSONObject? = json.optJSONObject(index)?.let(::JSONObject)

    fun optLong(index: Int, fallback: Long = 0L): Long = json.optLong(index, fallback)

    override fun toString(): String = json.toString()
}
