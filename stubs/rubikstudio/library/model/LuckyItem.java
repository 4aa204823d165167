// Stand-in for the LuckyWheel library's item (rubikstudio.library): one sector's text and colour.
package rubikstudio.library.model;

public class LuckyItem {
    public String topText;
    public int color;
}
