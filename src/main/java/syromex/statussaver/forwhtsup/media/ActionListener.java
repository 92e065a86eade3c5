/*
 * Listener pair telling whether a prompt was accepted or dismissed.
 */
package syromex.statussaver.forwhtsup.media;

public interface ActionListener {
    void onAccept();

    void onDismiss();
}
