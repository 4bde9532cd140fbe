// Stand-in for TinyPinyin's Chinese city lexicon (com.github.promeg.tinypinyin), which no registry serves.
// Place names whose characters are read differently from their most common reading.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CnCityDict implements PinyinDict {

    /**
     * Only these 36 place names are known here; the library's lexicon lists far more, so other
     * names fall back to one reading per character.
     */
    private static final String[][] WORDS = {
            {"重庆", "CHONG", "QING"},
            {"长沙", "CHANG", "SHA"},
            {"长春", "CHANG", "CHUN"},
            {"长治", "CHANG", "ZHI"},
            {"长葛", "CHANG", "GE"},
            {"长乐", "CHANG", "LE"},
            {"长兴", "CHANG", "XING"},
            {"长汀", "CHANG", "TING"},
            {"长垣", "CHANG", "YUAN"},
            {"长寿", "CHANG", "SHOU"},
            {"长岛", "CHANG", "DAO"},
            {"长白", "CHANG", "BAI"},
            {"长海", "CHANG", "HAI"},
            {"长泰", "CHANG", "TAI"},
            {"长丰", "CHANG", "FENG"},
            {"长阳", "CHANG", "YANG"},
            {"长宁", "CHANG", "NING"},
            {"长武", "CHANG", "WU"},
            {"长子", "ZHANG", "ZI"},
            {"厦门", "XIA", "MEN"},
            {"蚌埠", "BENG", "BU"},
            {"六安", "LU", "AN"},
            {"六合", "LU", "HE"},
            {"成都", "CHENG", "DU"},
            {"都匀", "DU", "YUN"},
            {"都江堰", "DU", "JIANG", "YAN"},
            {"都昌", "DU", "CHANG"},
            {"都兰", "DU", "LAN"},
            {"单县", "SHAN", "XIAN"},
            {"莘县", "SHEN", "XIAN"},
            {"番禺", "PAN", "YU"},
            {"乐清", "YUE", "QING"},
            {"东阿", "DONG", "E"},
            {"铅山", "YAN", "SHAN"},
            {"尉犁", "YU", "LI"},
            {"洪洞", "HONG", "TONG"},
    };

    private static CnCityDict instance;

    private final Map<String, String[]> mapping;

    private CnCityDict() {
        Map<String, String[]> map = new HashMap<>();
        for (String[] word : WORDS) {
            String[] syllables = new String[word.length - 1];
            System.arraycopy(word, 1, syllables, 0, syllables.length);
            map.put(word[0], syllables);
        }
        mapping = Collections.unmodifiableMap(map);
    }

    /**
     * The context is ignored here; the library reads its word list from the app's assets through
     * it.
     */
    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }

    @Override
    public Map<String, String[]> mapping() {
        return mapping;
    }
}
