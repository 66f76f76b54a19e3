/*
 * Membership offer that holds a list of products, each with an id, a name and a double price; the
 * list is null when unset.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 会员信息
 */
public class VipInfoEntity {

    private List<ProductListBean> productList;

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public static class ProductListBean {

        private long id;
        private String prodName;
        private double prodPrice;
        /**
         * The only mutable field of a product; setCheck changes it and nothing else does.
         */
        private boolean check;

        public long getId() {
            return id;
        }

        public String getProdName() {
            return prodName;
        }

        public double getProdPrice() {
            return prodPrice;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
