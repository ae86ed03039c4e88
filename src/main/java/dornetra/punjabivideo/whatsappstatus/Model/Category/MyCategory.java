/*
 * Gson parses the category-list reply into this class. A key missing from the JSON leaves its
 * field null, so payload, d and tg each need a null check before use.
 */
package dornetra.punjabivideo.whatsappstatus.Model.Category;

import java.util.ArrayList;

/**
 * The category reply: the language's categories as tg, with d present when it succeeded.
 */
public class MyCategory {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        private ArrayList<Object> d;
        private ArrayList<Tg> tg;

        public ArrayList<Object> getD() {
            return d;
        }

        public ArrayList<Tg> getTg() {
            return tg;
        }
    }
}
