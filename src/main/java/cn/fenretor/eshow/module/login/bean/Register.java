package cn.fenretor.eshow.module.login.bean;

import cn.fenretor.eshow.module.self.bean.DataReply;

/**
 * Reply of the register, verify-code and reset-password requests: a code and a description.
 */
public class Register extends DataReply {
}
