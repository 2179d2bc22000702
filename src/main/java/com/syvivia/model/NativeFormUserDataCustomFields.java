package com.syvivia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the custom-field values of the native profile form:
 * {"custome_fileds":[{"ctypeid":..,"id":..,"value":..},...]}. It is sent as CustomFiledsValue and
 * read back from the contact's CustomFiledsValue.
 */
public class NativeFormUserDataCustomFields {

    @SerializedName("custome_fileds")
    @Expose
    private List<Field> list = null;

    /**
     * Returns a new, empty Field to fill in.
     */
    public Field getList() {
        return new Field();
    }

    /**
     * Returns null when "custome_fileds" is absent.
     */
    public List<Field> getAllList() {
        return list;
    }

    public void setList(List<Field> list) {
        this.list = list;
    }

    public static class Field {
        /** The control type id, as text. */
        @SerializedName("ctypeid")
        @Expose
        private String ctypeid;
        /** The custom field id. */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("value")
        @Expose
        private String value;

        public void setCtypeid(String ctypeid) {
            this.ctypeid = ctypeid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
