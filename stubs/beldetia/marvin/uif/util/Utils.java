/*
 * Stand-in for the UI framework's utility class, which is not available here. It holds only what
 * the symbols module calls.
 */
package beldetia.marvin.uif.util;

import javax.swing.UIManager;

public final class Utils {

    /**
     * Returns true when the current look and feel is Aqua.
     */
    public static boolean isLafAqua() {
        return "Aqua".equals(UIManager.getLookAndFeel().getID());
    }

    private Utils() {
    }

}
