/*
 * Carries one reward-program record as six String fields with a getter and setter for each, and
 * applies no checks or conversions. The fields have package-private access, so other classes in
 * this package can read and write them directly without going through the accessors.
 */
package com.syvivia.model;

public class RewardProgramModel {

     String _id, reward_program_id, response_list, user_id, response_status, last_modify;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getReward_program_id() {
        return reward_program_id;
    }

    public void setReward_program_id(String reward_program_id) {
        this.reward_program_id = reward_program_id;
    }

    /**
     * The response list is held as one String; any structure inside it is left to the code that
     * reads it.
     */
    public String getResponse_list() {
        return response_list;
    }

    public void setResponse_list(String response_list) {
        this.response_list = response_list;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getResponse_status() {
        return response_status;
    }

    public void setResponse_status(String response_status) {
        this.response_status = response_status;
    }

    public String getLast_modify() {
        return last_modify;
    }

    public void setLast_modify(String last_modify) {
        this.last_modify = last_modify;
    }

}
