/*
 * The generic argument fixes the ResponseEntity payload type to DataBeanX, so the nested classes
 * define the whole payload shape. Every field is read-only through getters.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import java.util.List;

/**
 * 用户搜索结果：整个返回外壳，data 里带分页总数和本页用户
 */
public class SearchUserEntity extends ResponseEntity<SearchUserEntity.DataBeanX> {

    public static class DataBeanX {

        /**
         * Kept separately from data, whose size is only the current page's count.
         */
        private int totalCount;
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private long id;
            private String stringId;
            private String name;
            private String headImg;
            private String motto;
            /**
             * Kept as a String, not a boolean, so its values are whatever text the response
             * carries.
             */
            private String subscribeStatus;

            public long getId() {
                return id;
            }

            public String getStringId() {
                return stringId;
            }

            public String getName() {
                return name;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getMotto() {
                return motto;
            }

            public String getSubscribeStatus() {
                return subscribeStatus;
            }
        }
    }
}
