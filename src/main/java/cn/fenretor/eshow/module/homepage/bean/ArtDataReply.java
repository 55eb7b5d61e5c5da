package cn.fenretor.eshow.module.homepage.bean;

/**
 * Reply of a talent list: id, cover picture and title of each talent.
 */
public class ArtDataReply extends cn.fenretor.eshow.module.self.bean.ArtDataReply {
}
