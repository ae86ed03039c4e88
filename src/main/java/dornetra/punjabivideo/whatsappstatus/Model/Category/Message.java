/*
 * Nested message of the category-list request. Each setter fills one JSON key of the same name,
 * and Gson omits any key whose setter was never called.
 */
package dornetra.punjabivideo.whatsappstatus.Model.Category;

public class Message {
    private String t;
    private String l;
    private String a;
    private String allowOffline;

    public void setT(String t) {
        this.t = t;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setAllowOffline(String allowOffline) {
        this.allowOffline = allowOffline;
    }
}
