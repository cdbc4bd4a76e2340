package com.tortemex.news2.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class UserCenterAdBean implements Serializable {
    public static final long serialVersionUID = -8005206736503228362L;
    public UserCenterAdData data;

    public UserCenterAdData getData() {
        return data;
    }

    public static class UserCenterAdData implements Serializable {
        public static final long serialVersionUID = -4688370256859743280L;
        public Membership membership;

        public Membership getMembership() {
            return membership;
        }
    }

    public static class Membership implements Serializable {
        public static final long serialVersionUID = 8621003850266621808L;
        public int vip_level;
        public String membership_status;
        public List<VipDataBean> items;

        public int getVip_level() {
            return vip_level;
        }

        public String getMembership_status() {
            return membership_status;
        }

        public List<VipDataBean> getItems() {
            return items;
        }
    }

    public static class VipDataBean implements Serializable {
        public static final long serialVersionUID = 7302517164577688856L;
    }
}
