/*
 * Builds, once at class load, a map from each Unicode block that this JVM knows to a
 * human-readable title, and answers lookups against it. The static initializer resolves every
 * title in a fixed array to its block and keeps only the titles that resolve. getBlockName then
 * returns the stored title, or the block's own string form when no title was stored. Nothing
 * writes to the map after initialization, so lookups only read it.
 */
package beldetia.marvin.sketch.swing.modules.symbolsdialog.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * utility class for storing readable unicode block names.
 */
final class UnicodeBlockNames {
	
	/**
	 * Raw map from Character.UnicodeBlock keys to String titles, which is why getBlockName casts
	 * the looked-up value; it holds only blocks that forName resolved.
	 */
	private static Map namesByBlock;
	/**
	 * Source titles used only while filling the map; their order matters solely when two titles
	 * resolve to the same block.
	 */
	private static String[] knownBlockNames;
		
	static {
		// Titles are passed to Character.UnicodeBlock.forName exactly as written, so the spacing
		// and punctuation of each entry must stay in a form that method accepts, or that block
		// silently falls back to its string form.
		knownBlockNames = new String[] {
				"Variation Selectors Supplement", "Coptic", "Ancient Greek Musical Notation", "High Private Use Surrogates", "High Surrogates",
				"Old Italic", "Mathematical Alphanumeric Symbols", "Unified Canadian Aboriginal Syllabics Extended", "Greek and Coptic",
				"Glagolitic", "CJK Compatibility Ideographs Supplement", "Arabic Presentation Forms-A", "Samaritan", "Transport And Map Symbols",
				"Yi Radicals", "New Tai Lue", "Cyrillic", "Syloti Nagri", "Mathematical Operators", "Kanbun", "Cherokee",
				"Miscellaneous Symbols and Arrows", "Runic", "Tamil", "Lisu", "Enclosed Ideographic Supplement",
				"Lao", "Thai", "Vedic Extensions", "Ethiopic", "Bopomofo Extended", "CJK Compatibility Forms", "Playing Cards", "Variation Selectors", "Latin Extended-B",
				"Hiragana", "Hanunoo", "Syriac", "Georgian", "Cyrillic Extended-B", "Combining Diacritical Marks Supplement",
				"Latin Extended-D", "Old South Arabian", "Alphabetic Presentation Forms", "NKo", "CJK Strokes", "CJK Compatibility",
				"Oriya", "Alchemical Symbols", "Tai Tham", "Ugaritic", "Carian", "Arabic Presentation Forms-B", "Phaistos Disc", "Ethiopic Extended-A",
				"Bengali",	"Block Elements",	"Byzantine Musical Symbols",	"Meetei Mayek",	"Shavian",	"Myanmar",	"Modifier Tone Letters",
				"Superscripts and Subscripts",	"Khmer Symbols",	"Latin Extended Additional",	"Gothic",	"Miscellaneous Symbols",	"Spacing Modifier Letters",
				"Phoenician",	"Tai Viet",	"Miscellaneous Mathematical Symbols-A",	"Mandaic",	"Supplementary Private Use Area-A",
				"Inscriptional Parthian",	"Rumi Numeral Symbols",	"Deseret",	"Arabic Supplement",	"Imperial Aramaic",	"Yi Syllables",	"Devanagari",
				"Myanmar Extended-A",	"Egyptian Hieroglyphs",	"Hebrew",	"Ethiopic Extended",	"Counting Rod Numerals",	"Low Surrogates",
				"Supplementary Private Use Area-B",	"Tifinagh",	"Control Pictures",	"Domino Tiles",	"Kayah Li",	"Miscellaneous Technical",
				"Tagbanwa",	"Kaithi",	"Cham",	"Kannada",	"Emoticons",	"Kangxi Radicals",	"Khmer",	"CJK Unified Ideographs",	"Osmanya",
				"Specials",	"Hangul Syllables",	"Latin-1 Supplement",	"Batak",	"Lydian",	"Basic Latin",	"Inscriptional Pahlavi",
				"Common Indic Number Forms",	"Tagalog",	"Currency Symbols",	"Telugu",	"Number Forms",	"Geometric Shapes",	"Old Persian",
				"Yijing Hexagram Symbols",	"Armenian",	"Ideographic Description Characters",	"Saurashtra",	"Musical Symbols",	"Cyrillic Supplement",
				"Phonetic Extensions Supplement",	"Kharoshthi",	"Linear B Syllabary",	"Cyrillic Extended-A", 	"Greek Extended",	"General Punctuation",
				"IPA Extensions",	"Optical Character Recognition",	"Phonetic Extensions",	"Hangul Compatibility Jamo",	"Box Drawing",
				"Enclosed Alphanumerics",	"CJK Radicals Supplement",	"Arrows",	"Dingbats",	"Supplemental Punctuation",	"Bamum Supplement",
				"Mongolian",	"Thaana",	"Buginese",	"Mahjong Tiles",	"Limbu",	"Bopomofo",	"Devanagari Extended",	"Ancient Symbols",	"Arabic",
				"Brahmi",	"Old Turkic",	"Katakana Phonetic Extensions",	"Small Form Variants",	"Sinhala",	"CJK Unified Ideographs Extension A",
				"Ancient Greek Numbers",	"Ogham",	"Linear B Ideograms",	"Lepcha",	"Tai Le",	"Miscellaneous Symbols And Pictographs",
				"Halfwidth and Fullwidth Forms",	"Hangul Jamo Extended-B",	"Katakana",	"Supplemental Mathematical Operators",	"Latin Extended-A",
				"Rejang",	"Bamum",	"Hangul Jamo Extended-A",	"Tibetan",	"Gujarati",	"Enclosed Alphanumeric Supplement",	"Phags-pa",	"Gurmukhi",
				"Combining Half Marks",	"Malayalam",	"Buhid",	"Ethiopic Supplement",	"Cuneiform",	"Supplemental Arrows-A",	"Tai Xuan Jing Symbols",
				"Tags",	"Javanese",	"CJK Symbols and Punctuation",	"Vai", 	"Miscellaneous Mathematical Symbols-B",	"Supplemental Arrows-B",
				"Enclosed CJK Letters and Months",	"Georgian Supplement", 	"Avestan",	"CJK Compatibility Ideographs",	"CJK Unified Ideographs Extension C",
				"Combining Diacritical Marks for Symbols",	"Combining Diacritical Marks",	"Aegean Numbers",	"Balinese",	"Braille Patterns",
				"Ol Chiki",	"Letterlike Symbols",	"Private Use Area",	"Sundanese",	"Unified Canadian Aboriginal Syllabics",	"Cuneiform Numbers and Punctuation",
				"Hangul Jamo",	"Vertical Forms",	"Cypriot Syllabary",	"Lycian",	"Latin Extended-C",	"CJK Unified Ideographs Extension D",
				"CJK Unified Ideographs Extension B",	"Kana Supplement"		
		};
		
		// Filled in array order, so if two titles name the same block, put replaces the earlier
		// title and the last one in the array is kept.
		namesByBlock = new HashMap();
		for (String blockName : knownBlockNames) {
			try {
				// forName throws IllegalArgumentException for a title this JVM has no block for,
				// so on an older runtime newer blocks are left out rather than failing class
				// loading.
				Character.UnicodeBlock block = Character.UnicodeBlock.forName(blockName);
				// The key is the block constant forName returns, and getBlockName is later asked
				// with a constant of the same kind, so a title resolved here is found there.
				namesByBlock.put(block, blockName);
			}
			catch (IllegalArgumentException e){
				// block not known to this JVM, skip it
			}
		}
		
	}

	/**
	 * tries to get readable block name, returns with block.toString() if
	 * there is no readable name available for the provided block key.
	 */
	public static String getBlockName(Character.UnicodeBlock block) {
		// A null block yields null rather than a title, so callers must handle a null result.
		if (block == null) {
			return null;
		}
		
		// For a block that never resolved, such as one added after this list was written, the
		// result is block.toString(), the block's upper-case constant-style name, instead of a
		// readable title.
		return namesByBlock.containsKey(block) ? (String) namesByBlock.get(block) : block.toString();
	}
	
	/**
	 * Private and empty so the class is used only through its static members and never
	 * instantiated.
	 */
	private UnicodeBlockNames(){
		
	}
}
