/*
 * Checks how the table adapter lays a flat list out six cells to a row: the row count, the mapping
 * from list index to row and column, and what indices and cells past either end give.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AbstractTableAdapterTest {

    private final List<String> list = new ArrayList<>();
    private final AbstractTableAdapter table = new AbstractTableAdapter(6, String.class) {
        @Override
        protected int getListSize() {
            return list.size();
        }

        @Override
        protected Object get(int i) {
            return list.get(i);
        }
    };

    @Test
    public void laysTheListOutRowByRowWithAPartialLastRow() {
        assertEquals(0, table.getRowCount());
        for (char c = 'a'; c <= 'm'; c++) {
            list.add(String.valueOf(c));
        }

        // Thirteen items, a to m, at six to a row need three rows: indices 0–5, 6–11, and 12 alone
        // at row 2, column 0.
        assertEquals(3, table.getRowCount());
        assertEquals(2, table.rowOf(12));
        assertEquals(0, table.columnOf(12));
        assertEquals(1, table.rowOf(11));
        assertEquals(5, table.columnOf(11));
        assertEquals(-1, table.rowOf(13));
        assertEquals(-1, table.columnOf(-1));
        assertEquals("m", table.getValueAt(2, 0));
        assertNull(table.getValueAt(2, 1));
    }

}
