/*
 * Holds one theme record as four package-private String fields with plain getters and setters. The
 * date-time and status values are stored as raw text without parsing.
 */
package com.syvivia.model;

public class ThemeModel {
     String theme_id, global_theme, Date_time, status_data;

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getGlobal_theme() {
        return global_theme;
    }

    public void setGlobal_theme(String global_theme) {
        this.global_theme = global_theme;
    }

    public String getDate_time() {
        return Date_time;
    }

    public void setDate_time(String date_time) {
        Date_time = date_time;
    }

    public String getStatus_data() {
        return status_data;
    }

    public void setStatus_data(String status_data) {
        this.status_data = status_data;
    }
}
