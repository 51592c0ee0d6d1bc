/*
 * Builds the {code, data} JSON that page actions return. With no pairs given, data is an empty
 * object.
 */
package com.baidu.homework.action

import org.json.JSONObject

/**
 * 生成返回json数据的方法
 */
fun buildResponse(code: Int, vararg data: Pair<String, *>): JSONObject {
    val json = JSONObject()
    json.put("code", code)
    val body = JSONObject()
    data.forEach {
        body.put(it.first, it.second)
    }
    json.put("data", body)
    return json
}
