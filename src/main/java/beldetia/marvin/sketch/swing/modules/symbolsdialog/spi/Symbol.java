package beldetia.marvin.sketch.swing.modules.symbolsdialog.spi;

/**
 * A character of a font family.
 */
public final class Symbol {

    /**
     * Where a symbol was chosen.
     */
    public enum Source {
        USER
    }

    private final String fontFamily;
    private final int character;
    private final Source source;

    public Symbol(String fontFamily, int character) {
        this(fontFamily, character, null);
    }

    public Symbol(String fontFamily, int character, Source source) {
        this.fontFamily = fontFamily;
        this.character = character;
        this.source = source;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getCharacter() {
        return character;
    }

    /**
     * Returns the code point in upper case hex, at least four digits, such as "03B1".
     */
    public static String toHexString(int codePoint) {
        return String.format("%04X", codePoint);
    }

    /**
     * Returns the code point as a string.
     */
    public static String newString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * Symbols are equal when font family and character are; the source does not count.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Symbol)) {
            return false;
        }
        Symbol other = (Symbol) obj;
        return character == other.character
                && (fontFamily == null ? other.fontFamily == null : fontFamily.equals(other.fontFamily));
    }

    @Override
    public int hashCode() {
        return 31 * character + (fontFamily != null ? fontFamily.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "U+" + toHexString(character) + " (" + fontFamily + ")";
    }

}
