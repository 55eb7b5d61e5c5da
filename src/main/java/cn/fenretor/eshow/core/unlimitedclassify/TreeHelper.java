package cn.fenretor.eshow.core.unlimitedclassify;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的工具
 */
public class TreeHelper {

    /**
     * @param allNodeList 按显示顺序排列的全部结点
     * @return 其中当前可见的结点
     */
    public static <T> List<Node<T>> filterVisibleNodes(List<Node<T>> allNodeList) {
        List<Node<T>> result = new ArrayList<>();
        for (Node<T> node : allNodeList) {
            if (node.isVisible()) {
                result.add(node);
            }
        }
        return result;
    }
}
