/*
 * Exercises the symbols presenter through the models a view would bind: font and subset choosers,
 * the character table with its row and column selections, the hex field, the recent row and the
 * insert action. Most tests use the models alone; two build a SymbolsView to check scrolling and a
 * selection made through a real JTable.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * The dialog's jobs, driven through the presenter's models as the view binds them.
 */
public class SymbolsPMTest {

    private final RecordingEditable editable = new RecordingEditable();
    private final Symbol a = new Symbol("Dialog", 'A');

    private SymbolsPM presenter(Symbol... recent) {
        return new SymbolsPM(new CharacterModel(editable, Arrays.asList(recent)));
    }

    /**
     * Selects a cell as a mouse press on the table does: both models adjust while JTable sets the
     * column, then the row.
     */
    private static void select(SymbolsPM pm, int codePoint) {
        // Looks the cell up in the Dialog map, so it is right only while the presenter shows
        // Dialog.
        AbstractTableAdapter table = (AbstractTableAdapter) pm.getCharacterTableModel();
        int index = CharacterMap.get("Dialog").indexOf(codePoint);
        ListSelectionModel rows = pm.getTableRowSelection();
        ListSelectionModel columns = pm.getTableColumnSelection();
        rows.setValueIsAdjusting(true);
        columns.setValueIsAdjusting(true);
        columns.setSelectionInterval(table.columnOf(index), table.columnOf(index));
        rows.setSelectionInterval(table.rowOf(index), table.rowOf(index));
        // Rows stop adjusting before columns, and both indices are already set when either
        // listener hears the end of the change.
        rows.setValueIsAdjusting(false);
        columns.setValueIsAdjusting(false);
    }

    private static Symbol selectedCell(SymbolsPM pm) {
        // A cell counts as selected only when both a row and a column are; either empty gives
        // null.
        if (pm.getTableRowSelection().isSelectionEmpty() || pm.getTableColumnSelection().isSelectionEmpty()) {
            return null;
        }
        return (Symbol) pm.getCharacterTableModel().getValueAt(pm.getTableRowSelection().getMinSelectionIndex(),
                pm.getTableColumnSelection().getMinSelectionIndex());
    }

    private static String hex(SymbolsPM pm) throws Exception {
        Document document = pm.getHexDocument();
        return document.getText(0, document.getLength());
    }

    private static JTable table(Container container, TableModel model) {
        for (JTable table : LRUDialogTest.find(container, JTable.class)) {
            if (table.getModel() == model) {
                return table;
            }
        }
        return null;
    }

    @Test
    public void choosingAFontShowsItsCharactersAndBlocksAndKeepsTheCharacter() {
        SymbolsPM pm = presenter(a);

        pm.getFontModel().setSelectedItem("Monospaced");

        CharacterMap map = CharacterMap.get("Monospaced");
        TableModel table = pm.getCharacterTableModel();
        // Sixteen columns to a row: a map of 100 code points gives 99 / 16 + 1 = 7 rows, the last
        // holding four cells.
        assertEquals((map.size() - 1) / 16 + 1, table.getRowCount());
        int last = map.size() - 1;
        // The last code point lands at row last / 16, column last % 16.
        assertEquals(new Symbol("Monospaced", map.codePointAt(last)), table.getValueAt(last / 16, last % 16));
        ComboBoxModel subsets = pm.getSectionModel();
        List<Object> blocks = new ArrayList<>();
        for (int i = 0; i < subsets.getSize(); i++) {
            blocks.add(subsets.getElementAt(i));
        }
        assertEquals(new ArrayList<Object>(map.getBlocks()), blocks);
        // 'A' is in Monospaced too, so the selection stays on it.
        assertEquals(new Symbol("Monospaced", 'A'), selectedCell(pm));
    }

    @Test
    public void choosingASubsetSelectsAndScrollsToItsFirstCharacter() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SymbolsPM pm = presenter(a);
            JFrame frame = new JFrame();
            frame.add(new SymbolsView(pm).getComponent());
            frame.pack();
            JTable table = table(frame.getContentPane(), pm.getCharacterTableModel());
            CharacterMap map = CharacterMap.get("Dialog");
            List<Character.UnicodeBlock> blocks = new ArrayList<>(map.getBlocks());
            Character.UnicodeBlock block = blocks.get(blocks.size() - 1);

            pm.getSectionModel().setSelectedItem(block);

            assertEquals(new Symbol("Dialog", map.codePointAt(map.blockStart(block))), selectedCell(pm));
            Rectangle cell = table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true);
            assertTrue(table.getVisibleRect().contains(cell));
            frame.dispose();
        });
    }

    @Test
    public void selectingACellShowsItsCodeAndEnablesInsertButNotOnAnEmptyCell() throws Exception {
        SymbolsPM pm = presenter(a);
        select(pm, 'Z');

        // 'Z' is U+005A, shown as four upper case hex digits.
        assertEquals("005A", hex(pm));
        assertTrue(pm.getInsertAction().isEnabled());

        // Clearing only the rows leaves no selected cell, which empties the hex field and disables
        // Insert.
        pm.getTableRowSelection().clearSelection();
        assertEquals("", hex(pm));
        assertFalse(pm.getInsertAction().isEnabled());

        // In the recent row only the first cell holds a symbol.
        select(pm, 'A');
        // Uses a real view's JTable for the recent row so changeSelection takes the same path as a
        // click.
        JTable recentTable = table((Container) new SymbolsView(pm).getComponent(), pm.getSymbolListModel());
        // There is one recent symbol, so column 5 is empty; the selection is expected back at
        // column 0, showing 'A', U+0041.
        recentTable.changeSelection(0, 5, false, false);
        assertEquals(0, pm.getLruColumnSelection().getMinSelectionIndex());
        assertEquals("0041", hex(pm));
    }

    @Test
    public void typingAHexCodeInTheFontSelectsItAndOtherTextIsLeftAlone() throws Exception {
        SymbolsPM pm = presenter(a);
        Document document = pm.getHexDocument();

        document.remove(0, document.getLength());
        document.insertString(0, "4", null);
        assertEquals("4", hex(pm));
        // Hex 4 alone names code point 4, which does not move the selection off 'A'.
        assertEquals(a, selectedCell(pm));

        document.insertString(1, "2", null);
        assertEquals(new Symbol("Dialog", 'B'), selectedCell(pm));

        // Text that is not hex stays as typed and leaves the selection alone.
        document.insertString(2, "zz", null);
        assertEquals("42zz", hex(pm));
        assertEquals(new Symbol("Dialog", 'B'), selectedCell(pm));

        // When focus would leave the field the verifier allows it and rewrites the text to the
        // selected code in four digits, dropping the stray letters.
        assertTrue(pm.getHexVerifier().shouldYieldFocus(new JTextField()));
        assertEquals("0042", hex(pm));
    }

    @Test
    public void pickingARecentSymbolOfAnotherFontSelectsIt() throws Exception {
        Symbol mono = new Symbol("Monospaced", 'B');
        SymbolsPM pm = presenter(a, mono);

        pm.getLruColumnSelection().setSelectionInterval(1, 1);

        assertEquals("0042", hex(pm));
        // The hex field shows its code while the character table has no selected cell, yet Insert
        // still inserts the recent symbol with its own font.
        assertNull(selectedCell(pm));
        pm.getInsertAction().actionPerformed(null);
        assertEquals(Arrays.asList(mono), editable.inserted);

        ListModel recent = pm.getRecentSymbolsModel();
        // Inserting moved mono to the front: the row still holds two symbols, with 'A' now second.
        assertEquals(2, recent.getSize());
        assertEquals(a, recent.getElementAt(1));
    }

    @Test
    public void insertingReachesTheEditableAndPutsTheSymbolFirstInTheRecentRow() {
        SymbolsPM pm = presenter(a);
        Symbol z = new Symbol("Dialog", 'Z');
        select(pm, 'Z');

        pm.getInsertAction().actionPerformed(null);

        assertEquals(Arrays.asList(z), editable.inserted);
        assertEquals(z, pm.getSymbolListModel().getValueAt(0, 0));
        assertEquals(a, pm.getSymbolListModel().getValueAt(0, 1));

        JTable source = new JTable();
        // The click count is 1 here and 2 below; only the double click inserts the selected symbol
        // again.
        pm.getDoubleClickHandler().mouseClicked(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1));
        assertEquals(1, editable.inserted.size());
        pm.getDoubleClickHandler().mouseClicked(new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 2, false, MouseEvent.BUTTON1));
        assertEquals(Arrays.asList(z, z), editable.inserted);
    }

}
