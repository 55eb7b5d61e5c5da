/*
 * Holds a reply whose data is a single ability record rather than a list. The record has an
 * integer id, price, type and publisher id, text title and location, a list of picture strings,
 * and a list of plan steps. Each plan step carries a description, a time string and an integer
 * tag. Every class is a plain setter and getter holder, so no field is validated or converted and
 * unset numbers read as 0.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

public class TalentContentDataReply {

    private int code;
    private String desc;

    /**
     * One object rather than a list as in AnnouncementContentDataReply; it is null until setData
     * is called.
     */
    private DataEntity data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int ability_id;
        private String ability_title;
        /**
         * A whole number, so a price with a fractional part cannot be held; Talent.FrontPageEntity
         * keeps its price as text instead.
         */
        private int ability_price;
        private String ability_location;
        /**
         * Read and written as a raw int; this class defines no values for it.
         */
        private int ability_type;
        private int ability_publisher_id;
        private List<String> ability_picture;

        /**
         * Null until set, so a caller looping over the plans needs a null check before the size
         * check.
         */
        private List<AbilityPlanEntity> ability_plan;

        public void setAbility_id(int ability_id) {
            this.ability_id = ability_id;
        }

        public void setAbility_title(String ability_title) {
            this.ability_title = ability_title;
        }

        public void setAbility_price(int ability_price) {
            this.ability_price = ability_price;
        }

        public void setAbility_location(String ability_location) {
            this.ability_location = ability_location;
        }

        public void setAbility_type(int ability_type) {
            this.ability_type = ability_type;
        }

        public void setAbility_publisher_id(int ability_publisher_id) {
            this.ability_publisher_id = ability_publisher_id;
        }

        public void setAbility_picture(List<String> ability_picture) {
            this.ability_picture = ability_picture;
        }

        public void setAbility_plan(List<AbilityPlanEntity> ability_plan) {
            this.ability_plan = ability_plan;
        }

        public int getAbility_id() {
            return ability_id;
        }

        public String getAbility_title() {
            return ability_title;
        }

        public int getAbility_price() {
            return ability_price;
        }

        public String getAbility_location() {
            return ability_location;
        }

        public int getAbility_type() {
            return ability_type;
        }

        public int getAbility_publisher_id() {
            return ability_publisher_id;
        }

        public List<String> getAbility_picture() {
            return ability_picture;
        }

        public List<AbilityPlanEntity> getAbility_plan() {
            return ability_plan;
        }

        /**
         * One plan step; plan_time is text and plan_tag is an int whose values are not constrained
         * here.
         */
        public static class AbilityPlanEntity {
            private String plan_desc;
            private String plan_time;
            private int plan_tag;

            public void setPlan_desc(String plan_desc) {
                this.plan_desc = plan_desc;
            }

            public void setPlan_time(String plan_time) {
                this.plan_time = plan_time;
            }

            public void setPlan_tag(int plan_tag) {
                this.plan_tag = plan_tag;
            }

            public String getPlan_desc() {
                return plan_desc;
            }

            public String getPlan_time() {
                return plan_time;
            }

            public int getPlan_tag() {
                return plan_tag;
            }
        }
    }
}
