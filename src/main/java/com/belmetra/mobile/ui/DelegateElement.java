/*
 * Plain holder pairing a DelegateType with a string map and an arbitrary object; the setters store
 * the given references as they are, without checks.
 */
package com.belmetra.mobile.ui;

import java.util.Map;

public class DelegateElement {
    private Map<String, String> data;
    private DelegateType delegateType;
    /**
     * Untyped, so a reader must know the runtime type to cast it.
     */
    private Object information;
    public Object getInformation() {
        return information;
    }

    public void setInformation(Object information) {
        this.information = information;
    }

    public DelegateType getDelegateType() {
        return delegateType;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setDelegateType(DelegateType delegateType) {
        this.delegateType = delegateType;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }


}
