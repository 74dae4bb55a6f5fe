/** Stand-in for the shinichi image preview library (not served by any registry here): only the members this app calls. */
package cc.shinichi.library.permissions;

/** Same requestPermissions(activity, reason, listener, permissions...) as the quexin stand-in's. */
public class MyPermissionsUtils extends com.quexin.pickmedialib.permissions.MyPermissionsUtils {
}
