package com.syvivia.mobile.android.mtlib;

/**
 * An entry of a LookupTable slot or a TreeNode code list. Nothing reads its contents, so it has none.
 */
class Code
{
}
