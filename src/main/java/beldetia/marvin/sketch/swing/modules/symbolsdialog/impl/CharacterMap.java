package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import java.awt.Font;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map contains all characters available for a {@link Font}
 */
final class CharacterMap {

    /**
     * Keyed by family name. Soft references let the garbage collector drop maps under memory
     * pressure, and get() then rebuilds them.
     */
    private static final Map CACHE = new HashMap();

    private final Font font;
    private Map blocks;
    private int[] codePoints;

    /**
     * Creates a character map without a font
     */
    CharacterMap() {
        this(null);
    }

    CharacterMap(Font font) {
        this.font = font;
        // Insertion order is scan order, so getBlocks lists blocks by ascending code point.
        this.blocks = new LinkedHashMap();
    }

    /**
     * Returns the cached character map of the font family, creating it if needed.
     */
    public static synchronized CharacterMap get(String familyName) {
        SoftReference ref = (SoftReference) CACHE.get(familyName);
        CharacterMap map = ref != null ? (CharacterMap) ref.get() : null;

        if (map == null) {
            map = new CharacterMap(new Font(familyName, Font.PLAIN, 1));
            CACHE.put(familyName, new SoftReference(map));
        }

        return map;
    }

    /**
     * Builds an ordered list of all the code points which can be displayed by the font.
     *
     * @see java.awt.Font#canDisplay(int)
     */
    private void loadCodePoints() {
        // Computed once on first use. Every accessor except getFont calls this first.
        if (codePoints != null) {
            return;
        }
        if (font == null) {
            // With no font the map is empty, so codePointAt throws for any index.
            codePoints = new int[0];
            return;
        }
        int[] array = new int[100];
        Block block = null;

        int i = 0;
        // Scans in ascending order, so codePoints ends up sorted, which the binary search in
        // indexOf depends on.
        for (int codePoint = 0; codePoint <= Character.MAX_CODE_POINT; codePoint++) {

            // Unable to display ISO control charecter's or non assigned code points
            if (Character.isISOControl(codePoint) || !Character.isDefined(codePoint)) {
                continue;
            }

            // No display, no way
            if (!font.canDisplay(codePoint)) {
                continue;
            }

            // Filter separators, control and format characters
            switch (Character.getType(codePoint)) {
                case Character.FORMAT:
                case Character.LINE_SEPARATOR:
                case Character.PARAGRAPH_SEPARATOR:
                case Character.CONTROL:
                    continue;
                default:
                    break;
            }

            Character.UnicodeBlock currentBlock = Character.UnicodeBlock.of(codePoint);

            if (currentBlock == null) {
                // error without known unicode.block
                continue;
            }

            // Unicode blocks are contiguous ranges, so each block is met once and its kept
            // characters occupy one run of indexes.
            if (block == null || !currentBlock.equals(block.getUnicodeBlock())) {
                block = addBlock(currentBlock, i);
            }

            // The first index is fixed by addBlock; the last index advances with every kept
            // character of the block.
            block.setLastIndex(i);

            // save the code point to an array
            array = grow(array, i, codePoint);
            i++;

        }
        // Trims the spare capacity left by grow.
        codePoints = Arrays.copyOf(array, Math.max(0, i));
    }

    private Block addBlock(Character.UnicodeBlock unicodeBlock, int index) {
        Block block = new Block(unicodeBlock, index);
        blocks.put(unicodeBlock, block);
        return block;
    }

    /**
     * Stores {@code element} at {@code index}, increasing the size of the array if required
     */
    private static int[] grow(int[] array, int index, int element) {
        if (index >= array.length) {
            // Grows by half plus one, for example 100 to 151 to 227.
            array = Arrays.copyOf(array, array.length * 3 / 2 + 1);
        }
        array[index] = element;
        return array;
    }

    /**
     * Returns a collection of blocks available for the character map
     */
    public Collection getBlocks() {
        loadCodePoints();
        // Only blocks with at least one displayable character appear.
        return Collections.unmodifiableCollection(blocks.keySet());
    }

    /**
     * Returns the code point which index is {@code index}.
     *
     * @param index index of code point to be returned.
     * @return the code point which index is {@code index}
     */
    public int codePointAt(int index) {
        loadCodePoints();
        return codePoints[index];
    }

    /**
     * Returns the index of {@code codePoint}.
     *
     * @param codePoint code point to look up.
     * @return the index of {@code codePoint}
     */
    public int indexOf(int codePoint) {
        loadCodePoints();
        // binarySearch returns a negative insertion point for a missing value; every such result
        // becomes -1.
        return Math.max(-1, Arrays.binarySearch(codePoints, codePoint));
    }

    /**
     * Returns the index of the first code point of {@code block}
     *
     * @return the index of the first code point of {@code block}
     */
    public int blockStart(Character.UnicodeBlock block) {
        loadCodePoints();
        // The block must be one returned by getBlocks; otherwise the lookup yields null and this
        // throws NullPointerException.
        return ((Block)blocks.get(block)).getFirstIndex();
    }

    /**
     * Returns the index of the last code point of {@code block}
     *
     * @return the index of the last code point of {@code block}
     */
    public int blockEnd(Character.UnicodeBlock block) {
        loadCodePoints();
        return ((Block)blocks.get(block)).getLastIndex();
    }

    /**
     * Returns the size of the map.
     *
     * @return the size of the map.
     */
    public int size() {
        loadCodePoints();
        return codePoints.length;
    }

    /**
     * Returns the font
     *
     * @return the font
     */
    public Font getFont() {
        return font;
    }


    /**
     * Represents a unicode block to collect similar unicodes.
     */
    private static class Block {

        private final int firstIndex;
        private final Character.UnicodeBlock unicodeBlock;
        private int lastIndex;


        public Block(Character.UnicodeBlock unicodeBlock, int firstIndex) {
            this.unicodeBlock = unicodeBlock;
            this.firstIndex = firstIndex;
            this.lastIndex = firstIndex;
        }

        public int getFirstIndex() {
            return firstIndex;
        }

        public int getLastIndex() {
            return lastIndex;
        }

        public void setLastIndex(int index) {
            lastIndex = index;
        }

        public Character.UnicodeBlock getUnicodeBlock() {
            return unicodeBlock;
        }

    }

}
