/*
 * Holds one tablet-settings record as six String fields with plain getters and setters, and
 * applies no checks or conversions. The fields are package-private, so classes in this package can
 * also reach them directly.
 */
package com.syvivia.model;

public class TablateSettingModel {
     String tab_id, tab_setting_response, tab_modify, status, user_id, reward_program_id;

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    /**
     * The settings response is kept whole as one String; any structure inside it is left for
     * callers to parse.
     */
    public String getTab_setting_response() {
        return tab_setting_response;
    }

    public void setTab_setting_response(String tab_setting_response) {
        this.tab_setting_response = tab_setting_response;
    }

    public String getTab_modify() {
        return tab_modify;
    }

    public void setTab_modify(String tab_modify) {
        this.tab_modify = tab_modify;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReward_program_id() {
        return reward_program_id;
    }

    public void setReward_program_id(String reward_program_id) {
        this.reward_program_id = reward_program_id;
    }
}
