// Stand-in for TinyPinyin's dictionary type (com.github.promeg.pinyinhelper), which no registry serves.
// Words whose reading differs from the first reading of their characters, one syllable per character.
package com.github.promeg.pinyinhelper;

import java.util.Map;

public interface PinyinDict {

    /**
     * Word to its syllables in capitals, e.g. 重庆 to {CHONG, QING}.
     */
    Map<String, String[]> mapping();
}
