/*
 * Carries one transaction row between the SQLite transaction table and the code that stores or
 * uploads it, as a plain set of String fields with a getter and a setter each. Nothing is checked
 * or converted here, so amount, the ids and modify_date hold whatever text the caller sets, and a
 * field never set reads as null.
 */
package com.syvivia.model;

/**
 * An offline transaction kept in the SQLite transaction table until it is uploaded. Rows sharing
 * a random_id are uploaded together. Every value is stored as text.
 */
public class TransactionModel {
    /**
     * The fields are package-private, so other classes in com.syvivia.model can read and write
     * them directly without going through the setters.
     */
    String transactionid, member_id, offer_id, amount, emp_id, user_id, transation_name, reward_program_id, location_id, modify_date, status, random_id;

    public String getTransactionid() {
        return transactionid;
    }

    public void setTransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Amount is text, and nothing here checks that it is numeric; callers must parse it before
     * doing arithmetic with it.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTransation_name() {
        return transation_name;
    }

    public void setTransation_name(String transation_name) {
        this.transation_name = transation_name;
    }

    public String getReward_program_id() {
        return reward_program_id;
    }

    public void setReward_program_id(String reward_program_id) {
        this.reward_program_id = reward_program_id;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getModify_date() {
        return modify_date;
    }

    public void setModify_date(String modify_date) {
        this.modify_date = modify_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRandom_id() {
        return random_id;
    }

    public void setRandom_id(String random_id) {
        this.random_id = random_id;
    }
}
