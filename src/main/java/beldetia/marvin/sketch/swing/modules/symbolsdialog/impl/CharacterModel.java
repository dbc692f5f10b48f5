package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Editable;
import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;

import java.awt.Font;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Model behind the dialog
 */
final class CharacterModel {

    private final Editable editable;
    private Character.UnicodeBlock unicodeBlock;
    private CharacterMap characterMap;
    private Symbol symbol;
    private final Deque recent;

    /**
     * @param editable target of inserted symbols
     * @param recent recently used symbols, most recent first
     */
    public CharacterModel(Editable editable, Collection recent) {
        this.editable = editable;
        // Copies the collection, so addToRecent never changes the caller's one.
        this.recent = new LinkedList(recent);
        if (!this.recent.isEmpty()) {
            this.symbol = (Symbol)this.recent.getFirst();
        }
        // Starts in the font of the most recent symbol, or else in the editable's default family.
        setFontFamily(symbol != null ? symbol.getFontFamily() : editable.getDefaultFontFamily());
    }

    public Font getFont() {
        return characterMap.getFont();
    }

    public Collection getRecent() {
        return Collections.unmodifiableCollection(recent);
    }

    public String getFamilyName() {
        return characterMap.getFont() != null ? characterMap.getFont().getFamily() : null;
    }

    /**
     * Switches to the font family, keeping the current character if the font can display it.
     */
    public void setFontFamily(String fontFamily) {
        characterMap = CharacterMap.get(fontFamily);
        // Keeps the character when the new font displays it; otherwise takes the font's first
        // displayable character.
        if (symbol != null && characterMap.getFont().canDisplay(symbol.getCharacter())) {
            setSymbol(new Symbol(getFamilyName(), symbol.getCharacter()));
        } else {
            setSymbol(new Symbol(getFamilyName(), characterMap.codePointAt(0)));
        }
    }

    public CharacterMap getCharacterMap() {
        return characterMap;
    }

    /**
     * Returns the index of the current symbol in the character map, or -1 if it belongs to another font family.
     */
    public int getCharacterIndex() {
        return symbol != null && equal(getFamilyName(), symbol.getFontFamily())
                ? characterMap.indexOf(symbol.getCharacter()) : -1;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        // Stores a new Symbol with the same family and character rather than the caller's
        // instance.
        this.symbol = symbol != null ? new Symbol(symbol.getFontFamily(), symbol.getCharacter()) : null;

        // A character of -1 leaves the selected block unchanged.
        if (symbol != null && symbol.getCharacter() != -1) {
            this.unicodeBlock = Character.UnicodeBlock.of(this.symbol.getCharacter());
        }
    }

    public void setCharacter(int character) {
        setSymbol(new Symbol(getFamilyName(), character));
    }

    public Character.UnicodeBlock getUnicodeBlock() {
        return unicodeBlock;
    }

    /**
     * Selects the block; moves to its first character unless the current symbol is already in it.
     */
    public void setUnicodeBlock(Character.UnicodeBlock unicodeBlock) {
        this.unicodeBlock = unicodeBlock;
        // unicodeBlock must not be null.
        if (symbol == null || !unicodeBlock.equals(Character.UnicodeBlock.of(this.symbol.getCharacter()))) {
            this.symbol = new Symbol(getFamilyName(), characterMap.codePointAt(characterMap.blockStart(unicodeBlock)), Symbol.Source.USER);
        }
    }

    /**
     * Moves the current symbol to the front of the recent list and inserts it.
     */
    public void addToRecent() {
        if (symbol == null) {
            return;
        }

        // Removing before adding keeps each symbol once (by equals), with the most recent first.
        recent.remove(symbol);
        recent.addFirst(symbol);

        // Inserted only after the recent list is updated.
        editable.insert(symbol);
    }

    private static boolean equal(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

}
