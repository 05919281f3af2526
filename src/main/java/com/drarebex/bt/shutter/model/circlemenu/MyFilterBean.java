/*
 * Holds one filter entry: the internal key and the text shown for it. The setters can change both
 * fields after construction. The no-argument constructor leaves both null, and toString prints
 * both in quotes for logging.
 */
package com.drarebex.bt.shutter.model.circlemenu;

public class MyFilterBean {
    private String filterName;
    private String filterShowName;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterShowName() {
        return filterShowName;
    }

    public void setFilterShowName(String filterShowName) {
        this.filterShowName = filterShowName;
    }

    public MyFilterBean(String filterName, String filterShowName) {
        this.filterName = filterName;
        this.filterShowName = filterShowName;
    }

    public MyFilterBean() {

    }

    @Override
    public String toString() {
        return "MyFilterBean{" +
                "filterName='" + filterName + '\'' +
                ", filterShowName='" + filterShowName + '\'' +
                '}';
    }
}
