/*
 * Serializable wrapper around a list of name and id pairs. getList returns the stored list itself,
 * or null if it was never filled.
 */
package com.cyvato.tourguidepass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述 :历次模拟bean
 */

public class LcTypesBean implements Serializable{
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }


    /**
     * Static nested class, so entries do not hold a reference to an outer instance.
     */
    public static class ListBean {

        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

    }
}
