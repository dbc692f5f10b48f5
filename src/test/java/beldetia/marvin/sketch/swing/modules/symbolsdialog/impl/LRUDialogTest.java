/*
 * Drives the recent-symbols pop-up against a real frame: each test opens it beside a shown button,
 * finds its parts through the component tree, and checks layout, placement, insertion and the
 * modal dialog it can open. Helpers that act on components use invokeAndWait so assertions see
 * finished work; opening the modal dialog uses invokeLater instead, since that click only returns
 * once the dialog closes.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LRUDialogTest {

    private final RecordingEditable editable = new RecordingEditable();
    private final Symbol alpha = new Symbol("Monospaced", 0x3B1);
    private final Symbol euro = new Symbol("Serif", 0x20AC);
    private JFrame frame;
    private JButton owner;

    @Before
    public void showOwner() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            owner = new JButton("Symbols");
            frame.add(owner);
            frame.setBounds(250, 200, 150, 60);
            frame.setVisible(true);
        });
    }

    @After
    public void disposeWindows() throws Exception {
        // Disposes every window still open, the frame and any dialog, so none carries over to the
        // next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    private JPopupMenu open(int position, List<Symbol> recent) throws Exception {
        SwingUtilities.invokeAndWait(() -> new LRUDialog().open(owner, position, recent, editable));
        // After open() the pop-up is the root of the menu selection path, so element 0 is the
        // JPopupMenu just shown.
        return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    }

    private static JToolBar toolbar(JPopupMenu menu) {
        // The toolbar of recent symbols sits inside the pop-up's first child.
        return (JToolBar) ((Container) menu.getComponent(0)).getComponent(0);
    }

    private static JMenuItem moreSymbols(JPopupMenu menu) {
        // Index 2 follows the recent-symbols panel at 0 and the separator at 1.
        return (JMenuItem) menu.getComponent(2);
    }

    private static void click(AbstractButton button) throws Exception {
        // doClick(0) fires the action with no press delay.
        SwingUtilities.invokeAndWait(() -> button.doClick(0));
    }

    /**
     * Clicks "More Symbols..." without waiting, since the dialog is modal, and returns the dialog
     * once it shows. The flag is set when the dialog has been closed.
     */
    private SymbolsDialog openSymbolsDialog(JPopupMenu menu, AtomicBoolean closed) throws Exception {
        SwingUtilities.invokeLater(() -> {
            moreSymbols(menu).doClick(0);
            // Runs only after doClick returns, which for a modal dialog is after it has closed.
            closed.set(true);
        });
        // Polls up to 200 times at 50 ms, about ten seconds, for the dialog to show.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof SymbolsDialog && window.isShowing()) {
                    return (SymbolsDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the Symbols dialog did not open");
    }

    /**
     * Collects every component of the given type, depth first with each parent before its
     * children; tests rely on this order to pick a table by index.
     */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (java.awt.Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    @Test
    public void showsUpTo24RecentSymbolsSixToARowEachInItsFont() throws Exception {
        List<Symbol> recent = new ArrayList<>();
        // Thirty symbols, A onward, so the pop-up is given more than it shows.
        for (int c = 'A'; c < 'A' + 30; c++) {
            recent.add(new Symbol("Monospaced", c));
        }
        JPopupMenu menu = open(SwingConstants.SOUTH, recent);

        assertTrue(menu.isVisible());
        JToolBar toolbar = toolbar(menu);
        // Only the first 24 appear; six columns make four rows.
        assertEquals(24, toolbar.getComponentCount());
        assertEquals(6, ((GridLayout) toolbar.getLayout()).getColumns());
        String label = ((JButton) toolbar.getComponent(0)).getText();
        // Each button's HTML label names the symbol's font face and holds the character itself.
        assertTrue(label, label.contains("face=\"Monospaced\"") && label.contains(">A<"));
        assertTrue(menu.getComponent(1) instanceof JPopupMenu.Separator);
        assertEquals("More Symbols...", moreSymbols(menu).getText());
    }

    @Test
    public void eachPositionPutsThePopupOnThatSideAndOthersAreRefused() throws Exception {
        List<Symbol> recent = Arrays.asList(alpha, euro);
        Point o = owner.getLocationOnScreen();
        int[] positions = {SwingConstants.NORTH, SwingConstants.EAST, SwingConstants.SOUTH, SwingConstants.WEST};
        // Each side is checked by the edge that must touch the owner: north puts the pop-up's
        // bottom on the owner's top, east its left on the owner's right, and so on.
        for (int position : positions) {
            JPopupMenu menu = open(position, recent);
            Point p = menu.getLocationOnScreen();
            switch (position) {
            case SwingConstants.NORTH:
                assertEquals(o.y, p.y + menu.getHeight());
                break;
            case SwingConstants.EAST:
                assertEquals(o.x + owner.getWidth(), p.x);
                break;
            case SwingConstants.SOUTH:
                assertEquals(o.y + owner.getHeight(), p.y);
                break;
            default:
                assertEquals(o.x, p.x + menu.getWidth());
            }
            // Hides the pop-up so the next position opens a fresh one.
            SwingUtilities.invokeAndWait(() -> menu.setVisible(false));
        }
        try {
            open(SwingConstants.CENTER, recent);
            fail("CENTER was accepted");
        } catch (java.lang.reflect.InvocationTargetException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void clickingARecentSymbolInsertsItAndClosesThePopup() throws Exception {
        JPopupMenu menu = open(SwingConstants.SOUTH, Arrays.asList(alpha, euro));

        // Button 1 holds euro, the second recent symbol.
        click((JButton) toolbar(menu).getComponent(1));

        assertEquals(Arrays.asList(euro), editable.inserted);
        assertFalse(menu.isVisible());
    }

    @Test
    public void moreSymbolsOpensTheModalDialogOverTheEditorSharingTheModel() throws Exception {
        JPopupMenu menu = open(SwingConstants.SOUTH, Arrays.asList(alpha, euro));
        // Inserting euro first puts it at the front of the recent list the dialog then shows.
        click((JButton) toolbar(menu).getComponent(1));

        SymbolsDialog dialog = openSymbolsDialog(menu, new AtomicBoolean());

        assertTrue(dialog.isModal());
        // The dialog is owned by the frame holding the button, not by the pop-up.
        assertSame(frame, dialog.getOwner());
        // The recent row is the pop-up's model: the symbol just inserted comes first.
        JTable recentTable = find(dialog.getContentPane(), JTable.class).get(1);
        assertEquals(euro, recentTable.getValueAt(0, 0));
        assertEquals(alpha, recentTable.getValueAt(0, 1));
        // Enter presses Insert.
        assertEquals("Insert", dialog.getRootPane().getDefaultButton().getText());
    }

    @Test
    public void closeClosesTheDialog() throws Exception {
        JPopupMenu menu = open(SwingConstants.SOUTH, Arrays.asList(alpha));
        AtomicBoolean closed = new AtomicBoolean();
        SymbolsDialog dialog = openSymbolsDialog(menu, closed);

        for (JButton button : find(dialog.getContentPane(), JButton.class)) {
            if ("Close".equals(button.getText())) {
                click(button);
            }
        }

        // Waits up to 100 times 50 ms, about five seconds, for open() to return.
        for (int i = 0; i < 100 && !closed.get(); i++) {
            Thread.sleep(50);
        }
        assertTrue("open() did not return", closed.get());
        assertFalse(dialog.isShowing());
    }

}
