/*
 * Keeps the symbols dialog's Swing models in step with a CharacterModel, in both directions. User
 * edits arrive through listeners on the font and section combo models, the two pairs of row and
 * column selection models, the hex document, a mouse handler, an action and two input verifiers.
 * Each handler writes the change into the CharacterModel and then calls syncModels, which copies
 * the model's state back into every Swing model. The updating flag is raised for the whole of each
 * sync, so the listener events that the sync itself causes return at once instead of looping.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Presentation model of the symbols dialog.
 */
final class SymbolsPM {

    /**
     * Caps the recent-symbols row and the recent list model at 16 entries, and is passed to both
     * table adapters' constructors.
     */
    private static final int SYMBOLS_PER_PAGE = 16;

    /**
     * The underlying character model.
     */
    private CharacterModel characterModel;
    private Document document;
    private ComboBoxModel fontModel;
    private DefaultComboBoxModel sectionModel;
    private CharacterMapAdapter characterMapAdapter;
    private SymbolListAdapter symbolListAdapter;
    private ListSelectionModel lruColumnSelection;
    private ListSelectionModel lruRowSelection;
    private ListSelectionModel tableColumnSelection;
    private ListSelectionModel tableRowSelection;
    private Action insertAction;
    private DoubleClickHandler doubleClickHandler;
    private InputVerifier hexVerifier;
    private InputVerifier lruVerifier;
    /**
     * True while syncModels writes into the Swing models; every on-handler checks it first so that
     * changes made by the sync are not fed back into the CharacterModel.
     */
    private boolean updating;

    /**
     * The Swing models are built and filled from the character model before the constructor
     * returns, so the getters can be used right away.
     */
    public SymbolsPM(CharacterModel characterModel) {
        this.characterModel = characterModel;

        initialize();
    }

    /**
     * Listeners are attached before the first syncModels(true), which runs with updating set, so
     * the initial fill reaches the models without calling back into the CharacterModel; the table
     * adapter starts on a CharacterMap built from null and receives the model's map during that
     * sync.
     */
    private void initialize() {
        String[] fontList = loadFontFamilies();
        fontModel = new DefaultComboBoxModel(fontList);
        sectionModel = new DefaultComboBoxModel();
        characterMapAdapter = new CharacterMapAdapter(new CharacterMap(null));
        symbolListAdapter = new SymbolListAdapter();
        tableRowSelection = createSelectionModel();
        tableRowSelection.addListSelectionListener(new ListSelectionHandler());
        tableColumnSelection = createSelectionModel();
        tableColumnSelection.addListSelectionListener(new ListSelectionHandler());
        lruRowSelection = createSelectionModel();
        lruRowSelection.addListSelectionListener(new LRUSelectionHandler());
        lruColumnSelection = createSelectionModel();
        lruColumnSelection.addListSelectionListener(new LRUSelectionHandler());
        insertAction = new InsertAction();
        doubleClickHandler = new DoubleClickHandler();
        hexVerifier = new HexVerifier();
        lruVerifier = new LRUVerifier();
        sectionModel.addListDataListener(new SectionChangeHandler());
        fontModel.addListDataListener(new FontChangeHandler());
        document = new PlainDocument();
        document.addDocumentListener(new DocumentHandler());
        syncModels(true);
    }

    /**
     * Light sync used after selection and hex edits: the font, the block list and the character
     * map are left as they are.
     */
    private void refresh() {
        syncModels(false);
    }

    /**
     * Updates UI widgets.
     */
    private void syncModels(boolean syncFullMap) {
        // With syncFullMap, the block list is refilled before the current block is selected in it,
        // and the table adapter gets the new map before the character selection is computed
        // against it.
        updating = true;
        try {
            if (syncFullMap) {
                fontModel.setSelectedItem(characterModel.getFamilyName());
                sectionModel.removeAllElements();
                for (Character.UnicodeBlock section : (Collection<Character.UnicodeBlock>) characterModel
                        .getCharacterMap().getBlocks()) {
                    sectionModel.addElement(section);
                }
                characterMapAdapter.setCharacterMap(characterModel.getCharacterMap());
            }
            sectionModel.setSelectedItem(characterModel.getUnicodeBlock());
            // The recent selection is synced first so isLruSelected reflects whether the current
            // symbol sits in the shown recent row; the list is only reloaded when it does not.
            syncLruSelection();
            if (!isLruSelected()) {
                loadRecentSymbols();
            }
            syncCharacterSelection();
            // The hex text is reconciled after the selections, so it describes the symbol that is
            // now current.
            reconcileHexText();
            insertAction.setEnabled(hasSelectedCharacter());
        } finally {
            // Cleared in finally so that an exception during the sync does not leave every handler
            // muted.
            updating = false;
        }
    }

    /**
     * Replacing the list can move the current symbol to another position, so the recent selection
     * is recomputed straight after.
     */
    private void loadRecentSymbols() {
        symbolListAdapter.setSymbols(characterModel.getRecent());
        syncLruSelection();
    }

    private void syncCharacterSelection() {
        applySelection(tableRowSelection, tableColumnSelection,
                characterMapAdapter, characterModel.getCharacterIndex());
    }

    private void syncLruSelection() {
        applySelection(lruRowSelection, lruColumnSelection,
                symbolListAdapter, symbolListAdapter
                        .indexOfSymbol(characterModel.getSymbol()));
    }

    /**
     * Both models are marked adjusting while they change, and the selection handlers ignore
     * adjusting events, so they only react once adjusting is switched off. The adapter's rowOf and
     * columnOf split the location into the two indexes.
     */
    private void applySelection(ListSelectionModel rowSelection,
                                ListSelectionModel columnSelection, AbstractTableAdapter table, int location) {
        rowSelection.setValueIsAdjusting(true);
        columnSelection.setValueIsAdjusting(true);
        selectIndex(rowSelection, table.rowOf(location));
        selectIndex(columnSelection, table.columnOf(location));
        rowSelection.setValueIsAdjusting(false);
        columnSelection.setValueIsAdjusting(false);
    }

    private boolean hasSelectedCharacter() {
        return characterModel.getSymbol() != null;
    }

    private boolean isLruSelected() {
        return bothSelected(lruRowSelection, lruColumnSelection);
    }

    private static boolean bothSelected(ListSelectionModel rowSelection,
                                        ListSelectionModel columnSelection) {
        return !rowSelection.isSelectionEmpty() &&
                !columnSelection.isSelectionEmpty();
    }

    /**
     * Outside a sync, the removal fires onHexEdited on empty text, which fails to parse and is
     * ignored, and the insertion then re-applies the current symbol's own code point.
     */
    public void setHexTextFromSymbol() {
        replaceText(document, currentHexText());
    }

    /**
     * Returns early when nothing would change, so no selection event is fired: either -1 on an
     * already empty model, or an index that is already selected. Otherwise -1 clears the selection
     * and any other index becomes the single selection.
     */
    private void selectIndex(ListSelectionModel selectionModel, int index) {
        if (index == -1 && selectionModel.isSelectionEmpty() ||
                selectionModel.isSelectedIndex(index)) {
            return;
        }
        if (index != -1) {
            selectionModel.setSelectionInterval(index, index);
        } else {
            selectionModel.clearSelection();
        }
    }

    /**
     * Currently there are two representation of a valid unicode character: an
     * integer that represents it in an indexed array, and an unicode that
     * represents in the unicode table(String). This method assures that if one
     * of them is changed, the other one changes too.
     */
    private void reconcileHexText() {
        // Text that parses to the selected symbol's code point is left as typed, so both 3b1 and
        // 03B1 stay unchanged when the symbol is 0x3B1. Anything else, including text that is not
        // hex, is replaced from the symbol.
        try {
            int codePoint = Integer.parseInt(readText(document), 16);
            if (hasSelectedCharacter()
                    && characterModel.getSymbol().getCharacter() == codePoint) {
                return;
            }
        } catch (NumberFormatException e) {

        }
        setHexTextFromSymbol();
    }

    /**
     * Swaps the whole content in two steps, each firing its own document event; a
     * BadLocationException is ignored.
     */
    private void replaceText(Document doc, String str) {
        try {
            doc.remove(0, doc.getLength());
            doc.insertString(0, str, null);
        } catch (BadLocationException ex) {

        }
    }

    public ComboBoxModel getFontModel() {
        return fontModel;
    }

    public ComboBoxModel getSectionModel() {
        return sectionModel;
    }

    public TableModel getCharacterTableModel() {
        return characterMapAdapter;
    }

    public TableModel getSymbolListModel() {
        return symbolListAdapter;
    }

    /**
     * Copies the recent list at call time, so the returned model does not see later changes to the
     * character model; its size is capped at 16 even when the copy is longer.
     */
    public ListModel getRecentSymbolsModel() {
        final ArrayList recent = new ArrayList(characterModel.getRecent());
        return new AbstractListModel() {
            @Override
            public int getSize() {
                return Math.min(recent.size(), SYMBOLS_PER_PAGE);
            }

            @Override
            public Object getElementAt(int index) {
                return recent.get(index);
            }
        };
    }

    public ListSelectionModel getLruColumnSelection() {
        return lruColumnSelection;
    }

    public ListSelectionModel getLruRowSelection() {
        return lruRowSelection;
    }

    public ListSelectionModel getTableColumnSelection() {
        return tableColumnSelection;
    }

    public ListSelectionModel getTableRowSelection() {
        return tableRowSelection;
    }

    public MouseListener getDoubleClickHandler() {
        return doubleClickHandler;
    }

    public InputVerifier getHexVerifier() {
        return hexVerifier;
    }

    public InputVerifier getLruVerifier() {
        return lruVerifier;
    }

    public Action getInsertAction() {
        return insertAction;
    }

    public Document getHexDocument() {
        return document;
    }

    /**
     * Runs the full sync after the family is set, so the block list and the table adapter are
     * refilled from the character model.
     */
    private void onFontChanged() {
        if (updating) {
            return;
        }
        characterModel.setFontFamily((String) fontModel.getSelectedItem());
        syncModels(true);
    }

    /**
     * Adds the current symbol to the recent list, then syncs; the new list is shown only if the
     * current symbol is not already selected in the recent row at that moment.
     */
    private void insertSelectedSymbol() {
        characterModel.addToRecent();
        syncModels(false);
    }

    /**
     * Runs on every insert or remove in the hex field. Text that fails to parse, such as an empty
     * field or G1, is ignored, as is a code point that the current character map does not contain;
     * the model is left unchanged in both cases.
     */
    private void onHexEdited() {
        if (updating) {
            return;
        }
        try {
            int codePoint = Integer.parseInt(readText(document), 16);
            if (characterModel.getCharacterMap().indexOf(codePoint) == -1) {
                return;
            }
            characterModel.setCharacter(codePoint);
            refresh();
        } catch (NumberFormatException e) {

        }
    }

    /**
     * The recent adapter has a single row, so row 0 and the selected column identify the symbol;
     * with no column selected, the current symbol is cleared.
     */
    private void onRecentSymbolSelected() {
        if (updating) {
            return;
        }
        Symbol symbol;
        if (!lruColumnSelection.isSelectionEmpty()) {
            symbol = (Symbol) symbolListAdapter.getValueAt(0,
                    lruColumnSelection.getMinSelectionIndex());
        } else {
            symbol = null;
        }
        characterModel.setSymbol(symbol);
        refresh();
    }

    /**
     * Row and column models fire separately; a symbol is taken only when both hold a selection,
     * and otherwise the current symbol is set to null.
     */
    private void onCharacterSelected() {
        if (updating) {
            return;
        }

        Symbol sel = null;
        if (!tableRowSelection.isSelectionEmpty() &&
                !tableColumnSelection.isSelectionEmpty()) {
            sel = (Symbol) characterMapAdapter.getValueAt(
                    tableRowSelection.getMinSelectionIndex(),
                    tableColumnSelection.getMinSelectionIndex());
        }
        characterModel.setSymbol(sel);
        refresh();
    }

    /**
     * Only a light refresh follows, because the block list stays the same and only the chosen
     * block changes.
     */
    private void onSectionSelected() {
        if (updating) {
            return;
        }
        characterModel.setUnicodeBlock((Character.UnicodeBlock)
                sectionModel.getSelectedItem());
        refresh();
    }

    private String currentHexText() {
        return hasSelectedCharacter() ? Symbol.toHexString(characterModel.getSymbol()
                .getCharacter()) : "";
    }

    /**
     * Single selection makes getMinSelectionIndex the one selected index that the handlers read.
     */
    private DefaultListSelectionModel createSelectionModel() {
        DefaultListSelectionModel model = new DefaultListSelectionModel();
        model.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return model;
    }

    /**
     * Returns the empty string if the range is rejected, which the hex parsing callers then treat
     * as unparseable.
     */
    private static String readText(Document doc) {
        try {
            return doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
            return "";
        }
    }

    /**
     * Family names from the local graphics environment, sorted in natural String order, which is
     * case sensitive.
     */
    private static String[] loadFontFamilies() {
        String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames();
        Arrays.sort(names);
        return names;
    }

    /**
     * DefaultComboBoxModel reports a change of the selected item as contentsChanged with index0 of
     * -1, so only selection changes reach onFontChanged.
     */
    private class FontChangeHandler extends ListDataAdapter {

        @Override
        public void contentsChanged(ListDataEvent event) {
            if (event.getIndex0() == -1) {
                onFontChanged();
            }
        }
    }

    /**
     * Uses the same filter as the font handler; the selection changes that the full sync causes
     * while refilling the list are muted by the updating flag.
     */
    private class SectionChangeHandler extends ListDataAdapter {

        @Override
        public void contentsChanged(ListDataEvent event) {
            if (event.getIndex0() == -1) {
                onSectionSelected();
            }
        }
    }

    /**
     * Registered on both table selection models; adjusting events are skipped, so the changes that
     * applySelection batches are handled once adjusting ends.
     */
    private class ListSelectionHandler implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            onCharacterSelected();
        }
    }

    private class LRUSelectionHandler implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            onRecentSymbolSelected();
        }
    }

    /**
     * A left double click inserts the symbol that is current; the table has already turned the
     * first click into a selection through the shared selection models.
     */
    private class DoubleClickHandler extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                insertSelectedSymbol();
            }
        }
    }

    private class InsertAction extends AbstractAction {

        public InsertAction() {
            super("Insert");
            putValue(MNEMONIC_KEY, KeyEvent.VK_I);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            insertSelectedSymbol();
        }
    }

    private final class DocumentHandler implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            onHexEdited();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            onHexEdited();
        }

        /**
         * Attribute changes leave the text unchanged, so they do not affect the code point.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {

        }
    }

    /**
     * When the hex field loses focus, its text is reset from the current symbol, which drops any
     * partial or invalid entry, and focus is always allowed to leave.
     */
    private final class HexVerifier extends InputVerifier {

        @Override
        public boolean shouldYieldFocus(JComponent input) {
            setHexTextFromSymbol();
            return true;
        }

        @Override
        public boolean verify(JComponent input) {
            return true;
        }
    }

    /**
     * When the recent table loses focus, the recent list is reloaded unless a recent cell holds
     * the selection, so symbols inserted in the meantime appear. shouldYieldFocus always returns
     * true, so the false from verify does not hold focus.
     */
    private final class LRUVerifier extends InputVerifier {

        @Override
        public boolean shouldYieldFocus(JComponent input) {
            if (!isLruSelected()) {
                loadRecentSymbols();
            }
            return true;
        }

        @Override
        public boolean verify(JComponent input) {
            return false;
        }
    }

    /**
     * Presents the recent symbols as one table row of at most 16 cells.
     */
    private static final class SymbolListAdapter extends AbstractTableAdapter {
        private List symbols = Collections.emptyList();

        public SymbolListAdapter() {
            super(SYMBOLS_PER_PAGE, Symbol.class);
        }

        /**
         * Copies the collection and keeps only the first 16 entries, so 20 recent symbols show as
         * the first 16, then fires a structure change to the table.
         */
        public void setSymbols(Collection symbols) {
            this.symbols = new ArrayList(symbols);
            if (this.symbols.size() > SYMBOLS_PER_PAGE) {
                this.symbols = this.symbols.subList(0, SYMBOLS_PER_PAGE);
            }
            fireTableStructureChanged();
        }

        /**
         * Uses List.indexOf, so matching goes by the symbols' equals, and the result is -1 when
         * the symbol is absent.
         */
        public int indexOfSymbol(Object object) {
            return symbols.indexOf(object);
        }

        @Override
        protected Object get(int index) {
            return symbols.get(index);
        }

        @Override
        protected int getListSize() {
            return symbols.size();
        }

        @Override
        public int getRowCount() {
            return 1;
        }
    }

    private static final class CharacterMapAdapter extends
            AbstractTableAdapter {
        private CharacterMap characterMap;

        public CharacterMapAdapter(CharacterMap m) {
            super(SYMBOLS_PER_PAGE, Symbol.class);
            this.characterMap = m;
        }

        /**
         * A null map gives an empty table, and get returns null for it.
         */
        @Override
        protected int getListSize() {
            return characterMap != null ? characterMap.size() : 0;
        }

        /**
         * Builds a new Symbol on each cell read, pairing the map's font family with the code point
         * at that index.
         */
        @Override
        protected Object get(int index) {
            return characterMap != null ? new Symbol(characterMap.getFont()
                    .getFamily(), characterMap.codePointAt(index)) : null;
        }

        /**
         * Fires a data change so the table reads every cell again from the new map.
         */
        public void setCharacterMap(CharacterMap m) {
            characterMap = m;
            fireTableDataChanged();
        }
    }
}
