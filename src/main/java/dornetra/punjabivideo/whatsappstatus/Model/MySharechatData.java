/*
 * Gson fills this class from the feed reply. A missing payload or d key leaves that field null, so
 * an empty reply can arrive as null rather than as an empty list.
 */
package dornetra.punjabivideo.whatsappstatus.Model;

import java.util.ArrayList;

/**
 * The feed reply; its payload holds no posts when the server has none for the request.
 */
public class MySharechatData {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        private ArrayList<D> d;

        public ArrayList<D> getD() {
            return d;
        }
    }
}
