package com.raltetor.regassist.dm;

import java.util.List;

/**
 * This interface is for containers that can hold memory map instances
 */
@Deprecated
public interface RAMemMapInstanceContainer extends RAContainer, RAObject {
	List<RAInstance> getMemMapInstances();
	RAInstance addMemMapInstance( String name, String definitionName );
	void removeMemMapInstance( RAInstance instance);
	RAInstance getMemMapInstanceByName( String name );
}
