package cn.fenretor.eshow.module.messages.bean;

/**
 * Reply with only a code and a description.
 */
public class DataReply extends cn.fenretor.eshow.module.self.bean.DataReply {
}
