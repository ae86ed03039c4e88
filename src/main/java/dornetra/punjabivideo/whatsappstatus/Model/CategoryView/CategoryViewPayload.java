/*
 * Request body of the category-page call, built like the category-list one: fields map to
 * same-named JSON keys, and Gson omits those left unset.
 */
package dornetra.punjabivideo.whatsappstatus.Model.CategoryView;

public class CategoryViewPayload {
    private String bn;
    private String userId;
    private String passCode;
    private Message message;

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
