/*
 * Holds a 256-slot Code array keyed by one prefix and width, linked to a parent TreeNode.
 */
package com.syvivia.mobile.android.mtlib;

class LookupTable
{
	public LookupTable(int prefix, int width, TreeNode parent)
	{
		slots = new Code[256];
		this.prefix = prefix;
		this.width = width;
		this.parent = parent;
	}

	Code	   slots[];
	int		prefix;
	int		width;
	TreeNode parent;
	int		lo, hi;
}
