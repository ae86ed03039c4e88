/*
 * Gson fills this class from a category-page reply, and the n it carries becomes the saved cursor.
 * For example, a page fetched at cursor "0" from the test server moves the cursor to "2".
 */
package dornetra.punjabivideo.whatsappstatus.Model.CategoryView;

import java.util.ArrayList;

/**
 * One page of a category's posts (d) and the cursor of the next page (n).
 */
public class MyCategoryView {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        private ArrayList<D> d;
        private String n;

        public ArrayList<D> getD() {
            return d;
        }

        public String getN() {
            return n;
        }
    }
}
