package beldetia.marvin.sketch.swing.modules.symbolsdialog.spi;

/**
 * The place in the editor that takes an inserted symbol.
 */
public interface Editable {

    /**
     * Returns the font family the dialog starts in when there is no recent symbol.
     */
    String getDefaultFontFamily();

    void insert(Symbol symbol);

}
