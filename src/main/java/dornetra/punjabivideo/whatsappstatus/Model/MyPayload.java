/*
 * Request body of the feed call. Unlike in the other payloads, userId is an int, so it is always
 * sent and reads 0 when it was never set.
 */
package dornetra.punjabivideo.whatsappstatus.Model;

public class MyPayload {
    private String bn;
    private int userId;
    private String passCode;
    private Message message;

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
