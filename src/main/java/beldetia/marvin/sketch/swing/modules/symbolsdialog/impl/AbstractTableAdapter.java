package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import javax.swing.table.AbstractTableModel;

/**
 * Lays a flat list out row by row in a fixed number of columns: element i sits at row i / columns
 * and column i % columns.
 */
@SuppressWarnings("rawtypes")
abstract class AbstractTableAdapter extends AbstractTableModel {

    private final int columnCount;
    private final Class columnClass;

    public AbstractTableAdapter(int columnCount, Class columnClass) {
        this.columnCount = columnCount;
        this.columnClass = columnClass;
    }

    /**
     * Returns a list size
     */
    protected abstract int getListSize();

    /**
     * Returns the list element at {@code i}.
     */
    protected abstract Object get(int i);

    @Override
    public int getRowCount() {
        // Rounds up so that a partial last row still counts. For example, 13 elements in 6 columns
        // give 12 / 6 + 1 = 3 rows, and an empty list gives 0 rows, not 1.
        return getListSize() == 0 ? 0 : (getListSize() - 1) / getColumnCount() + 1;
    }


    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class getColumnClass(int columnIndex) {
        return columnClass;
    }

    /**
     * Returns the table row of the list element at {@code index}, or -1 if the index is out of range.
     */
    public int rowOf(int index) {
        return isValidIndex(index) ? index / getColumnCount() : -1;
    }

    /**
     * Returns the table column of the list element at {@code index}, or -1 if the index is out of range.
     */
    public int columnOf(int index) {
        return isValidIndex(index) ? index % getColumnCount() : -1;
    }

    private boolean isValidIndex(int index) {
        return 0 <= index && index < getListSize();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Cells after the last element of a partial final row return null.
        int index = rowIndex * getColumnCount() + columnIndex;
        return index < getListSize() ? get(index) : null;
    }

}
