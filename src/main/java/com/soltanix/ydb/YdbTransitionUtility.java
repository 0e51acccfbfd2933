/*
 * Subclass of TransitionUtility with no members of its own, giving it a name in this package.
 */
package com.soltanix.ydb;

import com.jalnetor.zzs.TransitionUtility;

public class YdbTransitionUtility extends TransitionUtility{
	
}
