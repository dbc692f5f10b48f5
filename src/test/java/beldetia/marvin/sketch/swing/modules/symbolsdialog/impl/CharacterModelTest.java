/*
 * Checks how the character model keeps its recent list and current symbol: inserting moves the
 * symbol to the front without touching the caller's list, and a change of block or font keeps the
 * symbol where it still fits, else takes the first character.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import static org.junit.Assert.assertEquals;

import beldetia.marvin.sketch.swing.modules.symbolsdialog.spi.Symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CharacterModelTest {

    private final RecordingEditable editable = new RecordingEditable();
    private final Symbol a = new Symbol("Dialog", 'A');
    private final Symbol b = new Symbol("Dialog", 'B');

    @Test
    public void addToRecentKeepsEachSymbolOnceLatestFirst() {
        List<Symbol> recent = Arrays.asList(a, b);
        CharacterModel model = new CharacterModel(editable, recent);

        model.setSymbol(b);
        model.addToRecent();

        // b was second, so inserting it gives [b, a], while the list passed in stays [a, b]: the
        // model works on a separate list.
        assertEquals(Arrays.asList(b, a), new ArrayList<Object>(model.getRecent()));
        assertEquals(Arrays.asList(b), editable.inserted);
        assertEquals(Arrays.asList(a, b), recent);
    }

    @Test
    public void setUnicodeBlockKeepsASymbolInTheBlockElseTakesItsFirst() {
        CharacterModel model = new CharacterModel(editable, Arrays.asList(b));

        model.setUnicodeBlock(Character.UnicodeBlock.BASIC_LATIN);
        assertEquals(b, model.getSymbol());

        model.setUnicodeBlock(Character.UnicodeBlock.LATIN_1_SUPPLEMENT);
        CharacterMap map = model.getCharacterMap();
        assertEquals(map.codePointAt(map.blockStart(Character.UnicodeBlock.LATIN_1_SUPPLEMENT)),
                model.getSymbol().getCharacter());
    }

    @Test
    public void setFontFamilyKeepsACharacterTheFontShowsElseTakesItsFirst() {
        CharacterModel model = new CharacterModel(editable, Arrays.asList(a));

        model.setFontFamily("Monospaced");
        assertEquals(new Symbol("Monospaced", 'A'), model.getSymbol());

        // U+10FFFF, the last code point, is expected missing from Serif, so the model falls back
        // to the first code point of Serif's map.
        model.setCharacter(0x10FFFF);
        model.setFontFamily("Serif");
        assertEquals(new Symbol("Serif", CharacterMap.get("Serif").codePointAt(0)), model.getSymbol());
    }

}
