/*
 * Holds one location record as six strings tied to a user and a reward program in a mutable bean;
 * no value is checked, parsed or defaulted, so each reads null until its setter runs.
 */
package com.syvivia.model;

public class LocationModel {
    String location_id;
    /**
     * The response is kept as one opaque string; any structure inside it is left to callers.
     */
    String location_response;
    String user_id;
    String reward_program_id;
    String status;
    /**
     * The last-modified time is text, with no format or ordering imposed.
     */
    String last_modify;


    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_response() {
        return location_response;
    }

    public void setLocation_response(String location_response) {
        this.location_response = location_response;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLast_modify() {
        return last_modify;
    }

    public void setLast_modify(String last_modify) {
        this.last_modify = last_modify;
    }
}
