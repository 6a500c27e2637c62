/*
 * Places an instance in a hierarchy, with its physical address, hierarchical name, parent and
 * child references.
 */
package com.raltetor.regassist.dm;

import java.util.List;

public interface RAInstanceReference extends RAObject {
	public RAInstance getInstance();
	public String getPhysicalAddress();
	public RAInstanceReference getParent();
	public String getHierarchicalName();
	public List<RAInstanceReference> getChildInstanceReferences();
}
