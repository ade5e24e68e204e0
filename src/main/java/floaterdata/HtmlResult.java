/*
 * Target for Gson that holds the html text answered by the data url.
 */
package floaterdata;

public class HtmlResult {
    public String html;
}
