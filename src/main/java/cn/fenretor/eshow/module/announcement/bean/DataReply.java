package cn.fenretor.eshow.module.announcement.bean;

/**
 * Reply with only a code and a description.
 */
public class DataReply extends cn.fenretor.eshow.module.self.bean.DataReply {
}
