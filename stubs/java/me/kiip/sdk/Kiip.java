/*
 * Stand-in for the Kiip rewards SDK, which no registry serves: it shows no moment. Content that
 * Kiip would report when the user takes a reward goes to the listener set here.
 */
package me.kiip.sdk;

public class Kiip {

    public interface OnContentListener {
        void onContent(String momentId, int quantity, String transactionId, String signature);
    }

    private static final Kiip instance = new Kiip();

    private OnContentListener onContentListener;

    public static Kiip getInstance() {
        return instance;
    }

    public void setOnContentListener(OnContentListener listener) {
        onContentListener = listener;
    }

    public OnContentListener getOnContentListener() {
        return onContentListener;
    }

    /**
     * Records a moment; the stand-in has no reward to show for it.
     */
    public void saveMoment(String momentId) {
    }
}
