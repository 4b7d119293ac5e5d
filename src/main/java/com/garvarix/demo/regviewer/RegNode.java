/*
 * Tree node that holds an AnsiString name, an optional PointerArgument handle and a boolean flag
 * that only callers set and read. The name's text serves as the node's label.
 */
package com.garvarix.demo.regviewer;

import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.PointerArgument;

import javax.swing.tree.DefaultMutableTreeNode;

public class RegNode extends DefaultMutableTreeNode {

    private AnsiString name;
    private boolean twoLevelLoaded;
    private PointerArgument hKey;

    public RegNode(AnsiString name) {
        this.name = name;
    }

    /**
     * The one-argument constructor leaves hKey null, so callers of getHKey must handle that.
     */
    public RegNode(AnsiString name, PointerArgument hKey) {
        this.name = name;
        this.hKey = hKey;
    }

    public AnsiString getName() {
        return name;
    }

    public boolean isTwoLevelLoaded() {
        return twoLevelLoaded;
    }

    public void setTwoLevelLoaded(boolean twoLevelLoaded) {
        this.twoLevelLoaded = twoLevelLoaded;
    }

    public PointerArgument getHKey() {
        return hKey;
    }

    @Override
    public String toString() {
        // JTree renders nodes through toString, so this text is what appears in the tree.
        return getName().toString();
    }
}
