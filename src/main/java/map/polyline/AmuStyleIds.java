/*
 * Holds three fixed int constants under style names and has no logic of its own; other code reads
 * them directly.
 */
package map.polyline;

public final class AmuStyleIds {

    public static final int amu_Bubble_TextAppearance_Light = 2131886617;

    public static final int amu_Bubble_TextAppearance_Dark = 2131886616;

    public static final int amu_ClusterIcon_TextAppearance = 2131886618;
}
