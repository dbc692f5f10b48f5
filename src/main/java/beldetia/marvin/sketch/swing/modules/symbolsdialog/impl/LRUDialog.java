/*
 * Shows a popup of recently used symbols next to an owner component. open builds a CharacterModel
 * from the recent symbols and the editable target, wraps it in an LRUView, and puts that view's
 * button grid and its more-symbols action into a JPopupMenu placed on the requested side of the
 * owner.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Editable;
import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.SymbolsDialogProvider;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * Pop up menu for {@code SymbolsDialogProvider}.
 *
 * @see SymbolsDialogProvider
 */
public class LRUDialog extends SymbolsDialogProvider {

    @Override
    public void open(Component owner, int position, Collection recent, Editable editable) {

        CharacterModel model = new CharacterModel(editable, recent);
        JPopupMenu menu = createMenu(new LRUView(model, owner));
        // The menu is packed before its preferred size is read for the NORTH and WEST offsets.
        menu.pack();
        int x = 0;
        int y = 0;
        // Offsets are relative to the owner's top-left corner. NORTH and WEST shift the menu back
        // by its own height or width, and EAST and SOUTH start it at the owner's far edge; for
        // example, SOUTH with a 30px-high owner gives y = 30. Any other value throws before
        // anything is shown.
        switch (position) {
        case SwingConstants.NORTH:
            y = -menu.getPreferredSize().height;
            break;
        case SwingConstants.EAST:
            x = owner.getWidth();
            break;
        case SwingConstants.SOUTH:
            y = owner.getHeight();
            break;
        case SwingConstants.WEST:
            x = -menu.getPreferredSize().width;
            break;
        default:
            throw new IllegalArgumentException("Unknown position: " + position);
        }
        menu.show(owner, x, y);
    }


    /**
     * @param view created by {@link #open}
     */
    private static JPopupMenu createMenu(LRUView view) {
        JPopupMenu menu = new JPopupMenu("Symbols");
        menu.add(view.getComponent());
        menu.addSeparator();
        menu.add(view.getMoreAction());
        return menu;
    }

}
