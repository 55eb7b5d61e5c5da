/*
 * Parsed VIP plans reply: besides the fields inherited from DataReply, it carries a list of plan
 * entries, each with an integer price and a float discount.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

/**
 * Reply of the VIP plans, in the order 1, 3 and 12 months.
 */
public class VIPInfoDataReply extends DataReply {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int vip_price;
        private float vip_discount;

        public int getVip_price() {
            return vip_price;
        }

        public float getVip_discount() {
            return vip_discount;
        }
    }
}
