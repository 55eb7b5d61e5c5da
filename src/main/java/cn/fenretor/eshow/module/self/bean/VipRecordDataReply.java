/*
 * Parsed VIP order history on top of the inherited DataReply fields; each entry gives the plan
 * type code, an integer price and the order time as unparsed text.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

/**
 * Reply of user/LoadVipRecord: the VIP orders, newest first.
 */
public class VipRecordDataReply extends DataReply {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * 1、2、3：1 个月、3 个月、12 个月
         */
        private int vip_type;
        private int vip_price;
        private String vip_time;

        public int getVip_type() {
            return vip_type;
        }

        public int getVip_price() {
            return vip_price;
        }

        public String getVip_time() {
            return vip_time;
        }
    }
}
