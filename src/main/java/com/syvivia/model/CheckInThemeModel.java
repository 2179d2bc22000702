/*
 * Holds four text values for a check-in theme record in a mutable bean with paired getters and
 * setters; nothing is validated, converted or defaulted, so every field reads null until its
 * setter runs.
 */
package com.syvivia.model;

public class CheckInThemeModel {
    String  checkin_theme_id;
    String  checkin_global_theme;
    /**
     * The date and time is kept as raw text; no format is parsed or enforced here.
     */
    String  checkin_Date_time;
    String  checkin_status_data;

    public String getCheckin_theme_id() {
        return checkin_theme_id;
    }

    public void setCheckin_theme_id(String checkin_theme_id) {
        this.checkin_theme_id = checkin_theme_id;
    }

    public String getCheckin_global_theme() {
        return checkin_global_theme;
    }

    public void setCheckin_global_theme(String checkin_global_theme) {
        this.checkin_global_theme = checkin_global_theme;
    }

    public String getCheckin_Date_time() {
        return checkin_Date_time;
    }

    public void setCheckin_Date_time(String checkin_Date_time) {
        this.checkin_Date_time = checkin_Date_time;
    }

    public String getCheckin_status_data() {
        return checkin_status_data;
    }

    public void setCheckin_status_data(String checkin_status_data) {
        this.checkin_status_data = checkin_status_data;
    }
}
