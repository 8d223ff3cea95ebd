/*
 * Plain holder for one strategy rule: type, category, subCategory and point strings plus two
 * string lists. HttpRequestFilter matches point or reduceList entries against a URL, and uses
 * addList and reduceList as parameter names to insert or remove.
 */
package com.xyz.event.bean.strategy;

import java.util.List;

public class StrategyRule {
    private String type;
    private String category;
    private String subCategory;
    private String point;
    /**
     * Names of parameters to insert. Null means the rule adds nothing.
     */
    private List<String> addList;
    private List<String> reduceList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public List<String> getAddList() {
        return addList;
    }

    public void setAddList(List<String> addList) {
        this.addList = addList;
    }

    public List<String> getReduceList() {
        return reduceList;
    }

    public void setReduceList(List<String> reduceList) {
        this.reduceList = reduceList;
    }
}
