/*
 * Target for Gson. ensureDefaults fills a missing window with a default-valued WindowStyle, so
 * readers need no null check for window. data can still be null.
 */
package floaterdata;

/** Floater.open's arguments: the window's style and the page to show in it. */
public class FloaterConfig {
    public WindowStyle window;
    public Data data;

    public static class Data {
        /** Answers JSON {"html": "…"}. */
        public String url;
    }

    public void ensureDefaults() {
        if (window == null) {
            window = new WindowStyle();
        }
    }
}
