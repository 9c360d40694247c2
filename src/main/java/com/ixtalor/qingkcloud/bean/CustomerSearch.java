/*
 * Holds one search word for the search lists: hotWords is the text that is shown and clicked, and
 * grade has only a setter, which the hot-word callback uses.
 */
package com.ixtalor.qingkcloud.bean;

/** 搜索词：热词或历史 */
public class CustomerSearch {
    private String hotWords;
    private String grade;

    public String getHotWords() {
        return hotWords;
    }

    public void setHotWords(String hotWords) {
        this.hotWords = hotWords;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
