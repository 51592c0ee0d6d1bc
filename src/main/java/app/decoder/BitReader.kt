/*
 * Reads SPS bytes bit by bit, most significant bit first. readBits, readUe and readSe all advance
 * the same bytePos/bitPos cursor, so calls must follow the stream's field order.
 */
package app.decoder

/** 按位读取 SPS 数据，支持指数哥伦布编码（ue/se）。 */
class BitReader(val data: ByteArray) {
    var bytePos = 0
    var bitPos = 0

    private fun readBit(): Int {
        if (bytePos >= data.size) throw IndexOutOfBoundsException("sps overflow")
        val b = (data[bytePos].toInt() shr (7 - bitPos)) and 1
        bitPos++
        if (bitPos == 8) { bitPos = 0; bytePos++ }
        return b
    }

    fun readBits(n: Int): Int {
        var v = 0
        repeat(n) { v = (v shl 1) or readBit() }
        return v
    }

    fun readUe(): Int {
        var lz = 0
        while (readBit() == 0) { lz++; if (lz > 31) throw IllegalStateException("ue too long") }
        // Exp-Golomb example: bits 00111 give lz=2, then readBits(2)=3, so the result is 3+3=6.
        return if (lz == 0) 0 else ((1 shl lz) - 1) + readBits(lz)
    }

    fun readSe(): Int {
        val k = readUe()
        // Odd codes map to positive values: k=1 gives 1, k=2 gives -1, k=3 gives 2.
        val s = if ((k and 1) == 1) 1 else -1
        return s * ((k + 1) / 2)
    }
}
