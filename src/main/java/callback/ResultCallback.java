/*
 * Defines the one JS callback through which each plugin answer reaches the page: a code, the data,
 * and a keep-alive flag.
 */
package callback;

/**
 * The JS callback that the web-app runtime hands to every plugin method. Each answer carries a
 * code (0 success), its data, and whether the callback stays alive for more answers.
 */
public interface ResultCallback {
    void onResult(int code, String data, boolean keepCallback);
}
