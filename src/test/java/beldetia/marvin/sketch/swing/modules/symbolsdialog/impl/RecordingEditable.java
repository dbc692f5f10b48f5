package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Editable;
import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the editor in tests: starts in Dialog and records what is inserted.
 */
class RecordingEditable implements Editable {

    final List<Symbol> inserted = new ArrayList<>();

    @Override
    public String getDefaultFontFamily() {
        return "Dialog";
    }

    @Override
    public void insert(Symbol symbol) {
        inserted.add(symbol);
    }

}
