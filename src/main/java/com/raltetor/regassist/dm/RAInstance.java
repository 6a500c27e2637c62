package com.raltetor.regassist.dm;

import java.util.List;

public interface RAInstance extends RAObject
{
	RAInstanceContainer getParent();
	
	// Note: these APIs are functionally the same as Class.getName() and Class.getSimpleName()
	// but for clarity we will pick definition name to represent the return of getSimpleName()
	String getDefinitionName();
	void setDefinitionName(String definitionName);
	
	RAObject getDefinition();

	// Array occurance properties
	Integer getDimension();
	void setDimension(Integer size);
	
	String getBackdoorPath();
	void setBackdoorPath(String path);
	
	String getResetValue();
	void setResetValue(String resetValue);
	
	void setAddressOffset(String addressOffset);
	String getAddressOffset();
	
	RAMap.Address getInstanceAddress();
	
	@Deprecated
	void setOffset( String offset);
	@Deprecated
	String getOffset();

	
	RAMap getDefaultMap();
	
	List<RAMap> getMaps();
}
