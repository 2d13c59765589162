/*
 * Models one line of a guide outline and its place in a tree: branches hold child lists, and
 * leaves hold a command after a '?'. add sets each node's parent and 1-based index. The ID,
 * navigation and lookup methods derive dotted paths from those links.
 */
package com.norvelin.guide;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideNode implements Serializable {
	private static final long serialVersionUID = 1L;
	public final boolean ignore;
	public final int level;
	public final List<GuideNode> children;
	public int index;
	public boolean isCached;
	public GuideNode parent;
	public final String text;
	public final String command;
	public boolean isRoot;

	public GuideNode() {
		this.text = "GUIDE";
		this.command = null;
		this.level = 0;
		this.ignore = false;
		this.isRoot = true;
		children = new ArrayList<GuideNode>();
	}

	public GuideNode(String line) {
		// A line starting with .c in any case is marked ignored and loses those two characters
		// before its tabs are counted.
		if ((ignore = line.toLowerCase().startsWith(".c"))) {
			line = line.substring(2);
		}
		int l = 0;
		for (l = 0; line.charAt(l) == '\t'; l++) {
		}
		// Level is the count of leading tabs plus one, so top-level lines get 1, above the level-0
		// default root.
		level = l + 1;
		int c = line.indexOf('?');
		if (c <= -1 || line.length() <= c) {
			this.text = line.trim();
			command = null;
			children = new ArrayList<GuideNode>();
		} else {
			// The '?' stays in the text; a node with a command has no child list, so it counts as
			// a leaf.
			text = line.substring(0, c + 1).trim();
			command = line.substring(c + 1).trim();
			children = null;
		}
	}

	public void add(GuideNode node) {
		node.parent = this;
		children.add(node);
		// Index is 1-based: the first child gets 1.
		node.index = children.size();
	}

	public boolean isLeaf() {
		return children == null;
	}

	public int getChildCount() {
		return children == null ? 0 : children.size();
	}

	public GuideNode getChild(int i) {
		return children.get(i);
	}

	@Override
	public String toString() {
		return this.text;
	}

	public String getID() {
		if (parent == null) {
			return String.valueOf(level);
		}
		// Example: the second child of the first child of a level-0 root has ID "0.1.2".
		return parent.getID() + "." + index;
	}

	public String getPreviousID() {
		if (parent == null) {
			return null;
		}
		int size = parent.children.size();
		for (int i = 0; i < size; i++) {
			// equals is not overridden here, so this finds the node by identity.
			if (parent.children.get(i).equals(this)) {
				if (i > 0) {
					return parent.children.get(i - 1).getID();
				}
				break;
			}
		}
		// The first child's previous ID is its parent's ID, and in the same way the last child's
		// next ID is the parent's ID.
		return parent.getID();
	}

	public String getNextID() {
		if (parent == null) {
			return null;
		}
		int size = parent.children.size();
		for (int i = 0; i < size; i++) {
			if (parent.children.get(i).equals(this)) {
				if (i < size - 1) {
					return parent.children.get(i + 1).getID();
				}
				break;
			}
		}
		return parent.getID();
	}

	/**
	 * Searches the descendants depth-first, not this node itself, and returns the first ID match
	 * or null.
	 */
	public GuideNode getNode(String id) {
		for (GuideNode child : children) {
			if (child.getID().equals(id)) {
				return child;
			} else {
				if (child.isLeaf()) {
					continue;
				}
				GuideNode matched = child.getNode(id);
				if (matched != null) {
					return matched;
				}
			}
		}
		return null;
	}

	/**
	 * Counts the leaves in the subtree whose command is non-empty.
	 */
	public int getCommandCount() {
		if (children == null) {
			if (command != null && command.length() > 0) {
				return 1;
			} else {
				return 0;
			}
		} else {
			int count = 0;
			for (GuideNode child : children) {
				count += child.getCommandCount();
			}
			return count;
		}
	}

	public void print(PrintStream out) {
		for (int i = 0; i < level; i++) {
			out.append('\t');
		}
		out.println(text);
		if (getChildCount() > 0) {
			for (GuideNode child : children) {
				child.print(out);
			}
		}
	}
}
