/*
 * Keeps sensitive words in a character trie and reports whether a string contains any of them,
 * ignoring case. loadWordsFromPrefs starts a thread that loads stored words and lastUpdateTime,
 * then through a Handler calls syncWordsFromServer, whose response handler saves the reply and
 * loads it back in. lastUpdateTime is shared with those classes.
 */
package net.quameto.guluguluapp.util;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

// 敏感字过滤
public class SensitiveWordFilter {
    /**
     * Each node is a raw HashMap: Character keys lead to child nodes, and the String key isEnd
     * holds 1 where a word ends, 0 otherwise; boxed chars never collide with that key.
     */
    private HashMap trieRoot = new HashMap();
    public long lastUpdateTime;
    private int version = 1;

    private static SensitiveWordFilter instance = null;

    /**
     * Walks from target[start] and returns the length of a word ending there, or 0. matchType 1
     * stops at the first word end, other values keep the longest. With words AB and ABC and target
     * XABCD, start 1 gives 2 in type 1 and 3 otherwise; start 0 gives 0.
     */
    private int matchWordLength(String target, int start, int matchType) {
        HashMap root = trieRoot;
        int wordLength = 0;
        int matchLength = 0;
        int len = target.length();

        for (int i = start; i < len; ++i) {
            Object nextLevelObj = root.get(target.charAt(i));
            if (null != nextLevelObj) {
                ++wordLength;
                root = (HashMap)nextLevelObj;
                if (root.get("isEnd").equals("1")) {
                    matchLength = wordLength;
                    if (1 == matchType) {
                        break;
                    }
                }
            }
            else {
                break;
            }
        }

        return matchLength;
    }

    public SensitiveWordFilter() {

    }

    public static SensitiveWordFilter getInstance() {

        if (instance == null) {
            instance = new SensitiveWordFilter();
        }

        return instance;
    }

    public void addWords(String[] strarray) {
        if (strarray == null || strarray.length == 0) {
            return;
        }

        // Reached only with a non-empty array, so each call replaces the whole word set, while
        // null or empty input keeps current words.
        clearWords();

        for (int i = 0; i < strarray.length; ++i) {
            String keyword = strarray[i];
            // Upper-casing here matches containsSensitiveWord, which is what makes matching ignore
            // case; a blank entry adds nothing.
            keyword = keyword.trim().toUpperCase();
            HashMap root = trieRoot;

            // 把词加入树中
            for (int j = 0; j < keyword.length(); ++j) {
                char tmp = keyword.charAt(j);
                Object nextLevelObj = root.get(tmp);
                if (nextLevelObj != null)
                    root = (HashMap)nextLevelObj;
                else {
                    HashMap nextLevel = new HashMap();
                    nextLevel.put("isEnd", "0");
                    root.put(tmp, nextLevel);
                    root = nextLevel;
                }

                // 末尾字符加标记
                if (j == keyword.length() - 1)
                    root.put("isEnd", "1");
            }
        }
    }

    public boolean containsSensitiveWord(String target) {
        target = target.toUpperCase();
        int wordlen = 0;

        for (int i = 0; i < target.length(); ++i) {
            wordlen = matchWordLength(target, i, 1);

            if (wordlen > 0) {
                return true;
            }
        }

        return false;
    }

    public void loadWordsFromPrefs() {
        LoadWordsThread loader = new LoadWordsThread(this, 
                new FilterUpdateHandler(this));
        loader.start();
    }

    public void syncWordsFromServer() {
        Map<String, String> params = new HashMap<String, String>();

        // createTime is sent only when an earlier update time exists and words are loaded.
        // Otherwise the request asks for the full list. The value sent is lastUpdateTime.
        if(lastUpdateTime != 0 && trieRoot != null && trieRoot.size() > 0)
            params.put("createTime", String.valueOf(lastUpdateTime));

        YoYoClient.startRequestHadId(ApiConfig.findSensitiveByLevelOne(), params, new SensitiveWordResponseHandler(this));
    }

    public void clearWords() {
        trieRoot.clear();
    }
}
