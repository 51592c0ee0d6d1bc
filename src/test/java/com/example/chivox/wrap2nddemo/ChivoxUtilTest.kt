package com.example.chivox.wrap2nddemo

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChivoxUtilTest {

    @Test
    fun startOptionsAreReadWithTheirDefaults() {
        val given = ChivoxUtil.parseStartConfig(
            JSONObject("{\"speechLowSeek\":70,\"callbackType\":2,\"uploadType\":1,\"unit\":\"word\"}")
        )
        assertEquals(StartConfig(70, 2, 1, "word"), given)

        val missing = ChivoxUtil.parseStartConfig(JSONObject("{\"speechLowSeek\":\"high\"}"))
        assertEquals(StartConfig(ChivoxUtil.defaultLowSeek, 0, 0, ""), missing)
    }
}
