package com.syvivia.mobile.android.mtlib;

import java.util.LinkedList;

/**
 * A node in a tree. Each node holds its own Code list and links to its child nodes.
 */
class TreeNode
{
	TreeNode parent;
	/**
	 * The child list is filled only by the constructors of child nodes.
	 */
	LinkedList<TreeNode> children;
	LinkedList<Code> codes;
	
	int depth;
	int order;

	// Registers the new node as a child of its parent, if any
	TreeNode(TreeNode parent, int depth, int order)
	{
		this.parent = parent;
		this.depth = depth;
		this.order = order;

		children = new LinkedList<TreeNode>();
		if (parent != null)
			parent.children.add(this);
		codes = new LinkedList<Code>();
	}

	void addCode(Code code)
	{
		codes.add(code);
	}
}
