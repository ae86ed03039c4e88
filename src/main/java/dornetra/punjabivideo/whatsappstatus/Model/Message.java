/*
 * Gson writes l and o as same-named keys in the feed request; l takes a language name such as
 * Hindi.
 */
package dornetra.punjabivideo.whatsappstatus.Model;

/**
 * The feed request's message: the language and the offset of the batch.
 */
public class Message {
    private String l;
    private String o;

    public void setL(String l) {
        this.l = l;
    }

    public void setO(String o) {
        this.o = o;
    }
}
