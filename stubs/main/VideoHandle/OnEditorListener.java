/** Stand-in for the video editor library's callback interface (not served by any registry here): only the members this app calls. */
package VideoHandle;

/**
 * Told how a video edit went; the callbacks may come from a worker thread.
 */
public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
