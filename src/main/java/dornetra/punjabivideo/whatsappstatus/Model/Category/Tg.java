/*
 * Gson fills both fields from one category entry; either stays null when the entry lacks its key.
 */
package dornetra.punjabivideo.whatsappstatus.Model.Category;

/**
 * One category: its id (i), sent as the extra tid, and its name (n).
 */
public class Tg {
    private String i;
    private String n;

    public String getI() {
        return i;
    }

    public String getN() {
        return n;
    }
}
