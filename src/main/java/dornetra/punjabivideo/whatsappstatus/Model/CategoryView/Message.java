/*
 * Holds the category-page request's message. s takes the cursor that PreferenceManager.Getlast_id
 * returns, "0" before the first page, and Gson omits any field left null.
 */
package dornetra.punjabivideo.whatsappstatus.Model.CategoryView;

/**
 * The category page request: the category id (t) and the cursor (s) to start after.
 */
public class Message {
    private String t;
    private String s;
    private String allowOffline;

    public void setT(String t) {
        this.t = t;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setAllowOffline(String allowOffline) {
        this.allowOffline = allowOffline;
    }
}
