/*
 * Checks a font's character map: code points strictly ascending, indexOf finding only code points
 * the map holds, and block bounds enclosing exactly each block's run.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharacterMapTest {

    private final CharacterMap map = CharacterMap.get("Dialog");

    @Test
    public void keepsCodePointsAscendingAndFindsOnlyThoseItHolds() {
        for (int i = 1; i < map.size(); i++) {
            assertTrue(map.codePointAt(i - 1) < map.codePointAt(i));
        }
        // Space is U+0020 and 'A' is U+0041, 33 apart; with strictly ascending code points, an
        // index gap of 33 means every code point between them is in the map.
        assertEquals(33, map.indexOf('A') - map.indexOf(' '));
        assertEquals(-1, map.indexOf(0x7));
        assertEquals(-1, map.indexOf(Character.MAX_CODE_POINT + 1));
    }

    @Test
    public void blockStartAndEndBoundEachBlocksRun() {
        for (Object o : map.getBlocks()) {
            Character.UnicodeBlock block = (Character.UnicodeBlock) o;
            int start = map.blockStart(block);
            int end = map.blockEnd(block);
            for (int i = start; i <= end; i++) {
                assertEquals(block, Character.UnicodeBlock.of(map.codePointAt(i)));
            }
            // The neighbours just outside the run must belong to another block.
            if (start > 0) {
                assertTrue(block != Character.UnicodeBlock.of(map.codePointAt(start - 1)));
            }
            if (end < map.size() - 1) {
                assertTrue(block != Character.UnicodeBlock.of(map.codePointAt(end + 1)));
            }
        }
    }

}
