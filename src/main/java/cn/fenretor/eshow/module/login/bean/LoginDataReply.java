/*
 * Parsed login reply. The status code and description are read through the DataReply base class,
 * and data holds the session token that LoginActivity caches before it requests the profile.
 */
package cn.fenretor.eshow.module.login.bean;

import cn.fenretor.eshow.module.self.bean.DataReply;

/**
 * Reply of user/Login: the session token.
 */
public class LoginDataReply extends DataReply {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
