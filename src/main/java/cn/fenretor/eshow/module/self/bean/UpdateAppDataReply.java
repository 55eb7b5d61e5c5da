package cn.fenretor.eshow.module.self.bean;

/**
 * Reply of the update check: a message about the latest version.
 */
public class UpdateAppDataReply extends DataReply {

    private String data;

    public String getData() {
        return data;
    }
}
