/*
 * Adapter base for a tree list whose rows are Node wrappers. Callers keep a full node list in tree
 * order and a separate shown list of the currently visible nodes. Both public methods change the
 * tree, then rebuild the shown list from the full list through TreeHelper.filterVisibleNodes and
 * notify the view. Subclasses supply row binding through convert.
 */
package cn.fenretor.eshow.core.unlimitedclassify;

import android.content.Context;

import cn.fenretor.eshow.core.adapter.CommonAdapter;
import cn.fenretor.eshow.core.adapter.ViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 轻量级的不限层次树形ListView的适配器基类
 */
public abstract class UnlimitedClassifyAdapter<T> extends CommonAdapter<Node<T>> {

    /**
     * 展开或闭合点击的结点，并重新过滤当前列表显示的结点
     *
     * @param allNodeList  全部结点
     * @param showNodeList visibleNodeList
     * @param position     点击列表所处位置
     */
    public void expandOrCollapse(final List<Node<T>> allNodeList, final List<Node<T>> showNodeList, int position) {

        Node<T> clickedNode = showNodeList.get(position);
        // Leaf or null rows return before any change, so the shown list and view are left
        // untouched; position must be a valid index into showNodeList or get throws.
        if (clickedNode == null || clickedNode.isLeaf())
            return;

        //改变当前节点的展开状态
        clickedNode.setIsExpand(!clickedNode.isExpand());

        //更新列表
        showNodeList.clear();
        // The shown list is cleared and refilled in place, so anything holding the same list
        // reference sees the new rows.
        showNodeList.addAll(TreeHelper.filterVisibleNodes(allNodeList));
        //通知系统数据更新
        notifyDataSetChanged();
    }

    /**
     * 向点击的结点下添加子结点
     *
     * @param allNodeList  全部结点
     * @param showNodeList visibleNodeList
     * @param position     点击列表所处位置
     * @param id           新结点的id
     * @param label        新结点的label
     */
    public void addExtraNode(final List<Node<T>> allNodeList, final List<Node<T>> showNodeList, int position, final int id, T label) {

        final Node<T> clickedNode = showNodeList.get(position);
        //新增属性结点
        final Node<T> node = new Node<>(id, clickedNode.getNodeId(), label);
        node.setParent(clickedNode);//添加父节点

        // The new child is appended to the clicked node's own children list, and that list is then
        // sorted, so the node's sibling order changes in place.
        final List<Node<T>> children = clickedNode.getChildren();//父节点的儿子节点集合

        children.add(node);


        //利用Collections.sort对儿子节点的id进行从小到大的排序
        Collections.sort(children, new Comparator<Node<T>>() {
            @Override
            public int compare(Node<T> lhs, Node<T> rhs) {
                // Ascending by id; equal ids give 0, and Collections.sort is stable, so siblings
                // with equal ids keep their order.
                if (lhs.getNodeId() > rhs.getNodeId())
                    return 1;
                else if (lhs.getNodeId() < rhs.getNodeId())
                    return -1;
                else return 0;
            }
        });

        //插在点击的结点之后，或前一个兄弟结点的子树之后
        Node<T> last = children.indexOf(node) == 0 ? clickedNode : children.get(children.indexOf(node) - 1);
        // The new node must land after the whole subtree of its previous sibling in allNodeList.
        // Example: siblings with ids 1 and 3 and a new id of 2; after sorting the new node is at
        // index 1, so last starts at node 1; if node 1 has children 4 and 5 and 5 is a leaf, last
        // becomes 5 and the new node is inserted right after 5. At index 0 last is the clicked
        // node and the loop does not run.
        while (last != clickedNode && !last.isLeaf())
            last = last.getChildren().get(last.getChildren().size() - 1);
        allNodeList.add(allNodeList.indexOf(last) + 1, node);

        //更新列表
        showNodeList.clear();
        showNodeList.addAll(TreeHelper.filterVisibleNodes(allNodeList));
        //通知系统数据更新
        notifyDataSetChanged();
    }

    public UnlimitedClassifyAdapter(Context context, List<Node<T>> data, int layoutId, CommonSupport<Node<T>> commonSupport) {
        super(context, data, layoutId, commonSupport);
    }

    @Override
    public abstract void convert(ViewHolder holder, Node<T> node);

}
