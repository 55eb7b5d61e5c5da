package cn.fenretor.eshow.core.unlimitedclassify;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 节点ID存放标记
 */
//运行期间保留
@Retention(RetentionPolicy.RUNTIME)
//Target用来规定注解使用范围，FIELD代表成员变量（包括枚举常量）
@Target({ElementType.FIELD})
public @interface TreeNodeId {
}
