// Stand-in for WiEngine's Node (the engine is not shipped here): keeps children, position and
// content size; draws nothing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private final List<Node> children = new ArrayList<Node>();
    private float x, y, width, height;

    public void addChild(Node child) {
        children.add(child);
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPosition(WYPoint p) {
        setPosition(p.x, p.y);
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public void setContentSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Drawing only: nothing to keep without a renderer. */
    public void setRelativeAnchorPoint(boolean relative) {
    }

    /** Memory is the JVM's here: the node itself is handed back. */
    public Node autoRelease() {
        return this;
    }

    public Node autoRelease(boolean release) {
        return this;
    }
}
