/*
 * Target for Gson that describes the floater window: size, position, background, optional header
 * and footer sections each with a height and background, and padding for the data area. Sections
 * and padding that are absent stay null.
 */
package floaterdata;

/**
 * Sizes and offsets in dp: width or height 0 wraps the content, a negative top or left centres the
 * window. A background is a "#colour" or an http(s) image url.
 */
public class WindowStyle {
    public int width;
    public int height;
    public int top;
    public int left;
    public String background;
    public Section header;
    public Section footer;
    public Data data;

    public static class Section {
        public int height;
        public String background;
    }

    public static class Data {
        public Padding padding;
    }

    public static class Padding {
        public int top;
        public int right;
        public int bottom;
        public int left;
    }
}
