/*
 * Exposes a container's children as one flat list of RAObject.
 */
package com.raltetor.regassist.dm;

import java.util.List;

public interface RAContainer {
	List<RAObject> getAllChildren();
}
