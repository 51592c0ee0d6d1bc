/*
 * Holds a main byte buffer and an optional supplemental buffer that callers size before writing,
 * flip before reading and clear on reset. ensureCapacity grows the main buffer and keeps the bytes
 * already written. The allocation mode fixed at construction decides whether growth makes heap
 * buffers, makes direct buffers or throws BufferTooSmallException.
 */
package app.buffer;

import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

public class GrowableBuffer extends BaseBuffer {

  /**
   * Mode 0 is neither heap nor direct, so the first ensureCapacity on an instance made here throws
   * BufferTooSmallException.
   */
  public static GrowableBuffer create() {
    return new GrowableBuffer(0);
  }

  public final BufferStats stats = new BufferStats();
  @Nullable
  public ByteBuffer data;
  @Nullable
  public ByteBuffer supplementalData;
  /**
   * 1 allocates heap buffers and 2 allocates direct buffers; any other value makes every
   * allocation throw.
   */
  private final int allocMode;
  /**
   * Extra bytes added on top of every ensureCapacity request.
   */
  private final int headroom;
  public long highWater;
  public boolean ready;

  public GrowableBuffer(int allocMode, int headroom) {
    this.allocMode = allocMode;
    this.headroom = headroom;
  }


  public GrowableBuffer(int allocMode) {
    this(allocMode, 0);
  }


  /**
   * Ensures that {@link #supplementalData} is allocated with at least the specified capacity.
   *
   * @param capacity The capacity of the buffer.
   */
  @EnsuresNonNull("supplementalData")
  public void ensureSupplemental(int capacity) {
    // A buffer that is too small is replaced and its contents are dropped, while a big enough one
    // is only cleared, so either way position is 0 and limit equals capacity.
    if (supplementalData == null || supplementalData.capacity() < capacity) {
      supplementalData = ByteBuffer.allocate(capacity);
    } else {
      ((Buffer) supplementalData).clear();
    }
  }


  /**
   * 确保缓冲区容量足够，必要时扩容
   * 如果当前缓冲区容量不足以容纳指定容量，将创建一个新的缓冲区
   * @param capacity 需要的缓冲区容量（不包括预留空间）
   */
  @EnsuresNonNull("data")
  public void ensureCapacity(int capacity) {
      // 计算总需求容量（包括预留空间）
      int requested = capacity + this.headroom;
      // 检查当前缓冲区是否存在
      if (this.data == null) {
          // 使用指定模式分配新缓冲区
          this.data = this.allocateBuffer(requested);
          return;
      }
      // 获取当前缓冲区容量
      int currentCapacity = this.data.capacity();
      // 获取当前写入位置
      int writePos = this.data.position();
      // 计算所需总容量（当前位置 + 需求容量）
      int needed = writePos + requested;
      // 检查当前缓冲区是否足够大
      if (currentCapacity >= needed) {
          // 缓冲区容量足够，继续使用
          this.data = this.data;
          return;
      }
      // 创建新的更大缓冲区
      ByteBuffer newBuffer = this.allocateBuffer(needed);
      // Growth example: capacity 100, headroom 0, position 60 and a request of 50 give needed 110.
      // A 110-byte buffer is made with the old byte order, and the 60 written bytes are copied,
      // which leaves its position at 60.
      newBuffer.order(this.data.order());
      // 如果有数据需要复制
      if (writePos > 0) {
          // 切换到读模式
          ((Buffer) this.data).flip();
          // 将有效数据复制到新缓冲区
          newBuffer.put(this.data);
      }
      // 使用新缓冲区替换旧缓冲区
      this.data = newBuffer;
  }

  /**
   * The exception reports the current data capacity, or 0 before anything was allocated, against
   * the size asked for.
   */
  private ByteBuffer allocateBuffer(int capacity) {
      // 根据缓冲区模式分配缓冲区
      if (allocMode == 1) {
          // 堆缓冲区
          return ByteBuffer.allocate(capacity);
      }
      if (allocMode != 2) {
          // 不允许分配新缓冲区，报告当前容量不足
          throw new BufferTooSmallException(data == null ? 0 : data.capacity(), capacity);
      }
      // 直接缓冲区
      return ByteBuffer.allocateDirect(capacity);
  }


  /**
   * Limit becomes the written length and position returns to 0, so what was written can now be
   * read.
   */
  public final void flipBuffers() {
    if (data != null) {
      ((Buffer) this.data).flip();
    }
    if (supplementalData != null) {
      ((Buffer) this.supplementalData).flip();
    }
  }

  public final boolean canGrowToMax() {
    return isWithinLimit(1073741824);
  }

  @Override
  public void reset() {
    super.reset();
    // Buffers are cleared, not dropped, so their capacity is reused on the next fill.
    if (data != null) {
      ((Buffer) data).clear();
    }
    if (supplementalData != null) {
      ((Buffer) supplementalData).clear();
    }
    ready = false;
  }

  public static final class BufferTooSmallException extends IllegalStateException {

    public final int actual;
    public final int requested;

      public BufferTooSmallException(int here,int need) {
          super("Buffer too small (" + here + " < " + need + ")");

          this.actual = here;
          this.requested = need;
      }
  }
}
