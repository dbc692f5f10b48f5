/*
 * Turns the recent symbols of a CharacterModel into Swing actions: one SymbolAction per recent
 * symbol, capped at maxSymbols, plus one action that opens the full SymbolsDialog. Both paths
 * share the same CharacterModel, so a symbol inserted from the popup or from the dialog moves to
 * the front of the same recent list. The actions are built only in the constructor, so later
 * changes to the recent list do not show up in this model.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Model class for {@link LRUView}.
 *
 * @see LRUView
 */
public final class LRUModel {

    private final CharacterModel characterModel;
    private final Component component;
    private final int maxSymbols;
    private Collection symbolActions;
    private Action moreSymbolsAction;


    /**
     * @param characterModel
     * @param maxSymbols
     * @param component used as parent for {@link SymbolsDialog}
     */
    public LRUModel(CharacterModel characterModel, Component component, int maxSymbols) {
        this.characterModel = characterModel;
        this.component = component;
        this.maxSymbols = maxSymbols;
        buildActions();
    }

    private void buildActions() {
        moreSymbolsAction = new MoreSymbolsAction();
        symbolActions = new ArrayList();
        // The recent list is ordered most recent first, so the newest maxSymbols symbols get
        // actions.
        for (Symbol symbol : (Collection<Symbol>)firstN(characterModel.getRecent(), maxSymbols)) {
            symbolActions.add(new SymbolAction(symbol));
        }
    }

    /**
     * Returns the input itself when it already fits; otherwise it copies to a list and takes the
     * first max elements, so 30 recent symbols with max 24 yield elements 0 to 23.
     */
    private static Collection firstN(Collection recent, int max) {
        if (recent.size() <= max) {
            return recent;
        }
        return new ArrayList(recent).subList(0, max);
    }


    /**
     * The dialog is parented to the window containing the component and gets the same
     * CharacterModel, so insertions made there update the shared recent list.
     */
    protected void openSymbolsDialog() {
        new SymbolsDialog(SwingUtilities.getWindowAncestor(component), new SymbolsPM(characterModel)).open();
    }

    /**
     * The symbol must be set first because addToRecent works on the model's current symbol, moving
     * it to the front of the recent list and passing it to the editable.
     */
    protected void insert(Symbol symbol) {
        characterModel.setSymbol(symbol);
        characterModel.addToRecent();
    }

    public Action[] getSymbolActions() {
        return (Action[])symbolActions.toArray(new Action[symbolActions.size()]);
    }

    public Action getMoreSymbolsAction() {
        return moreSymbolsAction;
    }


    /**
     * Opens the full symbols dialog.
     */
    private class MoreSymbolsAction extends AbstractAction {

        public MoreSymbolsAction() {
            super("More Symbols...");
            putValue(SMALL_ICON, new ImageIcon(LRUModel.class.getResource(
                    "/beldetia/icons/marvin/font/symbol16.png")));
            putValue(MNEMONIC_KEY, KeyEvent.VK_M);
            putValue(SHORT_DESCRIPTION, "Insert Symbol");
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            openSymbolsDialog();
        }

    }


    /**
     * Inserts a recently used symbol.
     */
    private class SymbolAction extends AbstractAction {

        private final Symbol symbol;

        /**
         * Constructs an action for {@code symbol}.
         *
         * @param symbol to be inserted after action.
         * @see LRUModel#insert(Symbol)
         */
        public SymbolAction(Symbol symbol) {
            this.symbol = symbol;
            // The name is HTML so the button draws the character in the symbol's own font family
            // at 12px, not in the button's font.
            putValue(NAME, "<html><font face=\"" + symbol.getFontFamily() + "\"" +
                    " style=\"font-size:12px\">" + Symbol.newString(symbol.getCharacter()) + "</font>" +
                    "</html>");
            putValue(SHORT_DESCRIPTION, symbol.toString());
        }


        @Override
        public void actionPerformed(ActionEvent evt) {
            insert(symbol);
        }

    }

}
