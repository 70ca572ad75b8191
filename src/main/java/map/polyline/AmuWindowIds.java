/*
 * Holds three fixed int constants and has no behaviour of its own.
 */
package map.polyline;

public final class AmuWindowIds {

    public static final int amu_webview = 2131558432;

    public static final int amu_text_bubble = 2131558431;

    public static final int amu_info_window = 2131558430;
}
