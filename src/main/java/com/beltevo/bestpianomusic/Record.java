/*
 * Plain data holder for one recording row: file path, duration, title and date as strings, plus a
 * playing flag. Every field starts null or false until its setter runs, and no setter checks its
 * input.
 */
package com.beltevo.bestpianomusic;

public class Record {
    private String filePath;
    private String duration;
    private String title;
    private String date;
    private boolean playing;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
