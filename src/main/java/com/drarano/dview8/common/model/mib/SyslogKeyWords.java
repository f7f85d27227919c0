/*
 * Stores a set of syslog keywords in DView8_SyslogKeyWords, held both as one string and as a list
 * of words. The setters are independent: setting wordsStr does not split it into words, and
 * setting words does not rebuild wordsStr. Callers keep the two forms matched.
 */
package com.drarano.dview8.common.model.mib;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: syslog 告警关键字
 */
@Document(collection = "DView8_SyslogKeyWords")
public class SyslogKeyWords {

    @Id
    private String id;

    private String description;

    private String wordsStr;

    private List<String> words;

    /**
     * updateTime here is a Long, unlike the Date updateTime fields on other model classes, so it
     * is stored as a number rather than a date.
     */
    private Long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWordsStr() {
        return wordsStr;
    }

    public void setWordsStr(String wordsStr) {
        this.wordsStr = wordsStr;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
