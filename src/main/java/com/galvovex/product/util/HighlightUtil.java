/*
 * Wraps each occurrence of any given word in an orange font tag, and splits text into word tokens.
 * highlight joins the words into one alternation pattern and rewrites every match with
 * appendReplacement and appendTail.
 */
package com.galvovex.product.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtil {
    public static String highlight(List<String> words, String content) {
        // Also needed by buildPattern, which on an empty list would call substring(0, -1) and
        // throw.
        if (words.isEmpty()) {
            return content;
        }
        String pattern = buildPattern(words);
        Pattern pat = Pattern.compile(pattern);
        Matcher mat = pat.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (mat.find()) {
            String found = mat.group();
            // quoteReplacement keeps any $ or \ in the matched text literal; alternatives are
            // tried in list order, so ["ab", "a"] on "abc" highlights "ab".
            mat.appendReplacement(sb, "<font color='#fc9105'>" + Matcher.quoteReplacement(found) + "</font>");
            System.out.println(mat.group());
        }
        mat.appendTail(sb);
        return sb.toString();
    }

    private static String buildPattern(List<String> words) {
        StringBuffer pattern = new StringBuffer();
        for (int i = 0; i < words.size(); i++) {
            // words are matched literally
            pattern.append("(").append(Pattern.quote(words.get(i))).append(")").append("|");
        }
        // Drops the trailing "|": ["a", "b"] becomes (\Qa\E)|(\Qb\E).
        String res = pattern.substring(0, pattern.length() - 1);
        return res;
    }

    public static List<String> splitWords(String md) {
        List<String> words = new ArrayList<>();
        // Collects each run of letters, digits, underscores or characters in the basic CJK range,
        // in order and with duplicates kept.
        String regex = "\\b[\\u4e00-\\u9fa5\\w]+\\b";
        Pattern pattern = Pattern.compile(regex);
        Matcher ma = pattern.matcher(md);
        while (ma.find()) {
            words.add(ma.group());
        }
        return words;
    }
}
