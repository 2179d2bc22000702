// Stand-in for ksoap2 (org.ksoap2.serialization.PropertyInfo), which no registry here serves;
// written for this app's caller (syvivia.networkmanager.Callsoap): one named request parameter.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;
    Class<?> type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }
}
