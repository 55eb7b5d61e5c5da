package cn.fenretor.eshow.module.self.bean;

import java.util.List;

/**
 * Reply of a talent's plans: description, day (yyyy-MM-dd) and time slot tag (1-7) of each.
 */
public class TalentDataReply {

    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity extends TalentContentDataReply.DataEntity.AbilityPlanEntity {
    }
}
