/*
 * View callback for showing a title and a message.
 */
package unnamed;

public interface TitleMessageCallback extends BaseListener {

    void showTitle(String title);
    void showMessage(String message);
}
