/*
 * Describes a three-level area tree. Each CityEntity is a top-level area with a name and a list of
 * ChildBeanX areas; each of those has a code, a name and a list of ChildBean leaves, each with a
 * code and a name. The top level carries a name but no code. All fields are read-only here, and a
 * child list that was not supplied stays null rather than empty, so callers should check it before
 * iterating.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 省市区
 */
public class CityEntity {

    private String areaname;
    private List<ChildBeanX> child;

    public String getAreaname() {
        return areaname;
    }

    public List<ChildBeanX> getChild() {
        return child;
    }

    public static class ChildBeanX {

        private String areacode;
        private String areaname;
        private List<ChildBean> child;

        public String getAreacode() {
            return areacode;
        }

        public String getAreaname() {
            return areaname;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public static class ChildBean {

            private String areacode;
            private String areaname;

            public String getAreacode() {
                return areacode;
            }

            public String getAreaname() {
                return areaname;
            }
        }
    }
}
