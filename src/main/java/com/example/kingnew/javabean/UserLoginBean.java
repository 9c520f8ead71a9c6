/*
 * Holds the signed-in user's details and the stores open to them, each store with the user's role
 * there. Every string field starts as an empty string, so one left unset reads as "" rather than
 * null. The stores list has no default and stays null until it is set.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * user/is-login-multistore 的返回：用户信息和其可用门店
 */
public class UserLoginBean {
    private String portraitURL = "";
    private String firstName = "";
    private String userId = "";
    private String companyId = "";
    private List<StoresBean> stores;

    public String getPortraitURL() {
        return portraitURL;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getUserId() {
        return userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public List<StoresBean> getStores() {
        return stores;
    }

    /** 门店；userStoreRole 为用户在该门店的角色 */
    public static class StoresBean implements Serializable {
        private String storeId = "";
        private String storeName = "";
        private String groupId = "";
        private String storeAddress = "";
        private String storeContact = "";
        private String storePhone = "";
        private String userStoreRole = "";

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getStoreContact() {
            return storeContact;
        }

        public String getStorePhone() {
            return storePhone;
        }

        public String getUserStoreRole() {
            return userStoreRole;
        }
    }
}
