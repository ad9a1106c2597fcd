// Stand-in for WiEngine's Scene (the engine is not shipped here): the root node the Director runs.
package com.wiyun.engine.nodes;

public class Scene extends Node {
    public static Scene make() {
        return new Scene();
    }
}
