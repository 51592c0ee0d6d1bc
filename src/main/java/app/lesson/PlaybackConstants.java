/*
 * Holds playSource, a public mutable static string that starts empty.
 */
package app.lesson;

public class PlaybackConstants {

    public static String playSource = "";
}
