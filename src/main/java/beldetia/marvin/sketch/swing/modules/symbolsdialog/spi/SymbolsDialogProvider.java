package beldetia.marvin.sketch.swing.modules.symbolsdialog.spi;

import java.awt.Component;
import java.util.Collection;

/**
 * Opens the symbols pop-up for the editor.
 */
public abstract class SymbolsDialogProvider {

    /**
     * @param owner component the pop-up is shown beside
     * @param position side of the owner: SwingConstants.NORTH, EAST, SOUTH or WEST
     * @param recent recently used symbols, most recent first
     * @param editable target of inserted symbols
     */
    @SuppressWarnings("rawtypes")
    public abstract void open(Component owner, int position, Collection recent, Editable editable);

}
