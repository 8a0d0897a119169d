// Stand-in for the Weex SDK (not served): what a component is created from (here only its tag).
package com.taobao.weex.ui.action;

/**
 * Creation data of a component: the tag it was registered under.
 */
public class BasicComponentData {
    private final String componentType;

    public BasicComponentData(String componentType) {
        this.componentType = componentType;
    }
}
