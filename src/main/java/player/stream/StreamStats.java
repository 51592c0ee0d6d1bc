/*
 * Plain holder of stream statistics such as bitrate, frame size, packet loss, jitter and delay,
 * with no validation.
 */
package player.stream;

public class StreamStats {
    public int bitrate;
    public int frameWidth;
    public int frameHeight;
    public int fps;
    public int packetLoss;
    public int droppedFrames;
    public float jitter;
    public double cpuUsage;
    public double memoryUsage;
    public double delayMs;
}
