/*
 * One callback with no arguments, signalling that an action has finished.
 */
package syromex.statussaver.forwhtsup.media;

public interface ActionCallback {
    void onDone();
}
