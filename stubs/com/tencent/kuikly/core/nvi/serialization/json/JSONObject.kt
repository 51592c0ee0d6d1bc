// Stand-in for Kuikly's own JSON object, com.tencent.kuikly.core.nvi.serialization.json.JSONObject
// (Kuikly UI host): hands on to the platform's org.json.
package com.tencent.kuikly.core.nvi.serialization.json

class JSONObject internal constructor(internal val json: org.json.JSONObject) {
    constructor() : this(org.json.JSONObject())

    /** Parses [text]; text that isn't a JSON object throws org.json.JSONException. */
    constructor(text: String) : this(org.json.JSONObject(text))

    fun put(key: String, value: Any?): JSONObject {
        json.put(key, unwrap(value))
        return this
    }

    fun has(key: String): Boolean = json.has(key)

    fun optString(key: String, fallback: String = ""): String = json.optString(key, fallback)

    fun optInt(key: String, fallback: Int = 0): Int = json.optInt(key, fallback)

    fun optLong(key: String, fallback: Long = 0L): Long = json.optLong(key, fallback)

    fun optBoolean(key: String, fallback: Boolean = false): Boolean = json.optBoolean(key, fallback)

    fun optJSONObject(key: String): JSONObject? = json.optJSONObject(key)?.let(::JSONObject)

    fun optJSONArray(key: String): JSONArray? = json.optJSONArray(key)?.let(::JSONArray)

    override fun toString(): String = json.toString()
}

internal fun unwrap(value: Any?): Any? = when (value) {
    is JSONObject -> value.json
    is JSONArray -> value.json
    null -> org.json.JSONObject.NULL
    else -> value
}
