/*
 * Builds the symbols dialog's Swing component from the models that SymbolsPM exposes.
 * buildComponent creates the widgets, then attaches listeners, then stacks three panels on a
 * vertical BoxLayout: the font and subset combos above the character table, the recent-symbols
 * row, and the hex field. Both tables are built by createTable on the presenter's own selection
 * models, so clicks and key moves go straight to the presenter's listeners, while ScrollHandler
 * keeps the selected character in view. Custom renderers draw each symbol in its own font family
 * and show Unicode blocks by name.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;
import beldetia.marvin.uif.util.swing.AbstractView;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

final class SymbolsView extends AbstractView {

    private final SymbolsPM presenter;
    private JComboBox fontCombo;
    private JComboBox subsetCombo;
    private JTable characterTable;
    private JTable recentTable;
    private JTextField hexField;
    private JLabel recentLabel;
    private JLabel fontLabel;
    private JLabel subsetLabel;
    private JLabel hexLabel;
    private JScrollPane recentScroll;
    private JScrollPane characterScroll;
    /**
     * Number of character-table rows the viewport shows; any further rows are reached by
     * scrolling.
     */
    private static final int TABLE_ROWS = 4;
    /**
     * Point size used when a cell switches to a symbol's font family.
     */
    private static final int FONT_SIZE = 18;

    public SymbolsView(SymbolsPM presenter) {
        this.presenter = presenter;
    }

    private void createWidgets() {
        fontCombo = new JComboBox(presenter.getFontModel());
        fontLabel = new JLabel("Font:");
        fontLabel.setLabelFor(fontCombo);
        fontLabel.setDisplayedMnemonic('f');
        fontLabel.setDisplayedMnemonicIndex(0);

        subsetCombo = new JComboBox(presenter.getSectionModel());
        subsetCombo.setRenderer(new UnicodeBlockRenderer(subsetCombo
                .getRenderer()));
        // With a prototype value, the combo sizes itself from this one block, rendered through
        // UnicodeBlockRenderer, instead of measuring every entry.
        subsetCombo
                .setPrototypeDisplayValue(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT);

        subsetLabel = new JLabel("Subset:");
        subsetLabel.setLabelFor(subsetCombo);
        subsetLabel.setDisplayedMnemonic('u');
        subsetLabel.setDisplayedMnemonicIndex(1);

        characterTable = createTable(presenter.getCharacterTableModel(),
                TABLE_ROWS, presenter.getTableRowSelection(), presenter
                .getTableColumnSelection());

        recentTable = createTable(presenter.getSymbolListModel(),
                1, presenter.getLruRowSelection(), presenter
                .getLruColumnSelection());
        // The verifier reloads the recent list when focus leaves this table.
        recentTable.setInputVerifier(presenter.getLruVerifier());

        // Shares the presenter's hex document and asks for six columns; its verifier resets the
        // text from the current symbol when focus leaves.
        hexField = new JTextField(presenter.getHexDocument(), null, 6);
        hexField.addFocusListener(new FocusHandler());
        hexField.setInputVerifier(presenter.getHexVerifier());

        hexLabel = new JLabel("Unicode (hex):");
        hexLabel.setDisplayedMnemonic('C');
        hexLabel.setLabelFor(hexField);

        recentLabel = new JLabel("Recently used symbols:");
        recentLabel.setDisplayedMnemonic('R');
        recentLabel.setLabelFor(recentTable);
        recentLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        recentLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        recentScroll = new JScrollPane(recentTable,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // The recent table has a single row, so its always-shown vertical bar is disabled.
        recentScroll.getVerticalScrollBar().setEnabled(false);
        characterScroll = new JScrollPane(characterTable,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollToSelection(characterTable);
    }

    /**
     * Installs the presenter's selection models for both rows and columns, so the table and the
     * presenter share one selection; cell selection lets a single cell be picked instead of a
     * whole row or column.
     */
    private static JTable createTable(TableModel model, int rows,
                                      ListSelectionModel rowSelectionModel,
                                      ListSelectionModel columnSelectionModel) {
        JTable table = new CharacterTable(model, rows);
        table.setSelectionModel(rowSelectionModel);
        table.getColumnModel().setSelectionModel(columnSelectionModel);
        table.setTableHeader(null);
        table.setRowHeight(32);
        table.setCellSelectionEnabled(true);
        table.setDefaultRenderer(Symbol.class, new FontRenderer());
        table.setAutoscrolls(true);
        return table;
    }

    /**
     * The same double-click handler goes on both tables; two ScrollHandlers follow the character
     * table's row and column models, because either can change on its own.
     */
    private void attachListeners() {
        recentTable.addMouseListener(presenter.getDoubleClickHandler());
        characterTable.addMouseListener(presenter.getDoubleClickHandler());
        characterTable.getSelectionModel().addListSelectionListener(
                new ScrollHandler(characterTable));
        characterTable.getColumnModel().getSelectionModel()
                .addListSelectionListener(new ScrollHandler(characterTable));
    }

    public JComponent getInitialFocusedComponent() {
        return characterTable;
    }

    public Action getInsertAction() {
        return presenter.getInsertAction();
    }

    /**
     * createWidgets has to run first, because attachListeners and the panel builders read the
     * fields it sets.
     */
    @Override
    protected JComponent buildComponent() {
        createWidgets();
        attachListeners();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(createFontPanel());
        panel.add(Box.createVerticalStrut(6));
        panel.add(createRecentPanel());
        panel.add(Box.createVerticalStrut(4));
        panel.add(createHexPanel());
        return panel;
    }

    private Component createRecentPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout("default:grow",
                "default, 2dlu, default"));

        CellConstraints cc = new CellConstraints();
        panel.add(recentLabel, cc.xy(1, 1));
        panel.add(recentScroll, cc.xy(1, 3));
        return panel;
    }

    private Component createHexPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout("default, 4dlu, default", "default"));

        CellConstraints cc = new CellConstraints();
        panel.add(hexLabel, cc.xy(1, 1));
        panel.add(hexField, cc.xy(3, 1));
        return panel;
    }

    /**
     * The character table spans all seven columns of the second row, and the growing 20dlu column
     * pushes the subset pair to the right.
     */
    private Component createFontPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout(
                "default, 4dlu, default, 20dlu:grow, default, 4dlu, default",
                "default, 2dlu, default"));

        CellConstraints cc = new CellConstraints();
        panel.add(fontLabel, cc.xy(1, 1));
        panel.add(fontCombo, cc.xy(3, 1));
        panel.add(subsetLabel, cc.xy(5, 1));
        panel.add(subsetCombo, cc.xy(7, 1));
        panel.add(characterScroll, cc.xyw(1, 3, 7));
        return panel;
    }

    /**
     * Uses the selected row with column 0, so the scroll brings the selected row into view
     * vertically; horizontal scrolling is turned off for these tables.
     */
    private static void scrollToSelection(JTable table) {
        table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(),
                0, true));
    }

    /**
     * The symbol's character string is passed on as the value so the label shows the glyph, and
     * null cells render empty. The default renderer sets the table's font on each call, so the
     * family check runs per cell and a new 18 point font is created only when the families differ.
     */
    private static class FontRenderer extends DefaultTableCellRenderer {

        public FontRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {
            Symbol symbol = (Symbol) value;
            Component c = super.getTableCellRendererComponent(table,
                    symbol != null ? Symbol.newString(symbol.getCharacter())
                            : null, isSelected, hasFocus, row, column);
            if (symbol != null) {
                if (!c.getFont().getFamily().equals(symbol.getFontFamily())) {
                    c.setFont(new Font(symbol.getFontFamily(), Font.PLAIN,
                            FONT_SIZE));
                }
            }
            return c;
        }
    }

    /**
     * Selecting all the text on focus lets a newly typed code replace the old one.
     */
    private static class FocusHandler extends FocusAdapter {

        @Override
        public void focusGained(FocusEvent e) {
            if (e.getComponent() instanceof JTextComponent) {
                ((JTextComponent) e.getComponent()).selectAll();
            }
        }
    }

    /**
     * Skips adjusting events, and any state in which the row or the column has no selection, so
     * scrolling happens only once a whole cell is selected.
     */
    private static class ScrollHandler implements ListSelectionListener {
        private JTable table;

        public ScrollHandler(JTable table) {
            this.table = table;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            if (table.getSelectedRow() == -1 || table.getSelectedColumn() == -1) {
                return;
            }
            scrollToSelection(table);
        }
    }

    /**
     * Replaces each Character.UnicodeBlock with its UnicodeBlockNames name and hands it to the
     * combo's original renderer, keeping that renderer's look.
     */
    private static class UnicodeBlockRenderer implements ListCellRenderer {

        private final ListCellRenderer delegate;

        public UnicodeBlockRenderer(ListCellRenderer delegate) {
            this.delegate = delegate;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            return delegate
                    .getListCellRendererComponent(list, UnicodeBlockNames
                            .getBlockName((Character.UnicodeBlock) value), index,
                            isSelected, cellHasFocus);
        }
    }

    private static final class CharacterTable extends JTable {
        private final int maxVisibleRows;

        public CharacterTable(TableModel dm, int maxVisibleRows) {
            super(dm);
            this.maxVisibleRows = maxVisibleRows;
        }

        /**
         * Limits the viewport height to at most maxVisibleRows rows: with 32 pixel rows and a
         * limit of 4, a 10-row table asks for 128 pixels plus the vertical insets, and a 2-row
         * table for 64.
         */
        @Override
        public Dimension getPreferredScrollableViewportSize() {
            Dimension d = super.getPreferredScrollableViewportSize();
            if (d == null) {
                return null;
            }
            Insets i = getInsets();
            int vmargin = i.top + i.bottom;
            d.height = Math.min(maxVisibleRows, getRowCount()) * getRowHeight()
                    + vmargin;
            return d;
        }

        /**
         * JTable routes mouse and keyboard selection through changeSelection, so cells whose value
         * is null cannot be selected.
         */
        @Override
        public void changeSelection(int row, int column, boolean toggle,
                                    boolean extend) {
            if (getValueAt(row, column) != null) {
                super.changeSelection(row, column, toggle, extend);
            }
        }
    }
}
