/*
 * Read-only snapshot of unread counts with the latest text and time for system, CRM and
 * daily-report messages; there are no setters or constructor arguments, so the class itself never
 * assigns them.
 */
package com.example.boleme.model.user;

/**
 * 各类消息的未读数、最新内容和时间(秒，字符串)
 */
public class MessageNumberModel {
    /**
     * Counts are int and read 0 when never filled, while the paired content and time strings read
     * null.
     */
    private int system;//系统消息
    private String systemContent;
    private String systemTime;
    private int crm;//CRM消息
    private String crmContent;
    private String crmTime;
    private int journal;//工作日报
    private String journalContent;
    private String journalTime;

    public int getSystem() {
        return system;
    }

    public String getSystemContent() {
        return systemContent;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public int getCrm() {
        return crm;
    }

    public String getCrmContent() {
        return crmContent;
    }

    public String getCrmTime() {
        return crmTime;
    }

    public int getJournal() {
        return journal;
    }

    public String getJournalContent() {
        return journalContent;
    }

    public String getJournalTime() {
        return journalTime;
    }
}
