/*
 * Receives the user's answer from a permission explanation dialog: agree or refuse.
 */
package tuner.app.lib.main.util;

public interface PermissionDialogCallback {
    void onAgree();

    void onRefuse();
}
