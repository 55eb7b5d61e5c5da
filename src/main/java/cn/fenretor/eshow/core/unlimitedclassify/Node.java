/*
 * One entry in a tree list. It keeps its own id, its parent's id and a label as given, plus an
 * expand flag and the parent and children links that TreeHelper fills in. A node is visible only
 * when every ancestor up to the root is expanded, so collapsing one node hides its whole subtree.
 */
package cn.fenretor.eshow.core.unlimitedclassify;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的结点
 */
public class Node<T> {

    private int mId;
    private int mPId;
    private T mLabel;
    private boolean mIsExpand;
    private Node<T> mParent;
    private List<Node<T>> mChildren = new ArrayList<>();

    public Node(int id, int pId, T label) {
        mId = id;
        mPId = pId;
        mLabel = label;
    }

    public int getNodeId() {
        return mId;
    }

    public int getPId() {
        return mPId;
    }

    public T getLabel() {
        return mLabel;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setIsExpand(boolean isExpand) {
        mIsExpand = isExpand;
    }

    public Node<T> getParent() {
        return mParent;
    }

    public void setParent(Node<T> parent) {
        mParent = parent;
    }

    public List<Node<T>> getChildren() {
        return mChildren;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    /**
     * @return 所有祖先结点都已展开（根结点总是可见）
     */
    public boolean isVisible() {
        for (Node<T> p = mParent; p != null; p = p.mParent) {
            if (!p.mIsExpand) {
                return false;
            }
        }
        return true;
    }
}
