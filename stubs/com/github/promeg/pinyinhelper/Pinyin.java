// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which no registry serves.
// Turns Chinese text into capital pinyin without tones; the words of the dictionaries given to
// init are read as they list them, every other character takes pinyin4j's first reading.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static volatile Map<String, String[]> words = new HashMap<>();
    private static volatile int longestWord;

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /**
     * Uses the dictionaries of this config from now on, in place of earlier ones.
     */
    public static void init(Config config) {
        Map<String, String[]> all = new HashMap<>();
        int longest = 0;
        if (config != null) {
            for (PinyinDict dict : config.dicts) {
                for (Map.Entry<String, String[]> entry : dict.mapping().entrySet()) {
                    // When several dictionaries list a word, the last one given wins here;
                    // TinyPinyin reads a matched word from the first dictionary that has it.
                    all.put(entry.getKey(), entry.getValue());
                    longest = Math.max(longest, entry.getKey().length());
                }
            }
        }
        words = all;
        longestWord = longest;
    }

    /**
     * One syllable per Chinese character and each other character as it is, joined by separator;
     * e.g. ("北京", ",") gives "BEI,JING".
     */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.length() == 0) {
            return str;
        }
        Map<String, String[]> dict = words;
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] match = null;
            int matchLength = 0;
            // Only words of two or more characters whose syllable count equals their length can
            // match here, while TinyPinyin matches any dictionary word.
            for (int length = Math.min(longestWord, str.length() - i); length > 1 && match == null; length--) {
                String[] found = dict.get(str.substring(i, i + length));
                if (found != null && found.length == length) {
                    match = found;
                    matchLength = length;
                }
            }
            if (match != null) {
                for (String syllable : match) {
                    // Syllables go in as the dictionary spells them; TinyPinyin upper-cases them.
                    parts.add(syllable);
                }
                i += matchLength;
            } else {
                parts.add(toPinyin(str.charAt(i)));
                i++;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < parts.size(); k++) {
            if (k > 0) {
                sb.append(separator);
            }
            sb.append(parts.get(k));
        }
        return sb.toString();
    }

    private static String toPinyin(char c) {
        String[] readings = null;
        try {
            readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            readings = null;
        }
        if (readings == null || readings.length == 0) {
            return String.valueOf(c);
        }
        return readings[0];
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
