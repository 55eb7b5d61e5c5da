/*
 * Gson target for a talent list reply. It holds a status code, a description, and for each talent
 * its id, picture and title. Fields are filled by reflection and read only through getters.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

/**
 * Reply of a talent list: id, cover picture and title of each talent.
 */
public class ArtDataReply {

    private int code;
    private String desc;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Field names match the JSON keys, so renaming a field stops it from being filled.
     */
    public static class DataEntity {

        private int ability_id;
        private String ability_picture;
        private String ability_title;

        public int getAbility_id() {
            return ability_id;
        }

        public String getAbility_picture() {
            return ability_picture;
        }

        public String getAbility_title() {
            return ability_title;
        }
    }
}
