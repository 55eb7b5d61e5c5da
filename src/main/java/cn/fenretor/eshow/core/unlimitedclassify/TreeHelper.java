/*
 * Turns annotated beans into a flat tree list in display order and can filter it to the rows now
 * shown. getSortedNodes reads ids and labels by reflection, links each node to the node whose id
 * equals its parent id, then lists the roots in input order, each followed depth-first by its
 * subtree.
 */
package cn.fenretor.eshow.core.unlimitedclassify;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的工具
 */
public class TreeHelper {

    /**
     * @param beans 字段上带有 {@link TreeNodeId}、{@link TreeNodePid}、{@link TreeNodeLabel} 的数据
     * @return 按显示顺序排列的全部结点：每个结点后接它的子树，根结点按数据的顺序
     */
    @SuppressWarnings("unchecked")
    public static <T> List<Node<T>> getSortedNodes(List<?> beans) throws IllegalAccessException {
        List<Node<T>> nodes = new ArrayList<>();
        for (Object bean : beans) {
            int id = 0;
            int pId = 0;
            T label = null;
            // Only fields declared on the bean's own class are read; an unannotated id or parent
            // id stays 0.
            for (Field field : bean.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    id = field.getInt(bean);
                } else if (field.getAnnotation(TreeNodePid.class) != null) {
                    pId = field.getInt(bean);
                } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                    label = (T) field.get(bean);
                }
            }
            nodes.add(new Node<>(id, pId, label));
        }
        //连接父结点与子结点
        for (Node<T> node : nodes) {
            for (Node<T> parent : nodes) {
                // Every pair is compared, so linking is quadratic; the first node with a matching
                // id becomes the parent, and a node is never its own parent.
                if (parent != node && parent.getNodeId() == node.getPId()) {
                    node.setParent(parent);
                    parent.getChildren().add(node);
                    break;
                }
            }
        }
        List<Node<T>> result = new ArrayList<>();
        for (Node<T> node : nodes) {
            // Roots are nodes whose parent id matched no other node. For example, ids 1(p0),
            // 2(p1), 3(p0) and 4(p2) give the order 1, 2, 4, 3. Nodes linked only in a loop have
            // no root and are left out.
            if (node.getParent() == null) {
                addWithSubtree(result, node);
            }
        }
        return result;
    }

    private static <T> void addWithSubtree(List<Node<T>> result, Node<T> node) {
        result.add(node);
        for (Node<T> child : node.getChildren()) {
            addWithSubtree(result, child);
        }
    }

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
