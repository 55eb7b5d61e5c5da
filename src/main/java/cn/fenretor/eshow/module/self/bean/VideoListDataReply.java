/*
 * Parsed reply of a user's video list. Unlike the sibling replies it does not extend DataReply; it
 * declares its own status code next to a list of entries holding an int id, a title, a time and a
 * URL.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

/**
 * Reply of a user's video list.
 */
public class VideoListDataReply {

    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int video_id;
        private String video_title;
        private String video_time;
        private String video_url;

        public int getVideo_id() {
            return video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getVideo_time() {
            return video_time;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
