/*
 * Extends RAInstanceReference without adding any members, so it declares only a new type.
 */
package com.raltetor.regassist.apis2.dm;

import com.raltetor.regassist.dm.RAInstanceReference;

public interface RAInstanceReferenceII extends RAInstanceReference {
}
