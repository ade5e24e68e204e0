package z2;

/** startRecord's arguments: maxDuration in seconds, hiddenUI hides the popup, source is a MediaRecorder.AudioSource. */
public class RecordOptions {
    public int maxDuration;
    public boolean hiddenUI;
    public int source;
}
