/*
 * Checks block naming: a block with a readable name gets it, one without falls back to its
 * constant's name, and null gives null.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UnicodeBlockNamesTest {

    @Test
    public void readableNameElseTheConstantsName() {
        assertEquals("Greek and Coptic", UnicodeBlockNames.getBlockName(Character.UnicodeBlock.GREEK));
        assertEquals("SYRIAC_SUPPLEMENT", UnicodeBlockNames.getBlockName(Character.UnicodeBlock.SYRIAC_SUPPLEMENT));
        assertNull(UnicodeBlockNames.getBlockName(null));
    }

}
