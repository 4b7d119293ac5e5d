/*
 * Tree node for one registry key, holding its name as an ANSI string for native calls, a handle
 * given only by the two-argument constructor, and a flag RegViewer sets once two levels below it
 * are loaded.
 */
package com.garvarix.demo.j2native.win32.regviewer;

import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;

import javax.swing.tree.DefaultMutableTreeNode;

public class RegNode extends DefaultMutableTreeNode {
	private AnsiString name;
	private boolean twoLevelLoaded;
	private Argument hKey;
	
	public RegNode(AnsiString name) {
		super();
		this.name = name;
	}

	public RegNode(AnsiString name, Argument hKey) {
		super();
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

	public Argument getHKey() {
		return hKey;
	}

	public String toString() {
		return getName().toString();
	}
}
