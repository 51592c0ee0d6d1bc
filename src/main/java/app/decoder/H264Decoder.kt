/*
 * Decodes H.264 Annex B buffers into I420 frames with a MediaCodec AVC decoder. queueAnnexB scans
 * incoming buffers for SPS and PPS until it holds both. While the codec is unconfigured, each call
 * runs configureCodec, which parses the SPS for the display size and starts the codec with both
 * sets as codec-specific data. After each queued buffer, a non-blocking drainOutput pass repacks
 * every output Image into a tight Y, U, V array through toI420 and copyPlane, then hands it to the
 * sink cast to RenderTextureView. release resets all of this state, so a new stream must deliver
 * parameter sets again; flush keeps it.
 */
package app.decoder

import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Log
import app.speech.gate.GateLogger
import com.dalvenor.vh.android.PriteRiaLogLevel
import render.RenderTextureView
import java.nio.ByteBuffer

internal class H264Decoder(private val sink: AssetPathResolver) : VideoDecoder {
  companion object {
    private val log = GateLogger("decode", "gvh_android")
    private val frameLog = GateLogger("decode", "gvh_android_frametear")

    /** Sum of unsigned bytes in [offset, offset + length), clamped to the array — checksum fingerprint. */
    private fun checksum(bs: ByteArray, offset: Int, length: Int): Long {
      // A negative offset starts at 0 and a span past the array stops at its end, so an
      // out-of-range span sums to 0.
      val end = (offset + length).coerceAtMost(bs.size)
      val start = offset.coerceAtLeast(0)
      var s = 0L
      var i = start
      while (i < end) {
        s += bs[i].toInt() and 0xff
        i++
      }
      return s
    }

    /** Copy one image plane's bytes into [dst] starting at [dstOffset]. */
    private fun copyPlane(plane: Image.Plane, width: Int, height: Int, dst: ByteArray, dstOffset: Int) {
      // duplicate shares the bytes but has its own position, so the reads below leave the plane
      // buffer's position unchanged.
      val bb = plane.buffer.duplicate()
      val rowStride = plane.rowStride
      val pixelStride = plane.pixelStride
      // Defensive: malformed/empty plane → skip; the destination stays 0.
      if (rowStride <= 0 || pixelStride <= 0 || width <= 0 || height <= 0) return
      var o = dstOffset
      if (pixelStride == 1 && rowStride == width) {
        // Y plane (or any already-tight plane): the first width*height bytes are exactly the pixels.
        val need = width * height
        // A short buffer copies what it has and leaves the rest of this plane's region untouched,
        // which is zero in a freshly allocated array.
        val got = need.coerceAtMost(bb.remaining())
        bb.get(dst, o, got)
        if (got < need) log.logWarning("copyPlane compact short: need=$need got=$got ${width}x$height")
        return
      }
      // Interleaved/strided chroma (UV semi-planar) or padded rows: copy per row, stepping by pixel stride.
      val lastRowBytes = (width - 1) * pixelStride + 1
      // Sized for whichever is larger, so both full-row and last-row reads fit.
      val row = ByteArray(rowStride.coerceAtLeast(lastRowBytes))
      for (r in 0 until height) {
        val remaining = bb.remaining()
        if (remaining <= 0) {
          log.logWarning("copyPlane underflow row=$r/$height ${width}x$height rs=$rowStride ps=$pixelStride")
          break
        }
        // Last row needs lastRowBytes; full rows need rowStride. Clamp to remaining so a short
        // final row can't throw BufferUnderflowException.
        val want = if (r == height - 1) lastRowBytes.coerceAtMost(remaining) else rowStride.coerceAtMost(remaining)
        bb.get(row, 0, want)
        if (pixelStride == 1) {
          val copy = width.coerceAtMost(want)
          System.arraycopy(row, 0, dst, o, copy)
          // Advances by the full width even after a short copy, so row r always starts at
          // dstOffset + r*width.
          o += width
        } else {
          var c = 0
          var k = 0
          // Takes every pixelStride-th byte of the row; with pixelStride 2 over interleaved chroma
          // it keeps row[0], row[2], row[4] and so on.
          while (c < width && k < want) {
            dst[o++] = row[k]
            k += pixelStride
            c++
          }
          if (c < width) log.logWarning("copyPlane chroma short row=$r gotCols=$c need=$width ps=$pixelStride toRead=$want")
        }
        // For a row other than the last, want falls below rowStride only when the buffer ran
        // short, and the skip is applied only if that many bytes still remain.
        if (r < height - 1 && want < rowStride) {
          val skip = rowStride - want
          if (bb.remaining() >= skip) bb.position(bb.position() + skip)
        }
      }
    }
  }

  /**
   * Reused by every dequeueOutputBuffer call; drainOutput reads the presentation time from it
   * right after each dequeue.
   */
  private val bufferInfo = MediaCodec.BufferInfo()
  private var codec: MediaCodec? = null
  /**
   * Set only after the codec has started; while false, each queueAnnexB call retries
   * configuration.
   */
  private var configured = false
  /**
   * Parameter sets are stored with a four-byte 00 00 00 01 prefix, the form passed as csd-0 and
   * csd-1.
   */
  private var sps: ByteArray? = null
  private var pps: ByteArray? = null
  /**
   * Supplies timestamps for buffers queued with a negative ptsUs, counting up by one per such
   * buffer.
   */
  private var nextPts = 0L
  private var firstFrameDecoded = false
  private var sizeLogged = false
  private var fingerprintLogged = false
  /**
   * -1 means no frame yet, so the first decoded frame always registers as a size change.
   */
  private var decodedWidth = -1
  private var decodedHeight = -1

  override fun queueAnnexB(annexB: ByteArray, ptsUs: Long): Boolean {
    // Capture SPS/PPS from the stream while either of them is still missing.
    if (sps == null || pps == null) {
      val nalRanges = ArrayList<NalRange>(4)
      val len = annexB.size
      val startCodes = ArrayList<Int>(4)  // absolute offsets just AFTER each 00 00 01 start code
      var i = 0
      // Recognises both three-byte and four-byte start codes; because of the loop bound, a start
      // code in the last three bytes is not seen.
      while (i + 3 < len) {
        if (annexB[i].toInt() == 0 && annexB[i + 1].toInt() == 0) {
          if (annexB[i + 2].toInt() == 1) {
            startCodes.add(i + 3); i += 3; continue
          }
          if (annexB[i + 2].toInt() == 0 && i + 3 < len && annexB[i + 3].toInt() == 1) {
            startCodes.add(i + 4); i += 4; continue
          }
        }
        i++
      }
      for (s in startCodes.indices) {
        val nalStart = startCodes[s]
        // A NAL ends three bytes before the next payload start, and one more zero is trimmed for a
        // four-byte start code; e.g. 00 00 00 01 at offset 20 gives a next start of 24, so the end
        // becomes 21, then 20.
        var nalEnd = if (s + 1 < startCodes.size) startCodes[s + 1] - 3 else len
        if (s + 1 < startCodes.size && nalEnd - 1 >= 0 && annexB[nalEnd - 1].toInt() == 0) nalEnd -= 1
        // Empty NAL ranges are dropped.
        if (nalStart in 0..<nalEnd) nalRanges.add(NalRange(nalStart, nalEnd))
      }
      var foundSps: ByteArray? = null
      var foundPps: ByteArray? = null
      for (nalRange in nalRanges) {
        // The low five bits of the NAL header are nal_unit_type: 7 is an SPS and 8 a PPS, and only
        // the first of each in a buffer is kept.
        when (annexB[nalRange.start].toInt() and 0x1F) {
          7 -> if (foundSps == null) {
            val nal = annexB.copyOfRange(nalRange.start, nalRange.end)
            val out = ByteArray(nal.size + 4)
            out[0] = 0; out[1] = 0; out[2] = 0; out[3] = 1
            System.arraycopy(nal, 0, out, 4, nal.size)
            foundSps = out
          }
          8 -> if (foundPps == null) {
            val nal = annexB.copyOfRange(nalRange.start, nalRange.end)
            val out = ByteArray(nal.size + 4)
            out[0] = 0; out[1] = 0; out[2] = 0; out[3] = 1
            System.arraycopy(nal, 0, out, 4, nal.size)
            foundPps = out
          }
        }
      }
      val (sp, pp) = foundSps to foundPps
      // Each is replaced only when found, so a buffer holding just a PPS keeps an earlier SPS.
      if (sp != null) sps = sp
      if (pp != null) pps = pp
    }

    // While SPS or PPS is missing or unparseable, the buffer is dropped and false returned.
    if (!configured && !configureCodec()) return false
    val c = codec ?: return false
    return try {
      // If no input buffer frees up, the data is not queued, yet output is still drained and false
      // returned.
      val inIdx = c.dequeueInputBuffer(10_000)  // wait up to 10 ms for an input buffer
      if (inIdx < 0) {
        drainOutput(c)
        return false
      }
      if (inIdx >= 0) {
        val buf = c.getInputBuffer(inIdx)
        if (buf != null) {
          buf.clear()
          // An input buffer smaller than the data throws BufferOverflowException, which the catch
          // below turns into false.
          buf.put(annexB)
          val pts = if (ptsUs >= 0) ptsUs else nextPts++
          c.queueInputBuffer(inIdx, 0, annexB.size, pts, 0)
        }
      }
      drainOutput(c)
      true
    } catch (t: Throwable) {
      log.logWarning("decode error: ${t.message}")
      false
    }
  }

  private fun drainOutput(c: MediaCodec) {
    while (true) {
      // A zero timeout makes this non-blocking, and the loop ends at the first TRY_AGAIN_LATER.
      val outIdx = c.dequeueOutputBuffer(bufferInfo, 0)
      // Any other negative index, such as a buffers-changed notice, also ends this pass.
      when {
        outIdx == MediaCodec.INFO_TRY_AGAIN_LATER -> return
        // Only logged, since toI420 reads the size from each Image.
        outIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
          log.logInfo("output format changed: ${c.outputFormat}")
          frameLog.logInfo("output format changed: ${c.outputFormat}")
        }
        outIdx >= 0 -> {
          // getOutputImage applies here because the codec was configured without a surface.
          val image = c.getOutputImage(outIdx)
          if (image != null) {
            try {
              val frame = toI420(image, bufferInfo.presentationTimeUs)
              val sizeChanged = frame.width != decodedWidth || frame.height != decodedHeight
              when {
                // The first frame logs as first-decoded rather than size-changed, though its size
                // is still recorded below.
                !firstFrameDecoded -> {
                  firstFrameDecoded = true
                  log.logInfo("first-decoded-enqueue ${frame.width}x${frame.height} ptsUs=${frame.ptsUs}")
                  frameLog.logInfo("first-decoded-enqueue ${frame.width}x${frame.height} ptsUs=${frame.ptsUs}")
                }
                sizeChanged -> {
                  log.logInfo("decoded-frame-size-changed ${frame.width}x${frame.height} was=${decodedWidth}x$decodedHeight ptsUs=${frame.ptsUs}")
                  frameLog.logInfo("decoded-frame-size-changed ${frame.width}x${frame.height} was=${decodedWidth}x$decodedHeight ptsUs=${frame.ptsUs}")
                }
              }
              if (sizeChanged) {
                decodedWidth = frame.width
                decodedHeight = frame.height
              }
              (sink as RenderTextureView).addFrame(frame)
            } finally {
              // The frame holds its own copy, so the Image can be closed before the buffer goes
              // back to the codec.
              image.close()
            }
          }
          // false returns the buffer without rendering, as there is no output surface.
          c.releaseOutputBuffer(outIdx, false)
        }
        else -> return
      }
    }
  }

  private fun toI420(image: Image, ptsUs: Long): DecodedVideoFrame {
    // Packs the Y, U and V planes into a tight I420 buffer of the full image size; the crop rect is only logged.
    val cr = image.cropRect
    // Clamped to 1 so a zero-sized image still yields a non-empty buffer.
    val outW = image.width.coerceAtLeast(1)
    val outH = image.height.coerceAtLeast(1)
    // Chroma planes are half size rounded up, so 1281x721 gives 641x361; for 1280x720 the array is
    // 921600 + 2*230400 = 1382400 bytes.
    val cW = (outW + 1) / 2
    val cH = (outH + 1) / 2
    val ySize = outW * outH
    val cSize = cW * cH
    val out = ByteArray(ySize + 2 * cSize)

    // Flexible YUV 420 images order their planes Y, U, V.
    val yPlane = image.planes[0]
    val uPlane = image.planes[1]
    val vPlane = image.planes[2]
    if (!sizeLogged) {
      sizeLogged = true
      frameLog.logInfo("i420-plane-layout image=${image.width}x${image.height} crop=${cr.left},${cr.top},${cr.right},${cr.bottom} out=${outW}x${outH} " +
          "Y(rs=${yPlane.rowStride},ps=${yPlane.pixelStride},rem=${yPlane.buffer.remaining()},cap=${yPlane.buffer.capacity()}) " +
          "U(rs=${uPlane.rowStride},ps=${uPlane.pixelStride},rem=${uPlane.buffer.remaining()},cap=${uPlane.buffer.capacity()}) " +
          "V(rs=${vPlane.rowStride},ps=${vPlane.pixelStride},rem=${vPlane.buffer.remaining()},cap=${vPlane.buffer.capacity()}) " +
          "bufId=Y${yPlane.buffer.let{System.identityHashCode(it)}}/U${uPlane.buffer.let{System.identityHashCode(it)}}/V${vPlane.buffer.let{System.identityHashCode(it)}}")
    }
    copyPlane(yPlane, outW, outH, out, 0)
    copyPlane(uPlane, cW, cH, out, ySize)
    copyPlane(vPlane, cW, cH, out, ySize + cSize)

    // Computed once until release, logging per-plane sums of the first frame only.
    if (!fingerprintLogged) {
      fingerprintLogged = true
      val a = checksum(out, 0, ySize)                    // Y sum
      val b = checksum(out, ySize, cSize)                // U sum
      val c = checksum(out, ySize + cSize, cSize)        // V sum
      frameLog.logInfo("i420-fingerprint ${outW}x$outH ySum=$a uSum=$b vSum=$c uEqV=${b == c}")
    }

    return DecodedVideoFrame(outW, outH, out, ptsUs)
  }

  private fun configureCodec(): Boolean {
    val sp = sps ?: return false
    val pp = pps ?: return false
    // Strips the start code; index 0 of what remains is the NAL header, which the unescaping loop
    // skips.
    val spsRbsp = sp.copyOfRange(4, sp.size)
    // Any exception while parsing yields null, as does an SPS shorter than four bytes.
    val dims: FrameSize? = if (spsRbsp.size >= 4) runCatching {
      val rbspUnescaped = java.util.ArrayList<Byte>(spsRbsp.size - 1)
      run {
        var zeroCount = 0
        // Removes emulation-prevention bytes: a 03 after two zeros is dropped, so 00 00 03 01
        // becomes 00 00 01.
        for (i in 1 until spsRbsp.size) {
          val byt = spsRbsp[i]
          if (zeroCount >= 2 && byt.toInt() == 3) { zeroCount = 0; continue }
          rbspUnescaped.add(byt)
          if (byt.toInt() == 0) zeroCount++ else zeroCount = 0
        }
      }
      val rbsp = rbspUnescaped.toByteArray()
      val r = BitReader(rbsp)
      // Reads past profile_idc, the constraint flags, level_idc and seq_parameter_set_id;
      // profile_idc is taken directly from byte 0 below.
      r.readBits(8)
      r.readBits(8)
      r.readBits(8)
      r.readUe()
      val profileIdc = rbsp[0].toInt() and 0xFF
      var chromaFormatIdc = 1
      // These profiles carry chroma format, bit depths and scaling matrices; all others keep 4:2:0
      // (chroma_format_idc 1).
      if (profileIdc in intArrayOf(
          100,
          110,
          122,
          244,
          44,
          83,
          86,
          118,
          128,
          138,
          139,
          134,
          135
        )) {
        chromaFormatIdc = r.readUe()
        if (chromaFormatIdc == 3) r.readBits(1)
        r.readUe()
        r.readUe()
        r.readBits(1)
        // Scaling lists are parsed only to move the reader past them, and their values are
        // discarded.
        if (r.readBits(1) == 1) {
          for (i in 0 until (if (chromaFormatIdc != 3) 8 else 12)) {
            if (r.readBits(1) == 1) {
              // The first six lists hold 16 entries and the rest hold 64.
              val size = if (i < 6) 16 else 64
              var last = 8
              var next = 8
              for (j in 0 until size) {
                if (next != 0) next = (last + r.readSe() + 256) % 256
                if (next != 0) last = next
              }
            }
          }
        }
      }
      r.readUe()
      val pocType = r.readUe()
      // pic_order_cnt_type 0 carries one field; type 1 carries a flag, two offsets and a counted
      // list of offsets; other types carry none here.
      if (pocType == 0) r.readUe() else if (pocType == 1) {
        r.readBits(1)
        r.readSe()
        r.readSe()
        for (i in 0 until r.readUe()) r.readSe()
      }
      r.readUe()
      r.readBits(1)
      // Width in macroblocks and height in map units, each coded minus one.
      val pwMb = r.readUe() + 1
      val phMapUnits = r.readUe() + 1
      val frameMbsOnly = r.readBits(1)
      if (frameMbsOnly == 0) r.readBits(1)
      r.readBits(1)
      var cropL = 0
      var cropR = 0
      var cropT = 0
      var cropB = 0
      // frame_cropping_flag; the offsets that follow are in chroma-sample units.
      if (r.readBits(1) == 1) {
        cropL = r.readUe()
        cropR = r.readUe()
        cropT = r.readUe()
        cropB = r.readUe()
      }
      // E.g. for 1080p, 120 macroblocks give 1920, and 68 map units with frame_mbs_only 1 give
      // 1088; cropB 4 with 4:2:0 then removes 4*2*1 = 8 rows, leaving 1080.
      val pw = pwMb * 16
      // Field-coded streams (frame_mbs_only 0) double the map-unit height.
      val fm = 2 - frameMbsOnly
      val ph = phMapUnits * fm * 16
      // Chroma subsampling factors (x, y) used as crop units.
      val (subX, subY) = when (chromaFormatIdc) {
        0 -> 1 to 1
        1 -> 2 to 2
        2 -> 2 to 1
        3 -> 1 to 1
        else -> 2 to 2
      }
      val finalSubX = subX
      val finalSubY = subY
      val w = pw - (cropL + cropR) * (if (chromaFormatIdc == 0) 1 else finalSubX)
      var h = ph - (cropT + cropB) * ((if (chromaFormatIdc == 0) 1 else finalSubY) * fm)
      if (w > 0 && h > 0) FrameSize(w, h) else null
    }.getOrNull() else null
    if (dims == null) {
      Log.w(log.tag, log.formatMessage("SPS parse failed; cannot configure"))
      log.forwardToGate(PriteRiaLogLevel.WARNING, "SPS parse failed; cannot configure")
      return false
    }
    // Holds the instance before it is stored, so a failure during setup can release it.
    var created: MediaCodec? = null
    return try {
      val c = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
      created = c
      val format =
        MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, dims.width, dims.height).apply {
          // Request flexible YUV 420 output buffers.
          setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
          )
          setByteBuffer("csd-0", ByteBuffer.wrap(sp))   // SPS, start-code prefixed
          setByteBuffer("csd-1", ByteBuffer.wrap(pp))   // PPS, start-code prefixed
        }
      // With no surface, output arrives as buffers, which drainOutput reads through
      // getOutputImage.
      c.configure(format, null, null, 0)
      c.start()
      codec = c
      configured = true
      log.logInfo("first-sps-dims ${dims.width}x${dims.height} (HW MediaCodec csd configured)")
      frameLog.logInfo("first-sps-dims ${dims.width}x${dims.height} (HW MediaCodec csd configured)")
      true
    } catch (t: Throwable) {
      log.logError("configure failed: ${t.message}")
      // codec is set only after start, so this releases a half-built instance; a throw after that
      // assignment keeps the running codec.
      if (codec == null) runCatching { created?.release() }
      false
    }
  }

  /**
   * Errors from stop and release are ignored, and nextPts is not reset.
   */
  override fun release() {
    runCatching { codec?.stop() }
    runCatching { codec?.release() }
    codec = null
    configured = false
    sps = null
    pps = null
    firstFrameDecoded = false
    sizeLogged = false
    fingerprintLogged = false
    decodedWidth = -1
    decodedHeight = -1
  }

  /**
   * Keeps the configuration and parameter sets; only the codec's pending buffers are discarded.
   */
  override fun flush() {
    try {
      codec?.flush()
    } catch (t: Throwable) {
      log.logWarning("flush failed: ${t.message}")
    }
  }
}
