/*
 * Gson fills one feed post from its JSON object. o arrives as a string of seconds, so a post two
 * hours old carries now/1000 minus 7200.
 */
package dornetra.punjabivideo.whatsappstatus.Model;

/**
 * One post: avatar URL (y), image URL (g), name (n) and its time in seconds (o).
 */
public class D {
    private String y;
    private String g;
    private String n;
    private String o;

    public String getY() {
        return y;
    }

    public String getG() {
        return g;
    }

    public String getN() {
        return n;
    }

    public String getO() {
        return o;
    }
}
