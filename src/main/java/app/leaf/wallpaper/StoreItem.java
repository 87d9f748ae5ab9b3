/*
 * Plain holder for one listed app: a display title, the package name used for store links, and a
 * note.
 */
package app.leaf.wallpaper;

public class StoreItem {
    public String title = "";
    public String packageName = "";
    public String note = "";
}
