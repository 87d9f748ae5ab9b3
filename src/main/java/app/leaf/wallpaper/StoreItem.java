package app.leaf.wallpaper;

import java.util.ArrayList;

public class StoreItem {
    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Defaults are empty strings, so an unset title or package never reads as null.
     */
    public String title = "";
    public String packageName = "";
    public String note = "";
}
