/*
 * Converts text to pinyin one character at a time through one shared pinyin4j format: lower case,
 * no tone marks, and ü written as v. toPinyin joins full syllables, while toPinyinInitials takes
 * the first letter of each syllable. When a character has several readings, both use the first
 * one. Characters with no reading are kept as they are, lower-cased.
 */
package com.prirator.mm.common.view.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (pinyin4j): lower case, no tones, the first reading of a
 * character; other characters are kept, in lower case.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * "心内科" gives "xinneike".
     */
    public String toPinyin(String text) {
        return spell(text, false);
    }

    /**
     * "心内科" gives "xnk".
     */
    public String toPinyinInitials(String text) {
        return spell(text, true);
    }

    private String spell(String text, boolean initials) {
        StringBuilder spelling = new StringBuilder();
        // A null text throws here.
        for (char c : text.toCharArray()) {
            // Stays null when the conversion throws, so that character is handled like a
            // non-Chinese one.
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings == null || readings.length == 0) {
                // Example: "A1" gives "a1" in both modes, since such characters are kept whole and
                // not cut to an initial.
                spelling.append(Character.toLowerCase(c));
            } else if (initials) {
                // A character with several readings uses only its first one, which may not be the
                // reading meant in the word.
                spelling.append(readings[0].charAt(0));
            } else {
                spelling.append(readings[0]);
            }
        }
        return spelling.toString();
    }
}
